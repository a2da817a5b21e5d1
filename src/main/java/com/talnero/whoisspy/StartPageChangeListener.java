/*
 * Reacts to page changes in StartActivity's help pager. Each newly selected page redraws the dot
 * indicator through updateDots with that position and plays the fanti sound.
 */
package com.talnero.whoisspy;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talnero.whoisspy.activity.StartActivity;

public class StartPageChangeListener implements ViewPager.OnPageChangeListener {

    final StartActivity activity;
    final LinearLayout indicatorLayout;

    public StartPageChangeListener(StartActivity activity, LinearLayout indicatorLayout) {
        this.activity = activity;
        this.indicatorLayout = indicatorLayout;
    }

    /**
     * Only selection matters here; scroll state and progress need no response.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        StartActivity.updateDots(activity, indicatorLayout, position);
        SoundManager.playSound(R.raw.fanti);
    }

}

/*
 * Reacts only to a page becoming selected: it moves the highlighted dot in indicatorLayout to that
 * page and plays the page-turn sound, while scroll progress and state changes are ignored.
 */
package com.talnero.whoisspy;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * Keeps the setup screen's help dots in step with the pager, as StartPageChangeListener does on
 * the home screen.
 */
public class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    final SetNumActivity activity;
    final LinearLayout indicatorLayout;

    public HelpPageChangeListener(SetNumActivity activity, LinearLayout indicatorLayout) {
        this.activity = activity;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This fires for every selection change, including ones made in code, so the sound plays
        // then too.
        SetNumActivity.selectDot(activity, indicatorLayout, position);
        SoundManager.playSound(R.raw.fanti);
    }

}

/*
 * Supplies four help pages to a ViewPager in SetNumActivity. All pages are inflated once in the
 * constructor and kept in pages. As a result, instantiateItem and destroyItem only attach and
 * detach the same View objects. The object returned for a position is the view itself, which is
 * why isViewFromObject compares by identity.
 */
package com.talnero.whoisspy;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talnero.whoisspy.activity.SetNumActivity;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {

    final SetNumActivity activity;
    ArrayList<View> pages = new ArrayList<View>();

    public HelpPagerAdapter(SetNumActivity activity) {
        this.activity = activity;
        // The switch runs cases 0 to 3 in order, so a list index equals its pager position. Pages
        // 0 and 1 swap in English images when App.isEnglish is set; pages 2 and 3 are the same in
        // either language.
        for(int i=0; i<4; i++) {
            switch (i) {
                case 0:
                    View page1 = View.inflate(activity, R.layout.layout_help_1, null);
                    if(App.isEnglish) {
                        ImageView img = (ImageView) page1.findViewById(R.id.iv_help);
                        img.setImageResource(R.mipmap.img_help_0_en);
                    }
                    pages.add(page1);
                    break;
                case 1:
                    View page2 = View.inflate(activity, R.layout.layout_help_2, null);
                    if(App.isEnglish) {
                        ImageView img = (ImageView) page2.findViewById(R.id.iv_help);
                        img.setImageResource(R.mipmap.img_help_1_en);
                    }
                    pages.add(page2);
                    break;
                case 2:
                    View page3 = View.inflate(activity, R.layout.layout_help_3, null);
                    pages.add(page3);
                    break;
                case 3:
                    View page4 = View.inflate(activity, R.layout.layout_help_4, null);
                    pages.add(page4);
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        // Fixed at 4 to match the pages built in the constructor; a larger count would make
        // pages.get fail for the extra positions.
        return 4;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

/*
 * Posted to a WheelView to scroll it smoothly to a given item's position.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.view.WheelView;

/**
 * Scrolls the wheel so that the item at index (not counting the padding) is in the middle.
 */
public class ScrollToItemTask implements Runnable {

    final WheelView view;
    final int index;

    public ScrollToItemTask(WheelView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        // Item 3 with itemHeight 60 scrolls to y 180.
        view.smoothScrollTo(0, index * view.itemHeight);
    }

}

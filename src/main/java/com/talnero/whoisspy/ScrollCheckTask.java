/*
 * Works on the wheel's public fields and helpers, comparing scrollY with lastScrollY to tell that
 * scrolling has stopped.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.view.WheelView;

/**
 * Once the wheel has stopped scrolling, snaps it to the nearest item and reports the selection;
 * while it still moves, checks again after scrollDelay.
 */
public class ScrollCheckTask implements Runnable {

    final WheelView view;

    public ScrollCheckTask(WheelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getScrollY() != view.lastScrollY) {
            view.scheduleScrollCheck();
            return;
        }
        // Nearest item: with itemHeight 60 and lastScrollY 100, 100 / 60 ≈ 1.67 rounds to 2, so
        // the wheel settles at 120.
        int index = Math.round((float) view.lastScrollY / view.itemHeight);
        view.smoothScrollTo(0, index * view.itemHeight);
        // offset adds back the padding items at the top.
        view.selectedIndex = index + view.offset;
        WheelView.notifySelection(view);
    }

}

/*
 * A Runnable to post with a delay: when it runs it dismisses the PopupWindow it was built with.
 */
package com.talnero.whoisspy;

import android.widget.PopupWindow;

import com.talnero.whoisspy.activity.MainActivity;

/**
 * Closes the short hint shown over a voted-out player.
 */
public class DismissPopupTask implements Runnable {

    final PopupWindow popup;

    public DismissPopupTask(MainActivity activity, PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }

}

/*
 * Hides StartActivity's darkMask by setting it to GONE; StartPopupDismissListener posts it 500 ms
 * after its popup closes.
 */
package com.talnero.whoisspy;

import android.view.View;

class HidePopupRunnable implements Runnable {

    final StartPopupDismissListener owner;

    HidePopupRunnable(StartPopupDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.darkMask.setVisibility(View.GONE);
    }

}

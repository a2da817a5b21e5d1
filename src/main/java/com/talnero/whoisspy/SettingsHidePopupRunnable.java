/*
 * Sets StartActivity's darkMask to GONE; SettingsPopupDismissListener posts it half a second after
 * its popup is dismissed.
 */
package com.talnero.whoisspy;

import android.view.View;

class SettingsHidePopupRunnable implements Runnable {

    final SettingsPopupDismissListener owner;

    SettingsHidePopupRunnable(SettingsPopupDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.darkMask.setVisibility(View.GONE);
    }

}

/*
 * A Runnable that opens the setup screen's help popup when run, so the opening can be posted to
 * happen later.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * Opens the help on the first visit of the setup screen.
 */
public class FirstRunTipTask implements Runnable {

    final SetNumActivity activity;

    public FirstRunTipTask(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SetNumActivity.openHelpPopup(activity);
    }

}

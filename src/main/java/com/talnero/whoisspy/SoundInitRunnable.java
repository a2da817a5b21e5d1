/*
 * Initialises SoundManager with the Application object rather than the activity, then enables
 * music, in that order.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.activity.StartActivity;

public class SoundInitRunnable implements Runnable {

    final StartActivity activity;

    public SoundInitRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoundManager.init(activity.getApplication());
        SoundManager.setMusicEnabled(true);
    }

}

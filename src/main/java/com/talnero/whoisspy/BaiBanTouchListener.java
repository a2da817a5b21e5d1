/*
 * Toggles the blank-card setting from a touch on its checkbox, mirroring the new state into the
 * checkbox, playing the switch sound and redrawing the counts through SetNumActivity.
 */
package com.talnero.whoisspy;

import android.view.MotionEvent;
import android.view.View;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * Flips the blank-card box on touch, as the settings switches do, and refreshes the counts. A
 * disabled box (3 players) gets no touches.
 */
public class BaiBanTouchListener implements View.OnTouchListener {

    final SetNumActivity activity;

    public BaiBanTouchListener(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press toggles, so one tap flips the setting once however many move and up
        // events follow.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean checked = !SetNumActivity.isBaiBan(activity);
            SetNumActivity.setBaiBan(activity, checked);
            activity.baiBanCheck.setChecked(checked);
            SoundManager.playSound(R.raw.kaiguan);
            SetNumActivity.updateNumberDisplay(activity);
        }
        // Consuming every event keeps the CheckBox from toggling itself as well, which would undo
        // the flip.
        return true;
    }

}

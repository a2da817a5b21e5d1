/*
 * Applies a wheel selection on the setup screen: the item text becomes the player count, and the
 * blank-card box is forced off and disabled at 3 or re-enabled otherwise. Then the choice sound
 * plays and the counts redraw.
 */
package com.talnero.whoisspy;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * The count picked on the wheel becomes the player count. At 3 players the blank card is turned
 * off and locked.
 */
public class WheelChangeListener implements OnWheelChangedListener {

    final SetNumActivity activity;

    public WheelChangeListener(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        // The count SetNumActivity returns is used, not the parsed one; item text must be digits
        // or parseInt throws.
        int num = SetNumActivity.setPlayerNum(activity, Integer.parseInt(item));
        if (num == 3) {
            SetNumActivity.setBaiBan(activity, false);
            activity.baiBanCheck.setChecked(false);
            activity.baiBanCheck.setEnabled(false);
        } else {
            activity.baiBanCheck.setEnabled(true);
        }
        SoundManager.playSound(R.raw.xuanzerenshu);
        SetNumActivity.updateNumberDisplay(activity);
    }

}

/*
 * Lets touches anywhere on the count area drive numWheel, returning the wheel's own answer on
 * whether it consumed each event.
 */
package com.talnero.whoisspy;

import android.view.MotionEvent;
import android.view.View;

import com.talnero.whoisspy.activity.SetNumActivity;

/**
 * Hands touches on the player-count area to the wheel inside it.
 */
public class NumLayoutTouchListener implements View.OnTouchListener {

    final SetNumActivity activity;

    public NumLayoutTouchListener(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event keeps the outer layout's coordinates.
        return activity.numWheel.onTouchEvent(event);
    }

}

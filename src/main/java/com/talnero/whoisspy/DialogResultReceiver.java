/*
 * Receives a broadcast for SetNumActivity whose data extra carries a result string. Each of the
 * four recognised results closes the share popup when one exists. Only success then starts the
 * online game through launchOnlineGame.
 */
package com.talnero.whoisspy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnero.whoisspy.activity.SetNumActivity;

public class DialogResultReceiver extends BroadcastReceiver {

    final SetNumActivity activity;

    public DialogResultReceiver(SetNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String args = intent.getStringExtra("data");
        // TextUtils.equals accepts null, so a broadcast without the data extra, or with any other
        // value, matches no branch and leaves the popup open.
        if (TextUtils.equals(args, "success")) {
            if(SetNumActivity.getSharePopup(activity) != null) 
                SetNumActivity.getSharePopup(activity).dismiss();
            SetNumActivity.launchOnlineGame(activity);
        } else if (TextUtils.equals(args, "cancel")) {
            if(SetNumActivity.getSharePopup(activity) != null) 
                SetNumActivity.getSharePopup(activity).dismiss();
        } else if (TextUtils.equals(args, "deny")) {
            if(SetNumActivity.getSharePopup(activity) != null) 
                SetNumActivity.getSharePopup(activity).dismiss();
        } else if (TextUtils.equals(args, "unknown")) {
            if(SetNumActivity.getSharePopup(activity) != null) 
                SetNumActivity.getSharePopup(activity).dismiss();
        }
    }
}

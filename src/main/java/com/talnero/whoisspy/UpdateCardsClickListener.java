package com.talnero.whoisspy;

import android.view.View;

import com.talnero.whoisspy.activity.StartActivity;

/**
 * English path off Wi-Fi: asks before updating over mobile data, then hands off to the update
 * click listener.
 */
class UpdateCardsClickListener implements View.OnClickListener { 

    final UpdateCheckCallback owner;

    UpdateCardsClickListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        StartActivity.showWifiPopup(owner.activity, "Is use 3g update cards\uFF1F", StartActivity.getUpdateClickListener(owner.activity));
    }

}

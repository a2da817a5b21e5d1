/*
 * A click shows a mobile-data confirmation through StartActivity.showWifiPopup. The activity is
 * read through the UpdateCheckCallback that created this listener.
 */
package com.talnero.whoisspy;

import android.view.View;

import com.talnero.whoisspy.activity.StartActivity;

/**
 * Non-English counterpart of UpdateCardsClickListener. Confirming leads to the update-done click
 * listener.
 */
class UpdateCardsNetClickListener implements android.view.View.OnClickListener { 

    final UpdateCheckCallback owner;

    UpdateCardsNetClickListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The prompt is an escaped string literal. The update-done listener is handed to the
        // popup, not run here.
        StartActivity.showWifiPopup(owner.activity, "\u662F\u5426\u57283g\u73AF\u5883\u4E0B\u66F4\u65B0\u9898\u5E93\uFF1F", StartActivity.getUpdateDoneClickListener(owner.activity));
    }

}

/*
 * Handles the pack list returned by an update check. It stores the list on StartActivity together
 * with its update_time, then asks the library chosen by App.isEnglish and App.isIndian which packs
 * need updating. When any do, an update popup appears. On Wi-Fi its button leads straight to the
 * apply listener; otherwise it first goes through a mobile-data confirmation.
 */
package com.talnero.whoisspy;

import android.content.Context;

import com.talnero.whoisspy.activity.StartActivity;

import java.util.List;

public class UpdateCheckCallback extends JsonResponseHandler<PackList> {

    final StartActivity activity;

    public UpdateCheckCallback(StartActivity activity, Context context, String method, RequestParams params) {
        super(context, method, params);
        this.activity = activity;
    }

    @Override
    public void handleResult(PackList response) {
        // Stored first, so the apply listeners can read it later through getPackList.
        StartActivity.setPackList(activity, response);
        // update_time is saved as a string, so 42 becomes "42", and it is written even when no
        // update is found.
        TimeUtil.putString(activity.getApplicationContext(), "update_time", response.update_time + "");
        
        List result = null;
        if(App.isEnglish) {
            if(App.isIndian) 
                result = StartActivity.getInLibrary(activity).findUpdates(response);
             else 
                result = StartActivity.getEnLibrary(activity).findUpdates(response);
        } else 
            result = StartActivity.getZhLibrary(activity).findUpdates(response);
        // A null or empty result ends here, so no popup appears and nothing is applied.
        if (result == null || result.size() <= 0) 
            return;
        String end = "";
        if (!StartActivity.isWifiConnected(activity.getApplicationContext())) {
            if (App.isEnglish) {
                // The English text adds a plural s: 1 gives "Find 1 card need update" and 3 gives
                // "Find 3 cards need update".
                if (result.size() > 1) 
                    end = "s";
                StartActivity.showUpdatePopup(activity, "Find " + result.size() + " card" + end + " need update", new UpdateCardsClickListener(this));
            } else 
                StartActivity.showUpdatePopup(activity, "\u53D1\u73b0" + result.size() + "\u4E2A\u9898\u5361\u66F4\u65B0", new UpdateCardsNetClickListener(this));
        } else {
            if (App.isEnglish) {
                if (result.size() > 1) 
                    end = "s";
                StartActivity.showUpdatePopup(activity, "Find " + result.size() + " card" + end + " need update", StartActivity.getUpdateClickListener(activity));
            } else 
                StartActivity.showUpdatePopup(activity, "\u53D1\u73b0" + result.size() + "\u4E2A\u9898\u5361\u66F4\u65B0", StartActivity.getUpdateDoneClickListener(activity));
        }
    }

}

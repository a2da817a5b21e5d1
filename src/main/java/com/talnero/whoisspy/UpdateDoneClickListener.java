/*
 * On a click, reports lib_update_popup, then applies the pack list stored by UpdateCheckCallback
 * to the library picked by App.isEnglish and App.isIndian. It then shows a toast with an escaped
 * string literal and closes the update popup when present.
 */
package com.talnero.whoisspy;

import android.view.View;

import com.talnero.whoisspy.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class UpdateDoneClickListener implements android.view.View.OnClickListener {

    final StartActivity activity;

    public UpdateDoneClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String,String> param = new HashMap<String,String>();
        param.put("param", "update");
        // This is the same event and param that UpdateClickListener sends, so both buttons are
        // counted under lib_update_popup.
        Analytics.onEvent(activity.getApplicationContext(), "lib_update_popup", param);
        // Library choice mirrors UpdateCheckCallback, so the updates found there are the ones
        // applied here.
        if(App.isEnglish) {
            if(App.isIndian) 
                StartActivity.getInLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
             else 
                StartActivity.getEnLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
        } else 
            StartActivity.getZhLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
        ToastUtil.show(activity.getApplicationContext(), "\u66F4\u65B0\u5B8C\u6BD5");
        // The null check covers the case where no update popup has been shown.
        if(StartActivity.getUpdatePopup(activity) != null) 
            StartActivity.getUpdatePopup(activity).dismiss();
    }
}

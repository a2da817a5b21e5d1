/*
 * On a click of the update popup's button, reports lib_update_popup with param update and applies
 * the pack list stored by UpdateCheckCallback to the selected library. It then shows a toast and
 * dismisses the update popup if one exists.
 */
package com.talnero.whoisspy;

import android.view.View;

import com.talnero.whoisspy.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class UpdateClickListener implements View.OnClickListener {

    final StartActivity activity;

    public UpdateClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String,String> param = new HashMap<String,String>();
        param.put("param", "update");
        Analytics.onEvent(activity.getApplicationContext(), "lib_update_popup", param);
        // Must use the same library that findUpdates used: English picks by App.isIndian,
        // otherwise the Chinese library.
        if(App.isEnglish) {
            if(App.isIndian) 
                StartActivity.getInLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
             else 
                StartActivity.getEnLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
        } else 
            StartActivity.getZhLibrary(activity).applyUpdates(StartActivity.getPackList(activity));
        // The toast text is the literal "success"; UpdateDoneClickListener runs the same steps and
        // differs only in this text.
        ToastUtil.show(activity.getApplicationContext(), "success");
        if(StartActivity.getUpdatePopup(activity) != null) 
            StartActivity.getUpdatePopup(activity).dismiss();
    }

}

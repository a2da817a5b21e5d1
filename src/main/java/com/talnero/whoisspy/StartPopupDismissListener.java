/*
 * When its popup is dismissed, posts a HidePopupRunnable that sets StartActivity's darkMask to
 * GONE 500 ms later, so the mask stays visible briefly after the popup.
 */
package com.talnero.whoisspy;

import android.os.Handler;
import android.widget.PopupWindow;

import com.talnero.whoisspy.activity.StartActivity;

public class StartPopupDismissListener implements PopupWindow.OnDismissListener {

    final StartActivity activity;

    public StartPopupDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        new Handler().postDelayed(new HidePopupRunnable(this), 500);
    }

}

/*
 * Background-music counterpart of ButtonSoundToggleListener. Each touch-down flips the CheckBox,
 * and the new state is marked with the switch sound, stored as "1" or "0" under cb_bei_jing and
 * reported to Analytics as setting_bg_voice.
 */
package com.talnero.whoisspy;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.talnero.whoisspy.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class SoundToggleListener implements View.OnTouchListener {

    final StartActivity activity;
    final CheckBox checkBox;

    public SoundToggleListener(StartActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Only ACTION_DOWN toggles, so each tap flips the box once; the other events of the
    	// gesture are consumed without effect.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (checkBox.isChecked()) {
                // 如果已经选择,则取消选择
                checkBox.setChecked(false);
            } else {
                // 如果没有选择,则执行选择操作
                checkBox.setChecked(true);
            }
            // Reads the state after the flip. Turning on goes through StartActivity.postInit.
            // Turning off disables music before the switch sound plays.
            if (checkBox.isChecked()) {
                StartActivity.postInit(activity);
                SoundManager.playSound(R.raw.kaiguan);
                // The stored value is the string "1" or "0", not a boolean, so code reading
                // cb_bei_jing has to compare strings.
                TimeUtil.putString(activity.getApplicationContext(), "cb_bei_jing", "1");
                Map<String,String> param = new HashMap<String,String>();
                param.put("param", "on");
                Analytics.onEvent(activity.getApplicationContext(), "setting_bg_voice", param);
            } else {
                SoundManager.setMusicEnabled(false);
                SoundManager.playSound(R.raw.kaiguan);
                TimeUtil.putString(activity.getApplicationContext(), "cb_bei_jing", "0");
                Map<String,String> param = new HashMap<String,String>();
                param.put("param", "off");
                Analytics.onEvent(activity.getApplicationContext(), "setting_bg_voice", param);
            }
        }
        // Returning true keeps the CheckBox's own click handling from toggling it a second time.
        return true;
    }

}

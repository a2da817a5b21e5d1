/*
 * Each touch-down flips a settings CheckBox, and the new state is applied to sound effects. The
 * state is reported to Analytics as setting_btn_voice, switched on SoundManager, marked with the
 * switch sound and stored as "1" or "0" under cb_an_jian.
 */
package com.talnero.whoisspy;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.talnero.whoisspy.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class ButtonSoundToggleListener implements View.OnTouchListener {

    final StartActivity activity;
    final CheckBox checkBox;

    public ButtonSoundToggleListener(StartActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Only ACTION_DOWN toggles, so one tap flips the box once even though the move and up
    	// events of the same gesture also arrive here.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (checkBox.isChecked()) {
                // 如果已经选择,则取消选择
                checkBox.setChecked(false);
            } else {
                // 如果没有选择,则执行选择操作
                checkBox.setChecked(true);
            }
            // The state is read again after the flip. The enable call comes before playSound and
            // the disable call after it, so in both directions the switch sound is issued while
            // sound is still on.
            if (checkBox.isChecked()) {
                Map<String,String> param = new HashMap<String,String>();
                param.put("param", "on");
                Analytics.onEvent(activity.getApplicationContext(), "setting_btn_voice", param);
                SoundManager.setSoundEnabled(true);
                SoundManager.playSound(R.raw.kaiguan);
                TimeUtil.putString(activity.getApplicationContext(), "cb_an_jian", "1");
            } else {
                Map<String,String> param = new HashMap<String,String>();
                param.put("param", "off");
                Analytics.onEvent(activity.getApplicationContext(), "setting_btn_voice", param);
                SoundManager.playSound(R.raw.kaiguan);
                SoundManager.setSoundEnabled(false);
                TimeUtil.putString(activity.getApplicationContext(), "cb_an_jian", "0");
            }
        }
        // Returning true consumes the touch, which keeps the CheckBox's own click handling from
        // toggling it a second time.
        return true;
    }

}

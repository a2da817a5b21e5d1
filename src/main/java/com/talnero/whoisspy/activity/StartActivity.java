/*
 * Runs the start screen: each creation updates daily launch statistics kept in stored preferences,
 * and the first creation in a process also starts the SUS version update check. Its hooks create
 * exactly one card library chosen by language, post a card-list update request and start
 * background music. Buttons open SetNumActivity in mode 0 or 1, or show help, settings, update and
 * Wi-Fi popups centred over singlePlayButton, with darkMask shown behind help and settings. Static
 * wrappers let helper classes that are given this activity reach its private fields and methods.
 * Two back presses within two seconds end the process.
 */
package com.talnero.whoisspy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lps.sus.SUS;
import com.talnero.whoisspy.App;
import com.talnero.whoisspy.R;
import com.talnero.whoisspy.Analytics;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.UpdateClickListener;
import com.talnero.whoisspy.SoundInitRunnable;
import com.talnero.whoisspy.UpdateDoneClickListener;
import com.talnero.whoisspy.UpdateCheckCallback;
import com.talnero.whoisspy.StartPageChangeListener;
import com.talnero.whoisspy.StartPopupDismissListener;
import com.talnero.whoisspy.SoundToggleListener;
import com.talnero.whoisspy.ButtonSoundToggleListener;
import com.talnero.whoisspy.SettingsPopupDismissListener;
import com.talnero.whoisspy.StartHelpPagerAdapter;
import com.talnero.whoisspy.CardDatabaseHelper;
import com.talnero.whoisspy.CardDatabaseHelper2;
import com.talnero.whoisspy.CardDatabase;
import com.talnero.whoisspy.PackList;
import com.talnero.whoisspy.HttpHelper;
import com.talnero.whoisspy.CommonUtils;
import com.talnero.whoisspy.TimeUtil;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.RequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class StartActivity extends BaseActivity {

    Button singlePlayButton, wechatButton;
    ImageView settingIcon, helpIcon, wechatBadge;
    public ImageView darkMask;

    /**
     * Starts empty, so the settings label shows just "V" if the version lookup fails.
     */
    private String versionName = "";
    private String umengChannel;

    /**
     * After initData only one of these three is non-null; the static getters return null for the
     * other two.
     */
    private CardDatabaseHelper zhLibrary;
    private CardDatabaseHelper2 enLibrary;
    private CardDatabase inLibrary;

    /**
     * Update and Wi-Fi popups are closed through onClick; help and settings also hide darkMask
     * through their dismiss listeners.
     */
    private PopupWindow helpPopup, settingPopup, updatePopup, wifiPopup;

    private PackList packList;

    /**
     * Starts at 0, so the first back press is always far more than two seconds after it and only
     * shows the prompt.
     */
    private long lastBackPressTime;
    /**
     * Built in setupListeners and read by the helper classes through the static getters below.
     */
    private View.OnClickListener updateClickListener, updateDoneClickListener;

    // set once the version update check has been started in this process
    static boolean initialized = false;

    /**
     * Helper classes that receive this activity use these static accessors to reach private state;
     * setPackList returns the list it stores so a caller can use it inline.
     */
    public static PackList getPackList(StartActivity activity) {
        return activity.packList;
    }

    public static PackList setPackList(StartActivity activity, PackList packList) {
        activity.packList = packList;
        return packList;
    }

    public static void updateDots(StartActivity activity, LinearLayout parent, int pos) {
        activity.updateDots(parent, pos);
    }

    public static void showWifiPopup(StartActivity activity, String msg, View.OnClickListener yesListener) {
        activity.showWifiPopup(msg, yesListener);
    }

    public static CardDatabase getInLibrary(StartActivity activity) {
        return activity.inLibrary;
    }

    public static void showUpdatePopup(StartActivity activity, String update, View.OnClickListener updateDoneListener) {
        activity.showUpdatePopup(update, updateDoneListener);
    }

    public static CardDatabaseHelper2 getEnLibrary(StartActivity activity) {
        return activity.enLibrary;
    }

    public static CardDatabaseHelper getZhLibrary(StartActivity activity) {
        return activity.zhLibrary;
    }

    public static PopupWindow getUpdatePopup(StartActivity activity) {
        return activity.updatePopup;
    }

    public static View.OnClickListener getUpdateClickListener(StartActivity activity) {
        return activity.updateClickListener;
    }

    public static View.OnClickListener getUpdateDoneClickListener(StartActivity activity) {
        return activity.updateDoneClickListener;
    }

    public static void postInit(StartActivity activity) {
        activity.postInit();
    }

    /**
     * True only when an active network exists, is connected and its type name equals "WIFI" in any
     * letter case; mobile data gives false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected()
                && activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI");
    }

    private void bindViews() {

        singlePlayButton = (Button) findViewById(R.id.bt_dan_ji);
        wechatButton = (Button) findViewById(R.id.bt_we_xin);

        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        helpIcon = (ImageView) findViewById(R.id.iv_help);

        wechatBadge = (ImageView) findViewById(R.id.iv_wx_bate);

        // Public so helper classes such as the popup dismiss listeners can reach it.
        darkMask = (ImageView) findViewById(R.id.iv_dark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        bindViews();

        init();


        // "today" holds the date of the last recorded start and "today_value" the number of starts
        // on that date.
        String today = TimeUtil.getString(getApplicationContext(), "today");
        String formatDate = TimeUtil.formatDate(new Date(), "yyyy-MM-dd");
        // Runs only on the first start of a new day after an earlier one was recorded, never on
        // the very first start.
        if(!TextUtils.equals(today, formatDate) && !TextUtils.isEmpty(today)) {


            // Reports how many starts the previous day had. For example, three starts on one day
            // and then a start on a later day report 3 here.
            int value = TimeUtil.getInt(getApplicationContext(), "today_value");
            if(value >0) {
                Analytics.onEventValue(getApplicationContext(), "singleday_app_start", new HashMap<String, String>(), value);
            }


            long loginTime = TimeUtil.parseDate(today, "yyyy-MM-dd").getTime();
            long currentTime = TimeUtil.parseDate(formatDate, "yyyy-MM-dd").getTime();
            // Days between the two midnights, rounded, so a day an hour short or long across a
            // daylight saving change still counts as one. For example, three calendar days apart
            // gives 259,200,000 / 86,400,000 = 3.
            long value2 = Math.round((currentTime - loginTime)/(1000*60*60*24.0));
            if(value2 > 0) {
                Analytics.onEventValue(getApplicationContext(), "login_interval", new HashMap<String, String>(), (int)value2);
            }

            // The new date and a zeroed count are stored so the increment below begins the new day
            // at 1.
            TimeUtil.putString(getApplicationContext(), "today", formatDate);

            TimeUtil.putInt(getApplicationContext(), "today_value", 0);


        }
        // The first start stores its date, so the next day's start has one to compare with.
        if (TextUtils.isEmpty(today)) {
            TimeUtil.putString(getApplicationContext(), "today", formatDate);
        }
        // Every creation adds one, so after a day change the count goes from 0 to 1.
        int count = TimeUtil.getInt(getApplicationContext(), "today_value");

        count += 1;
        TimeUtil.putInt(getApplicationContext(), "today_value", count);

        // The static flag lets the update check below run once per process; later creations return
        // after the statistics.
        if (initialized == false) {
            initialized = true;
        } else {
            return;
        }

        // SUS init
        SUS.setDebugModeFlag(true);

        // SUS is asked first so a check already running is not started again.
        if (!SUS.isVersionUpdateStarted()) {
            String susChannel = null;
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            PackageInfo info = null;
            try {
                info = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // versionCode is the number SUS compares against for the update check.
            int versionCode = info.versionCode;
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The channel may be stored in the metadata as a string or as a number; a nonzero
            // number is turned into its string form, otherwise the channel stays null.
            if (appInfo != null && appInfo.metaData != null) {
                susChannel = appInfo.metaData.getString("SUS_CHANNEL");
                if (susChannel == null) {
                    int i = appInfo.metaData.getInt("SUS_CHANNEL");
                    if (i != 0) {
                        susChannel = String.valueOf(i);
                    }
                }
            }
            // Runs the update check asynchronously, so onCreate does not wait for it.
            SUS.AsyncStartVersionUpdateByPackageName(this, packageName, versionCode, susChannel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session timing are reported in pairs: start and resume here, end and pause in
        // onPause.
        Analytics.onPageStart("StartActivity");
        Analytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("StartActivity");
        Analytics.onPause(this);
    }

    @Override
    protected void initData() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Read with the same rule as the SUS channel: a string value, or else a nonzero number
            // turned into a string.
            umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (umengChannel == null) {
                int i = appInfo.metaData.getInt("UMENG_CHANNEL");
                if (i != 0) {
                    umengChannel = String.valueOf(i);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setInitFlag(true);

        // Exactly one of the three card libraries is created, chosen by language and
        // App.isIndian. The other two stay null, so their static getters can return null.
        if (App.isEnglish) {
            if (App.isIndian) {
                inLibrary = new CardDatabase(getApplicationContext());
            } else {
                enLibrary = new CardDatabaseHelper2(getApplicationContext());
            }
        } else {
            zhLibrary = new CardDatabaseHelper(getApplicationContext());
        }
    }

    @Override
    protected void initViews() {

        // In English the badge gets its English image but is hidden along with the WeChat button.
        if (App.isEnglish) {
            wechatBadge.setImageResource(R.mipmap.img_wx_bate_en);
            wechatButton.setVisibility(View.INVISIBLE);
            wechatBadge.setVisibility(View.INVISIBLE);
        }

        // Hidden at start; showHelp and showSetting make it visible behind their popups.
        darkMask.setVisibility(View.GONE);

    }

    @Override
    protected void setupListeners() {
        singlePlayButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);

        settingIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        // Both listeners keep this activity so they can act on it when the update popup buttons
        // are pressed.
        updateClickListener = new UpdateClickListener(this);
        updateDoneClickListener = new UpdateDoneClickListener(this);

    }

    @Override
    protected void loadContent() {
        RequestParams params = new RequestParams();
        String time = TimeUtil.getString(this.getApplicationContext(), "update_time");
        // With no stored update time, "10000" is sent in its place; either way the request always
        // carries a time value.
        if (TextUtils.isEmpty(time)) {
            time = "10000";
            params.put("time", time);
        } else {
            params.put("time", time);
        }

        params.put("country", CommonUtils.getCountry(this));
        params.put("language", CommonUtils.getLanguage(this));
        // The short display name for standard time, as false turns off the daylight saving form.
        params.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        // The server reply is handled by UpdateCheckCallback, which gets this activity and the
        // request parameters.
        HttpHelper.sendPost(new UpdateCheckCallback(this, this, "http://cards.example/games/catchspy/cards/list", params));

        SoundManager.playMusic();
    }

    private void showUpdatePopup(String update, View.OnClickListener updateDoneListener) {
        // The popup is built once and then reused, so the text and listener from the first call
        // stay in effect on later calls.
        if (updatePopup == null) {
            View v = View.inflate(this, R.layout.pop_update, null);
            ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
            TextView btUpdate = (TextView) v.findViewById(R.id.bt_update);
            TextView tvUpdate = (TextView) v.findViewById(R.id.tv_update);
            ivClose.setOnClickListener(this);
            btUpdate.setOnClickListener(updateDoneListener);
            tvUpdate.setText(update);
            updatePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets the popup react to outside touches and the back key on
            // older platform versions.
            updatePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        updatePopup.showAtLocation(singlePlayButton, Gravity.CENTER, 0, 0);
    }

    private void showWifiPopup(String msg, View.OnClickListener yesListener) {
        // Any open Wi-Fi popup is closed and rebuilt each time, so each call shows its own message
        // and yes listener.
        if (wifiPopup != null) {
            wifiPopup.dismiss();
            wifiPopup = null;
        }

        if (wifiPopup == null) {
            View v = View.inflate(this, R.layout.pop_wifi, null);
            ImageView ivCloseWifi = (ImageView) v.findViewById(R.id.iv_exit_close_wifi);
            TextView tvWifi = (TextView) v.findViewById(R.id.tv_message_wifi);
            Button btWifi = (Button) v.findViewById(R.id.bt_yes_wifi);
            ivCloseWifi.setOnClickListener(this);
            btWifi.setOnClickListener(yesListener);
            tvWifi.setText(msg);
            wifiPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wifiPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        wifiPopup.showAtLocation(singlePlayButton, Gravity.CENTER, 0, 0);
    }

    /**
     * Highlights the dot at pos and dims the rest. For example, pos 2 gives child 2 shape_dot_1
     * and children 0, 1 and 3 shape_dot_2. parent must have at least four children, as built in
     * showHelp.
     */
    private void updateDots(LinearLayout parent, int pos) {
        for (int i = 0; i < 4; i++) {
            View v = parent.getChildAt(i);
            if (i == pos) {
                v.setBackgroundResource(R.drawable.shape_dot_1);
            } else {
                v.setBackgroundResource(R.drawable.shape_dot_2);
            }
        }
    }

    private void showHelp() {

        // The help popup is rebuilt on every call, so it always opens on the first page with the
        // first dot lit.
        if (helpPopup != null) {
            helpPopup.dismiss();
            helpPopup = null;
        }
        helpPopup = null;

        if (helpPopup == null) {
            View helpView = View.inflate(this, R.layout.pop_help, null);

            // Each dot gets 10 pixels of margin on both sides so the four dots stand apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            params.leftMargin = 10;

            LinearLayout parent = (LinearLayout) helpView.findViewById(R.id.ll_dots);

            // Four dots, one per help page; the loop limit must match the one in updateDots.
            for (int i = 0; i < 4; i++) {
                View v = View.inflate(this, R.layout.layout_dot, null);
                if (i == 0) {
                    v.setBackgroundResource(R.drawable.shape_dot_1);
                } else {
                    v.setBackgroundResource(R.drawable.shape_dot_2);
                }
                parent.addView(v, i, params);
            }

            ViewPager helpPager = (ViewPager) helpView.findViewById(R.id.vp_help);
            PagerAdapter adapter = new StartHelpPagerAdapter(this);
            helpPager.setAdapter(adapter);
            // The dot row is passed to the listener so the lit dot can follow the page shown.
            helpPager.setOnPageChangeListener(new StartPageChangeListener(this, parent));

            ((ImageView) helpView.findViewById(R.id.iv_help_close)).setOnClickListener(this);

            helpPopup = new PopupWindow(helpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A focusable popup takes key and touch focus away from the screen beneath it.
            helpPopup.setFocusable(true);
            helpPopup.setAnimationStyle(R.style.pop_style);
            helpPopup.setOnDismissListener(new StartPopupDismissListener(this));

            helpPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        helpPopup.showAtLocation(singlePlayButton, Gravity.CENTER, 0, 0);
        // The mask dims the screen behind the popup until the dismiss listener handles it.
        darkMask.setVisibility(View.VISIBLE);
    }

    private void showSetting() {

        // The old popup is closed but always replaced by a new one, so the checkboxes below reread
        // the stored settings.
        if (settingPopup != null) {
            settingPopup.dismiss();
        }

        View settingView = View.inflate(this, R.layout.pop_setting, null);

        TextView tvFeedBack = (TextView) settingView.findViewById(R.id.tv_feedback);
        tvFeedBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvVersion = (TextView) settingView.findViewById(R.id.tv_version);
        if (App.isEnglish) {
            tvFeedBack.setText("Feedback");
            tvVersion.setText("Version   V" + versionName);
        } else {
            tvFeedBack.setText("反馈");
            tvVersion.setText("版本号   V" + versionName);
        }

        CheckBox cbBeiJing = (CheckBox) settingView.findViewById(R.id.cb_bei_jing);
        CheckBox cbAnJian = (CheckBox) settingView.findViewById(R.id.cb_an_jian);

        tvFeedBack.setOnClickListener(this);

        // A stored "0" means off; any other value, including none at all, shows the option as on.
        if(TextUtils.equals("0", TimeUtil.getString(getApplicationContext(), "cb_bei_jing"))) {
            cbBeiJing.setChecked(false);
        }else {
            cbBeiJing.setChecked(true);
        }

        if(TextUtils.equals("0", TimeUtil.getString(getApplicationContext(), "cb_an_jian"))) {
            cbAnJian.setChecked(false);
        }else {
            cbAnJian.setChecked(true);
        }

        // Touch listeners rather than click listeners handle toggling; each gets its checkbox to
        // update.
        cbBeiJing.setOnTouchListener(new SoundToggleListener(this, cbBeiJing));
        cbAnJian.setOnTouchListener(new ButtonSoundToggleListener(this,cbAnJian));

        ((ImageView) settingView.findViewById(R.id.iv_setting_close)).setOnClickListener(this);

        settingPopup = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        settingPopup.setFocusable(true);
        settingPopup.setAnimationStyle(R.style.pop_style);
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        settingPopup.setOnDismissListener(new SettingsPopupDismissListener(this));

        settingPopup.showAtLocation(singlePlayButton, Gravity.CENTER, 0, 0);

        darkMask.setVisibility(View.VISIBLE);
    }


    private void postInit() {
        // The Handler posts to the looper of the calling thread, so SoundInitRunnable runs after
        // the current message has finished.
        new Handler().post(new SoundInitRunnable(this));
    }



    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.iv_help:
                Analytics.onEvent(getApplicationContext(), "home_tutorial");
                SoundManager.playSound(R.raw.anjian2);
                showHelp();
                break;

            case R.id.bt_dan_ji:

                Analytics.onEvent(getApplicationContext(), "home_offline_mode");
                SoundManager.playSound(R.raw.anjian1);

                // Mode 0 is sent for singlePlayButton and mode 1 for wechatButton; SetNumActivity
                // reads the "mode" extra.
                mIntent = new Intent(this, SetNumActivity.class);
                mIntent.putExtra("mode", 0);
                startActivity(mIntent);

                break;
            case R.id.bt_we_xin:

                Analytics.onEvent(getApplicationContext(), "home_wechat_mode");
                SoundManager.playSound(R.raw.anjian1);

                mIntent = new Intent(this, SetNumActivity.class);
                mIntent.putExtra("mode", 1);
                startActivity(mIntent);

                break;

            case R.id.iv_setting:
                Analytics.onEvent(getApplicationContext(), "home_setting");
                SoundManager.playSound(R.raw.anjian2);
                showSetting();
                break;

            // Help
            case R.id.iv_help_close:
                SoundManager.playSound(R.raw.anjian2);
                // The help popup may never have been opened, so it is checked for null first.
                if (this.helpPopup != null) {
                    helpPopup.dismiss();
                }
                break;

            case R.id.tv_feedback:
                SoundManager.playSound(R.raw.anjian2);
                // ACTION_SENDTO with a mailto address opens a mail app with the recipient filled
                // in.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@support.example"));
                startActivity(intent);
                break;

            // Settings
            case R.id.iv_setting_close:
                SoundManager.playSound(R.raw.anjian2);
                if (settingPopup != null) {
                    settingPopup.dismiss();
                }
                break;

            // update dialog close
            case R.id.iv_close:
                // The cancel choice is reported with the "param" key before the popup is closed.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("param", "cancel");
                Analytics.onEvent(getApplicationContext(), "lib_update_popup", map);
                SoundManager.playSound(R.raw.anjian2);
                if (updatePopup != null) {
                    updatePopup.dismiss();
                }
                break;

            case R.id.iv_exit_close_wifi:
                // dismiss wifi popup
                if (wifiPopup != null) {
                    wifiPopup.dismiss();
                    wifiPopup = null;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at time t shows the prompt and records t; a second press at t
            // + 1500 ms is within 2000 ms and exits, while one at t + 2500 ms prompts again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // more than 2 secs
                if (App.isEnglish) {
                    Toast.makeText(this, "Press again to exit the app", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            // The game count is reported and SUS is stopped before the process is killed, as
            // nothing runs after killProcess.
            Analytics.onEventValue(getApplicationContext(),"singletime_round_num", new HashMap<String, String>(), App.gameCount);
            SUS.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}

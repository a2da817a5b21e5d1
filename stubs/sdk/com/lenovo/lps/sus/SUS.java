package com.lenovo.lps.sus;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app store's update service (not served by any registry). It cannot reach
 * that service, so a check it starts finds no newer version.
 */
public class SUS {

    private static boolean debug;
    private static boolean started;

    public static void setDebugModeFlag(boolean flag) {
        debug = flag;
    }

    public static boolean isVersionUpdateStarted() {
        return started;
    }

    public static void AsyncStartVersionUpdateByPackageName(Context context, String packageName, int versionCode, String channel) {
        started = true;
        if (debug) {
            Log.d("SUS", "update check for " + packageName + " " + versionCode + " (" + channel + "): no newer version");
        }
    }

    public static void finish() {
        started = false;
    }
}

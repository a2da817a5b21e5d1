package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for Weibo's SDK: the calls the app makes.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}

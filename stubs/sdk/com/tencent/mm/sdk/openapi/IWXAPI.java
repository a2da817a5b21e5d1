package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for WeChat's SDK (not served by any registry): the calls the app makes.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

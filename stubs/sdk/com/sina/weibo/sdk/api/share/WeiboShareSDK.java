package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for Weibo's SDK: the API it hands out sends each post to the Weibo app as an Intent,
 * when that app is installed.
 */
public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!registerApp()) {
                    return false;
                }
                activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey)
                        .putExtra("transaction", request.transaction)
                        .putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text)
                        .putExtra("image", request.multiMessage.imageObject.image));
                return true;
            }
        };
    }
}

/*
 * Receives WeChat SDK callbacks: every launch intent goes to the API's handleIntent, which calls
 * onReq or onResp here. Requests are not served; a response's error code becomes one of success,
 * cancel, deny or unknown, broadcast under data, and the screen finishes either way.
 */
package com.talnero.whoisspy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: WeChat starts it with its answer to a share, and it hands that answer
 * on to the setup screen as the "SetNumActivityACTION" broadcast that DialogResultReceiver reads.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step when the running screen is reused for a new callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "deny";
                break;
            // Any other code, such as a failed send, is reported as unknown.
            default:
                result = "unknown";
                break;
        }
        Intent intent = new Intent("SetNumActivityACTION");
        intent.putExtra("data", result);
        sendBroadcast(intent);
        // Finishing leaves no empty screen over the app once the answer is sent.
        finish();
    }
}

package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's SDK: the app's screen that takes WeChat's requests and answers.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

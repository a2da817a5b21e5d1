package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's SDK: WeChat's answer to a message the app sent.
 */
public class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}

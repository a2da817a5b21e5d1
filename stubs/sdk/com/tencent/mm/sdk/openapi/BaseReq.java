package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's SDK: a request that WeChat sends the app.
 */
public class BaseReq {
}

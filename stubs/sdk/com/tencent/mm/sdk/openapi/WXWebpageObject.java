package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's SDK: a link to a web page.
 */
public class WXWebpageObject {

    public String webpageUrl;
}

package com.sina.weibo.sdk.api;

/**
 * Stand-in for Weibo's SDK: a post of a text and a picture.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}

package com.sina.weibo.sdk.api;

/**
 * Stand-in for Weibo's SDK: a text to post.
 */
public class TextObject {

    public String text;
    public String actionUrl;
}

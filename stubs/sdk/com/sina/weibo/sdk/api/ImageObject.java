package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for Weibo's SDK (not served by any registry): a picture to post.
 */
public class ImageObject {

    public Bitmap image;
    public String actionUrl;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}

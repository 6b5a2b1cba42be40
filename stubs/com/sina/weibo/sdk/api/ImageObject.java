/*
 * Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api), which no registry serves. Written
 * from this project's callers: the picture part of a Weibo share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    /**
     * Keeps the Bitmap itself, unlike the Weibo SDK, which compresses it into imageData bytes.
     */
    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}

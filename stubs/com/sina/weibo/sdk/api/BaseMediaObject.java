/*
 * Stand-in for the Weibo SDK's BaseMediaObject (com.sina.weibo.sdk.api), which no registry serves.
 * Written from this project's callers: what every shared Weibo object has (id, title, description, link,
 * thumbnail).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    /**
     * Keeps the Bitmap itself, unlike the Weibo SDK, which compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}

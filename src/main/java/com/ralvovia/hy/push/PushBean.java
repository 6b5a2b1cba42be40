/*
 * Read-only holder for a pass-through push message's type, url and image url; it has no setters.
 */
package com.ralvovia.hy.push;

/**
 * 透传消息内容: {"type": "1", "url": "...", "imgurl": "..."}
 */
public class PushBean {
    private String type;
    private String url;
    private String imgurl;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}

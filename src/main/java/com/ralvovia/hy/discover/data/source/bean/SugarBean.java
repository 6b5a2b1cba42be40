/*
 * Holds one candy's link and icon; img has no setter, so code here can only read it.
 */
package com.ralvovia.hy.discover.data.source.bean;

/**
 * 一个糖果: 图标地址和链接
 */
public class SugarBean {
    private String url;
    private String img;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }
}

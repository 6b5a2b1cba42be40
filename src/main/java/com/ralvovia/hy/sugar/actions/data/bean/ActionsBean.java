/*
 * One sugar action entry: a numeric item type plus a url and an image url, read through getters
 * only because it has no setters.
 */
package com.ralvovia.hy.sugar.actions.data.bean;

/**
 * 一个糖果任务: 1 签到, 2 阅读, 3 分享, 4 邀请, 5 广告设置, 大于 5 打开 url
 */
public class ActionsBean {
    private int item_type;
    private String url;
    private String img_url;

    public int getItem_type() {
        return item_type;
    }

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }
}

/*
 * Holds a userinfo reply and decides with isValid whether it describes a user.
 */
package com.ralvovia.hy.login.vendor.wxapi.dto;

import android.text.TextUtils;

/**
 * WeChat sns/userinfo answer.
 */
public class WXUserInfoBean {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;
    private int errcode;
    private String errmsg;

    public boolean isValid() {
        // Unlike the token bean, this check uses errcode: it must be 0, which is also its value
        // when absent, and openid must be non-empty.
        return errcode == 0 && !TextUtils.isEmpty(openid);
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

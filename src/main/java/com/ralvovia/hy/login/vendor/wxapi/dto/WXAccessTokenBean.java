/*
 * Maps a token reply onto fields, renaming access_token, expires_in and refresh_token to camel
 * case. Setters let callers overwrite the token, openid, refresh token and unionid.
 */
package com.ralvovia.hy.login.vendor.wxapi.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat oauth2 token answer (access_token, refresh_token, auth check).
 */
public class WXAccessTokenBean {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;
    private String openid;
    private String scope;
    private String unionid;
    /**
     * An error reply fills errcode and errmsg; isValid does not look at errcode, only at whether a
     * token and an openid are present.
     */
    private int errcode;
    private String errmsg;

    /** A token and an openid are both needed to use it. */
    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

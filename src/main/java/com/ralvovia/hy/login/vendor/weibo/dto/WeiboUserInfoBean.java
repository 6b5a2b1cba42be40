/*
 * Holds a users/show.json reply in fields named after the JSON keys, and isValid tells a usable
 * user from an error reply.
 */
package com.ralvovia.hy.login.vendor.weibo.dto;

import android.text.TextUtils;

/**
 * Weibo users/show.json answer; an error answer carries error and error_code.
 */
public class WeiboUserInfoBean {
    private String idstr;
    private String name;
    private String profile_image_url;
    private String error;
    private String error_code;

    public boolean isValid() {
        // Validity needs no error_code and a non-empty idstr, so both a reply with an error code
        // and a reply without an id fail.
        return TextUtils.isEmpty(error_code) && !TextUtils.isEmpty(idstr);
    }

    public String getIdstr() {
        return idstr;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getError() {
        return error;
    }

    public String getError_code() {
        return error_code;
    }

    @Override
    public String toString() {
        return "WeiboUserInfoBean{idstr=" + idstr + ", name=" + name + ", error_code=" + error_code + "}";
    }
}

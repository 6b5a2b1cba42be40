/*
 * A read-only view of a user reply: fields are filled by deserialisation and exposed only through
 * getters, with errorCode read from code and accessToken from access_token.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply for a user (v1/temporary, v1/session, v1/user, v1/headimg): code 0 = OK.
 */
public class UserRespBean {
    /**
     * If the reply has no code key, this stays 0, the same value as success.
     */
    @SerializedName("code")
    private int errorCode;
    private String errmsg;
    /**
     * uid is a long and sex an int; missing numbers read as 0 and missing strings as null.
     */
    private long uid;
    @SerializedName("access_token")
    private String accessToken;
    private String username;
    private String headimgurl;
    private String signature;
    private int sex;
    private String birthday;
    private String location;
    private int fresh;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSignature() {
        return signature;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public int getFresh() {
        return fresh;
    }
}

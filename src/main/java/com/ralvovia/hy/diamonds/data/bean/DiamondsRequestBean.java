/*
 * Carries one claim request; each field is set through its setter before sending and read back
 * unchanged, with no checks on the values.
 */
package com.ralvovia.hy.diamonds.data.bean;

/**
 * Body of POST v1/point: the user, the token and the points claimed.
 */
public class DiamondsRequestBean {
    private long uid;
    private String token;
    private int point;

    public DiamondsRequestBean() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}

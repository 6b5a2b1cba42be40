/*
 * Mutable holder for the sign-in reply; a code that is never set reads as 0, the success value.
 */
package com.ralvovia.hy.discover.data.source.bean;

/**
 * 签到响应: code 0 = 成功, 402071 = 今日已签到
 */
public class SignRespBean {
    private int code;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}

/*
 * Base of the detail replies: subclasses add their payload fields to this status pair.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Plain server reply {code, errmsg}; code 0 means success.
 */
public class RespBean {
    /**
     * Primitive int, so a missing code reads as 0, which means success.
     */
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

/*
 * Carries only the device id of a sign-in; it stays null until setDevice_id is called.
 */
package com.ralvovia.hy.discover.data.source.bean;

/**
 * 签到请求体
 */
public class SignReuestBean {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}

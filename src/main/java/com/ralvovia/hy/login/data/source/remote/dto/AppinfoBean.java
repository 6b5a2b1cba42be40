/*
 * Three string fields set by setters and read only through serialisation; the phone, captcha and
 * vendor login bodies all use it as their appinfo block.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

/**
 * The "appinfo" block of a login: app id, channel and version.
 */
public class AppinfoBean {
    private String appid;
    private String channel;
    private String version;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

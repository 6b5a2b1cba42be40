/*
 * Plain mutable holder for the app's identity, the device description and per-session values that
 * other code fills in and reads back. It has no validation: setters store whatever they receive,
 * including null, and getters return it unchanged.
 */
package com.ralvovia.hy.main;

/**
 * Every field starts as null except platform.
 */
public class AppParams {

    /**
     * AppId
     */
    private String appId;

    /**
     * AppKey
     */
    private String appKey;

    /**
     * channel
     */
    private String channel;

    private String deviceId;

    private String imei;

    private String mac;

    private String token;

    private String secret;

    private String nonce;

    private String region;

    private String userId;

    /**
     * 手机型号
     */
    private String model;

    /**
     * OS版本
     */
    private String osVersion;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 语言类型
     */
    private String language;

    /**
     * 平台
     */
    private String platform = "Android";

    /**
     * session id
     */
    private String sessionId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * platform has no setter, so every instance reports Android.
     */
    public String getPlatform() {
        return platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}

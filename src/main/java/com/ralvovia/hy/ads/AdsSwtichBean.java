/*
 * Holds the ad switch settings from a server response: one int per ad placement, plus an error
 * message and a code. Gson fills it from JSON, and the getters expose each value.
 */
package com.ralvovia.hy.ads;

import com.google.gson.annotations.SerializedName;

public class AdsSwtichBean {

    /**
     * A key missing from the JSON leaves its field at the Java default, which is 0 for the ints
     * and null for errmsg.
     */
    private String errmsg;
    private int code;
    /**
     * SerializedName makes Gson read and write these fields under snake_case JSON keys, so
     * splash_ad fills splashAd. errmsg and code have no annotation and use their field names as
     * keys.
     */
    @SerializedName(value = "splash_ad")
    private int splashAd;
    @SerializedName(value = "original_ad")
    private int originalAd;
    @SerializedName(value = "slides_ad")
    private int slidesAd;
    @SerializedName(value = "banner_ad")
    private int bannerAd;
    @SerializedName(value = "notification_ad")
    private int notificationAd;//控制消息的广告开关

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public int getOriginalAd() {
        return originalAd;
    }

    public void setOriginalAd(int originalAd) {
        this.originalAd = originalAd;
    }

    public int getSlidesAd() {
        return slidesAd;
    }

    public void setSlidesAd(int slidesAd) {
        this.slidesAd = slidesAd;
    }

    public int getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(int bannerAd) {
        this.bannerAd = bannerAd;
    }

    public int getNotificationAd() {
        return notificationAd;
    }

    public void setNotificationAd(int notificationAd) {
        this.notificationAd = notificationAd;
    }

    @Override
    public String toString() {
        // Prints every field by name for logging. errmsg is wrapped in quotes, so a null message
        // prints as 'null'.
        return "AdsSwtichBean{" +
                "errmsg='" + errmsg + '\'' +
                ", code=" + code +
                ", splashAd=" + splashAd +
                ", originalAd=" + originalAd +
                ", slidesAd=" + slidesAd +
                ", bannerAd=" + bannerAd +
                ", notificationAd=" + notificationAd +
                '}';
    }
}

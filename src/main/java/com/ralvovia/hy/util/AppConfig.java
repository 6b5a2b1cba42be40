/*
 * Eager singleton whose getters read the AdsPreferences singleton on every call, so a switch
 * changed on the settings screen takes effect at the next query.
 */
package com.ralvovia.hy.util;

/**
 * The ad settings of the news lists, read from the ad switches (AdsPreferences).
 */
public class AppConfig {

    /** Baidu native feed ads; 2 would be slide placeholders. */
    private static final int AD_TYPE_NATIVE = 1;

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private AppConfig() {
    }

    /** Feed ads shown in the list. */
    public boolean getAdsVisible() {
        // This method, getAdsToggle and isAdShowEnabled all return the same native flag.
        return AdsPreferences.getInstance().isNativeEnabled();
    }

    public boolean getAdsToggle() {
        return AdsPreferences.getInstance().isNativeEnabled();
    }

    /** Ads in the slide header. */
    public boolean isHeaderAdEnabled() {
        return AdsPreferences.getInstance().isSlideEnabled();
    }

    public boolean isAdShowEnabled() {
        return AdsPreferences.getInstance().isNativeEnabled();
    }

    public int getAdType() {
        // Always returns the native type, whatever the switches say.
        return AD_TYPE_NATIVE;
    }
}

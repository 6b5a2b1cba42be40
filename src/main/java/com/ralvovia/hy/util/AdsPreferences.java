/*
 * Persists on/off flags for seven ad placements in the "hy_ads_data" SharedPreferences file, each
 * flag under its own key, through one process-wide instance. init must be called with a Context
 * before getInstance, which returns null until then; later init calls keep the first instance.
 * Each setter writes synchronously with commit. Each getter reads false when the flag was never
 * set.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPreferences {
    private final String splashKey = "ads_splash";
    private final String spotKey = "ads_spot";
    private final String bannerKey = "ads_banner";
    private final String slideKey = "ads_slide";
    private final String nativeKey = "ads_native";
    private final String pushKey = "ads_push";
    private final String frameKey = "ads_frame";
    /**
     * Assigned once by init and never replaced.
     */
    private static AdsPreferences instance = null;

    private SharedPreferences preferences = null;

    /**
     * Only the Context from the first call is used.
     */
    public static void init(Context context){
        if(instance == null){
            instance = new AdsPreferences(context);
        }
    }

    public static AdsPreferences getInstance(){
        return instance;
    }

    AdsPreferences(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences("hy_ads_data", 0);
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    public void setSplashEnabled(boolean enabled){
        // commit blocks the calling thread until the write is stored, and its boolean result is
        // ignored.
        getPreferences().edit().putBoolean(splashKey, enabled).commit();
    }

    public boolean isSplashEnabled(){
        // Returns false until the matching setter has stored a value, so every placement starts
        // out disabled.
        return getPreferences().getBoolean(splashKey, false);
    }

    public void setSpotEnabled(boolean enabled){
        getPreferences().edit().putBoolean(spotKey, enabled).commit();
    }

    public boolean isSpotEnabled(){
        return getPreferences().getBoolean(spotKey, false);
    }

    public void setBannerEnabled(boolean enabled){
        getPreferences().edit().putBoolean(bannerKey, enabled).commit();
    }

    public boolean isBannerEnabled(){
        return getPreferences().getBoolean(bannerKey, false);
    }

    public void setNativeEnabled(boolean enabled){
        getPreferences().edit().putBoolean(nativeKey, enabled).commit();
    }

    public boolean isNativeEnabled(){
        return getPreferences().getBoolean(nativeKey, false);
    }

    public void setSlideEnabled(boolean enabled){
        getPreferences().edit().putBoolean(slideKey, enabled).commit();
    }

    public boolean isSlideEnabled(){
        return getPreferences().getBoolean(slideKey, false);
    }

    public void setPushEnabled(boolean enabled){
        getPreferences().edit().putBoolean(pushKey, enabled).commit();
    }

    public boolean isPushEnabled(){
        return getPreferences().getBoolean(pushKey, false);
    }

    public void setFrameEnabled(boolean enabled){
        getPreferences().edit().putBoolean(frameKey, enabled).commit();
    }

    public boolean isFrameEnabled(){
        return getPreferences().getBoolean(frameKey, false);
    }

}

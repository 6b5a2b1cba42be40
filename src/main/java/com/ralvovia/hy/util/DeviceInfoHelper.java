/*
 * Reads device and locale facts through the given context. It returns the language tag, the screen
 * size in pixels, and an AppParams filled with the app id, channel, device id, IMEI, model, OS
 * version, brand, language and region. Nothing is cached, so each call reflects the current locale
 * and display.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ralvovia.hy.main.AppParams;

import java.util.Locale;

/**
 * 设备信息: the locale, the screen size and the device block sent to the server.
 */
public class DeviceInfoHelper {

    private final Context context;

    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    /** The Accept-Language value, e.g. "zh-CN". */
    public String getLocale() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // The language alone when the locale has no country, e.g. "en"; otherwise the language and
        // the country joined by a hyphen.
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public AppParams collectDeviceInfo() {
        AppParams params = new AppParams();
        params.setAppId(AppUtils.getAppId(context));
        params.setChannel(AppUtils.getChannel(context));
        params.setDeviceId(AppUtils.getDeviceId(context));
        params.setImei(getImei());
        params.setModel(Build.MODEL);
        params.setOsVersion(Build.VERSION.RELEASE);
        params.setBrand(Build.BRAND);
        params.setLanguage(Locale.getDefault().getLanguage());
        params.setRegion(Locale.getDefault().getCountry());
        return params;
    }

    public int getScreenWidth() {
        // Pixel sizes from the current display metrics; they change when the device rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The IMEI where the phone-state permission allows it, else null. */
    private String getImei() {
        // Any exception, such as the SecurityException thrown when the phone-state permission is
        // missing, gives null instead of breaking collectDeviceInfo.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}

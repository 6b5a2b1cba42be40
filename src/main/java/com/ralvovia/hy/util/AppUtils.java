/*
 * Static helpers that read the app's label, version, package id, Android ID and a fixed channel,
 * plus online checks based on NetworkManager. Version lookups go through one package query that
 * maps a missing package to null, so callers get an empty name or code 0 instead of an exception.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ralvovia.hy.network.NetworkManager;

/**
 * 应用信息 (name, version, channel, ids) and the gate of the analytics calls.
 */
public class AppUtils {

    /** The channel this build is published on. */
    private static final String CHANNEL = "434";

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Works for any installed package; an unknown package name returns an empty string.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /** The version sent to the server with a login (the version name). */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getChannel(Context context) {
        // The context is ignored, and every call returns the same constant.
        return CHANNEL;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from secure settings on each call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Visits are counted only while the network is there. */
    public static boolean isOnline(Context context) {
        // Any network type other than 0 counts as online.
        return NetworkManager.getInstance().getNetworkType(context) != 0;
    }

    public static boolean isAnalyticsEnabled(Context context) {
        // Returns the same online check, so analytics are reported as disabled whenever the device
        // is offline.
        return isOnline(context);
    }

    public static boolean isForeground(Context context) {
        return isOnline(context);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 requests only the basic package info, which includes the version name and
            // code.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

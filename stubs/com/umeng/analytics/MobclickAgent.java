/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves. Written
 * from this project's callers: the page, session, event and sign-in reports are taken and recorded
 * nowhere; nothing leaves the device.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Umeng's agent collects these calls and sends them to its service, but every method body here is
 * empty.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}

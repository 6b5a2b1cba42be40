/*
 * Stand-in for the Weibo SDK's AccessTokenKeeper (com.sina.weibo.sdk.auth), which no registry serves.
 * Written from this project's callers: keeps the Weibo access token in the app's SharedPreferences
 * (read, write, clear). A refresh reaches no Weibo service: a stored token with a refresh token gets a new
 * expiry (30 days) and is stored again, and the listener gets it as JSON; without one it gets
 * onWeiboException. Each answer comes later on the main thread.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        preferences(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /** The stored token; an empty (not valid) one when none is stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = preferences(context);
        return new Oauth2AccessToken(
                prefs.getString(KEY_UID, ""),
                prefs.getString(KEY_ACCESS_TOKEN, ""),
                prefs.getString(KEY_REFRESH_TOKEN, ""),
                prefs.getLong(KEY_EXPIRES_TIME, 0));
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        preferences(context).edit().clear().apply();
    }

    public static void refreshToken(String appKey, Context context, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        final Oauth2AccessToken old = readAccessToken(context);
        final boolean renewed = old != null && !old.getRefreshToken().isEmpty();
        if (renewed) {
            // The renewed token is stored here before the listener hears, where the Weibo SDK's
            // refreshToken only sends the request and leaves storing the answer to the caller;
            // only the expiry changes, to now plus 30 days.
            writeAccessToken(context, new Oauth2AccessToken(old.getUid(), old.getToken(), old.getRefreshToken(),
                    System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renewed) {
                    // expires_in 2592000 is those 30 days in seconds (30 × 86400); the access
                    // token sent back is the stored one, not a new one.
                    listener.onComplete("{\"access_token\":\"" + old.getToken() + "\",\"expires_in\":2592000,"
                            + "\"refresh_token\":\"" + old.getRefreshToken() + "\",\"uid\":\"" + old.getUid() + "\"}");
                } else {
                    listener.onWeiboException(new WeiboException("no refresh token stored"));
                }
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

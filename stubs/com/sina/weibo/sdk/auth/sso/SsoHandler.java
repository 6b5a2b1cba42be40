/*
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), which no registry serves. Written
 * from this project's callers: Weibo sign-in from an activity. isWbAppInstalled answers from the device's
 * package list; authorize reaches no Weibo app or service: the sign-in completes with a token (uid, access
 * token, expiry) of a new account for each sign-in, counted from 1, later on the main thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static int logins;

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorize(final WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        // The count is static, so it spans every SsoHandler and restarts with the process: each
        // run's first sign-in gets uid 5000000001 and, through name-based UUIDs, the same tokens.
        String uid = String.valueOf(5000000000L + ++logins);
        final Oauth2AccessToken token = new Oauth2AccessToken(uid,
                "2.00" + UUID.nameUUIDFromBytes(uid.getBytes()).toString().replace("-", ""),
                "2.00" + UUID.nameUUIDFromBytes(("refresh:" + uid).getBytes()).toString().replace("-", ""),
                System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(token);
            }
        });
    }

    /** Activity results of a sign-in: none is started by the stand-in, so there is nothing to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Stand-in for QQ connect's Tencent (com.tencent.tauth), which no registry serves. Written from this
 * project's callers: the QQ session (access token, open id, expiry; kept in memory) and the QQ sign-in and
 * share requests. No QQ app or service is reached: a sign-in completes as QQ answers it (openid, access_token,
 * expires_in; a new account for each sign-in, derived from the app id and a count), a share completes (QQ
 * took it), each later on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {

    private static int logins;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** True while this app's session has a token and open id that have not expired. */
    public boolean checkSessionValid(String appId) {
        return appId != null && appId.equals(token.getAppId()) && token.isSessionValid();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** The session as JSON (access_token, openid, expires_in seconds left), or null when there is none. */
    public JSONObject loadSession(String appId) {
        if (!checkSessionValid(appId)) {
            return null;
        }
        try {
            JSONObject session = new JSONObject();
            session.put("access_token", token.getAccessToken());
            session.put("openid", token.getOpenId());
            session.put("expires_in", String.valueOf((token.getExpiresAt() - System.currentTimeMillis()) / 1000));
            return session;
        } catch (JSONException e) {
            return null;
        }
    }

    public void initSessionCache(JSONObject session) {
        if (session == null) {
            return;
        }
        token.setAccessToken(session.optString("access_token", null), session.optString("expires_in", "0"));
        token.setOpenId(session.optString("openid", null));
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        // The static count spans all instances and restarts with the process, so each run's first
        // login for an app id gives the same open id and token; 7776000 seconds is 90 days.
        String openId = UUID.nameUUIDFromBytes((token.getAppId() + ":" + ++logins).getBytes())
                .toString().replace("-", "").toUpperCase(Locale.ROOT);
        JSONObject answer = new JSONObject();
        try {
            answer.put("openid", openId);
            answer.put("access_token", UUID.nameUUIDFromBytes(openId.getBytes()).toString().replace("-", ""));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The answer is not put into this session: the caller must pass it to setAccessToken and
        // setOpenId, or initSessionCache, before isSessionValid turns true.
        answer(listener, answer);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, new JSONObject());
    }

    /**
     * Hands a QQ activity result to the listener: a result other than RESULT_OK is a cancel. Returns
     * whether a listener took it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // requestCode and data are ignored, and the answer comes at once rather than posted.
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else {
            listener.onComplete(new JSONObject());
        }
        return true;
    }

    /** Answers later on the main thread: onComplete(response). */
    private static void answer(final IUiListener listener, final Object response) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}

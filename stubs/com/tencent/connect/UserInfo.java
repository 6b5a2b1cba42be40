/*
 * Stand-in for QQ connect's UserInfo (com.tencent.connect), which no registry serves. Written from this
 * project's callers: asks QQ for the signed-in user's profile. The stand-in reaches no QQ service: the
 * profile (nickname, figureurl, figureurl_qq_2) is made from the session's open id, on the API stand-in's
 * picture host (hy.api.url), later on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only the open id varies: one starting "ABCD" always gets the nickname QQ用户ABCD
                // and pictures ending in qq-ABCD…-30.png and -100.png.
                String picture = System.getProperty("hy.api.url", "http://api.example/") + "files/img/qq-" + openId;
                JSONObject profile = new JSONObject();
                try {
                    profile.put("nickname", "QQ用户" + openId.substring(0, 4));
                    profile.put("figureurl", picture + "-30.png");
                    profile.put("figureurl_qq_2", picture + "-100.png");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(profile);
            }
        });
    }
}

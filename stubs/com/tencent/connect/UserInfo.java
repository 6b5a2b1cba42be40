/*
 * Stand-in for QQ connect's UserInfo (com.tencent.connect), which no registry serves. Written from this
 * project's callers: asks QQ for the signed-in user's profile. The stand-in reaches no QQ service, so the
 * request is answered with onCancel, later on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}

/*
 * Stand-in for the Weibo SDK's WbSdk (com.sina.weibo.sdk), which no registry serves. Written from this
 * project's callers: installs the app's Weibo settings (AuthInfo); the stand-in has nothing to set up.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
    }
}

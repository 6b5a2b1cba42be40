/*
 * Stand-in for GDT's SplashAD (com.qq.e.ads.splash), which no registry serves. Written from this project's
 * callers: creating it fetches a splash ad for the container; the stand-in serves none, so the listener
 * gets onNoAD, later on the main thread (after fetchDelay ms, if any), and nothing is shown.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(501, "no ad served"));
            }
        }, Math.max(0, fetchDelay));
    }
}

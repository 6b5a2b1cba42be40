/*
 * Stand-in for GDT's SplashADListener (com.qq.e.ads.splash), which no registry serves. Written from this
 * project's callers: the events of a splash ad.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}

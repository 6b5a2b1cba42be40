/*
 * Wraps Android's CountDownTimer so that each tick reports the whole seconds left to an optional
 * callback, and the end is reported as well.
 */
package com.ralvovia.hy.login.account;

import android.os.CountDownTimer;

public class CaptchaCountDownTimer extends CountDownTimer {

    public interface TimerCallback {
        void onTimerTick(long second);
        void onTimerFinished();
    }
    private TimerCallback callback;
    /**
     * With 60000 ms requested, the first tick sees just under 60050 ms left, so it reports 60
     * rather than 59.
     */
    public CaptchaCountDownTimer(long millisInFuture, long intervalInFuture, TimerCallback callback) {
        // extra 50 ms on top of the requested duration
        super(millisInFuture+50, intervalInFuture);
        this.callback = callback;
    }

    @Override
    public void onTick(long l) {
        // Integer division truncates, so 59999 ms gives 59.
        long second = l/1000;
        // A null callback is allowed; ticks and the finish are then dropped.
        if (callback != null) {
            callback.onTimerTick(second);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onTimerFinished();
        }
    }
}

/*
 * Never calls the listener from inside load itself: the result is posted to the main looper, so it
 * always arrives later on the main thread, even when load runs there.
 */
package com.ralvovia.hy.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobad.feeds.NativeErrorCode;

/**
 * Requests feed ads for one ad place. This build holds no feed ad network, so every request ends
 * in {@link AdLoadListener#onFailed}, on the main thread, and the caller keeps its list without ads.
 */
public class AdLoader {
    /**
     * The place id is not kept, so every instance behaves the same.
     */
    public AdLoader(String placeId) {
    }

    public void load(Context context, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is first used here, when the posted task runs, so a null listener
                // fails at that point and not inside load.
                listener.onFailed(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }
}

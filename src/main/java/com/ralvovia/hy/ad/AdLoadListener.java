package com.ralvovia.hy.ad;

import com.baidu.mobad.feeds.NativeErrorCode;

/**
 * Result of one feed ad request made through {@link AdLoader}.
 */
public interface AdLoadListener {
    /** No ad came back, for the given reason. */
    void onFailed(NativeErrorCode nativeErrorCode);

    /** {@code size} ads came back, read through the response by index. */
    void onLoaded(AdNativeResponse adNativeResponse, int size);
}

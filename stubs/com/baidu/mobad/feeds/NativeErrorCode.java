/*
 * Stand-in for the Baidu mobile ads NativeErrorCode (com.baidu.mobad.feeds), which no registry serves.
 * Written from this project's callers (the feed ad load listener): why a native feed ad failed. The
 * stand-in serves no ad, so the one reason is that the load failed.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}

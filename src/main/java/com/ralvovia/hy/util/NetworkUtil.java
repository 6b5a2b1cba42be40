/*
 * Reports whether any network is up by asking NetworkManager for the current network type and
 * treating type 0 as no network.
 */
package com.ralvovia.hy.util;

import android.content.Context;

import com.ralvovia.hy.network.NetworkManager;

/**
 * 网络是否可用
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkManager.getInstance().getNetworkType(context) != 0;
    }

    /** The same check under the name VideoFragment calls. */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}

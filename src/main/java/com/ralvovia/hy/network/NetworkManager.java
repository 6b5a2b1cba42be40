/*
 * Reports the current connection kind through a single, eagerly created instance that holds no
 * state. Every call asks ConnectivityManager afresh, so the answer reflects the moment of the
 * call.
 */
package com.ralvovia.hy.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkManager {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    private NetworkManager() {
    }

    /** 0 = no connected network, 1 = wifi, 2 = mobile or another connected network. */
    public int getNetworkType(Context context) {
        // The application context is used, whatever kind of context is passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than wifi, such as ethernet, returns 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}

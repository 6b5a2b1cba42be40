/*
 * Stand-in for Getui's PushManager (com.igexin.sdk), which no registry serves. Written from this project's
 * callers: initialize turns the push service on and starts the app's push service class,
 * registerPushIntentService names the app's service that receives messages, stopService turns push off
 * and stops the push service. No connection is made: messages come in through GTServiceManager.deliver.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean on;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * No connection is made and no client id is ever issued in this stub, unlike Getui's SDK,
     * which registers the device with its servers.
     */
    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        on = true;
        pushServiceClass = userServiceClass;
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    public synchronized void stopService(Context context) {
        on = false;
        if (pushServiceClass != null) {
            context.stopService(new Intent(context, pushServiceClass));
        }
    }

    synchronized Class<? extends GTIntentService> receiverWhileOn() {
        return on ? intentServiceClass : null;
    }
}

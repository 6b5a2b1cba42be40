/*
 * Stand-in for Getui's GTServiceManager (com.igexin.sdk), which no registry serves. Written from this
 * project's callers: the app's push service forwards its life cycle here (nothing to do, as no connection
 * is kept), and deliver hands a pass-through message to the app's registered GTIntentService while push
 * is on, as the push service does when a message arrives.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
    }

    /**
     * The life cycle calls do nothing in this stub beyond returning START_STICKY, unlike Getui's
     * manager, which runs its push service from them.
     */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Hands the message to the registered GTIntentService; false while push is off or none is registered. */
    public boolean deliver(Context context, GTTransmitMessage message) {
        Class<? extends GTIntentService> receiver = PushManager.getInstance().receiverWhileOn();
        if (receiver == null) {
            return false;
        }
        Intent intent = new Intent(context, receiver);
        intent.putExtra(GTIntentService.EXTRA_TRANSMIT_MESSAGE, message);
        context.startService(intent);
        return true;
    }
}

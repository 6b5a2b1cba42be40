/*
 * Stand-in for Getui's GTIntentService (com.igexin.sdk), which no registry serves. Written from this
 * project's callers: the app's service that receives what the push service hands it. Each start intent
 * from the stand-in push service (GTServiceManager.deliver) carries one pass-through message, which is
 * handed to onReceiveMessageData on the main thread; then the service stops itself.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    static final String EXTRA_TRANSMIT_MESSAGE = "com.igexin.sdk.transmit_message";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only pass-through messages reach the subclass in this stub; the pid, client id, online
        // state, command and notification callbacks are never called, unlike Getui's service.
        if (intent != null && intent.hasExtra(EXTRA_TRANSMIT_MESSAGE)) {
            onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_TRANSMIT_MESSAGE));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Receives Getui push callbacks and turns pass-through messages into screens. onReceiveMessageData
 * decodes the payload bytes with the platform's default charset, parses the JSON into a PushBean
 * with Gson, and branches on its type. Type "1" opens LoadAdsActivity at the bean's url. Any other
 * type starts RedPacketActivity with url and imgUrl, but only while AdsPreferences has frames
 * enabled, and that activity starts FxService. The remaining callbacks only log or do nothing.
 */
package com.ralvovia.hy.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.util.AdsPreferences;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执<br>
 */
public class IntentService extends GTIntentService {

    private Context context;
    private PushBean pushBean;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        this.context = context;

        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        byte[] payload = msg.getPayload();

        String data = new String(payload);

        PushBean pushBean = new Gson().fromJson(data, PushBean.class);
        this.pushBean = pushBean;

        // Type "1" goes straight to the ad page; the frame setting gates only the red-packet path
        // below.
        if (pushBean.getType().equals("1")) {

            Intent intent = new Intent(context, LoadAdsActivity.class);
            // started from a service, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", pushBean.getUrl());
            startActivity(intent);

        } else {

            Log.e("GTIntentService", "onReceiveMessageData: ");
            if (AdsPreferences.getInstance().isFrameEnabled()) {
                String url = pushBean.getUrl();
                String imgUrl = pushBean.getImgurl();
                // RedPacketActivity just passes these extras on to FxService and closes, so the
                // red packet appears as the service's overlay, not as this activity.
                Intent intent = new Intent(this, RedPacketActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("imgUrl", imgUrl);

                startActivity(intent);
            }
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "onReceiveOnlineState: " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult: " + cmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {


    }



}

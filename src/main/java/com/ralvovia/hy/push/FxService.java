/*
 * A started service that shows a floating red-packet ad through RedPacketManager and opens the ad
 * page when it is tapped. Each start reads url and imgUrl from the intent, shows the ad with
 * imgUrl and records diamonds. A tap hides the ad, starts LoadAdsActivity with url and records
 * diamonds again. Destroying the service hides the ad.
 */
package com.ralvovia.hy.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.push.ad.RedPacketManager;

public class FxService extends Service {

    private RedPacketManager adManager;
    private String url;
    private String imgUrl;

    /**
     * url is read when the click happens, so a later start with a new url changes where an ad
     * already on screen leads.
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            adManager.hide(getApplicationContext()) ;

            //打开activity
            Intent intent = new Intent(getApplicationContext(),LoadAdsActivity.class);
            // started from a service, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url",url);
            startActivity(intent);

            DiamondsManager.getInstance().saveDiamonds("frame",12,20);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService gets no binder; the service works only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        url = intent.getStringExtra("url");
        imgUrl = intent.getStringExtra("imgUrl");
        adManager = RedPacketManager.getInstance();
        showAd();
        // a restart after the process died brings the same intent back, never a null one
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.hide(getApplicationContext());
    }


    private void showAd() {
        adManager = RedPacketManager.getInstance();
        adManager.show(this,adClickListener,imgUrl);

        DiamondsManager.getInstance().saveDiamonds(null, 11, 5);
    }
}

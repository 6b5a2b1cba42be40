/*
 * A pass-through activity: it copies the url and imgUrl extras into an intent for FxService,
 * starts that service and finishes at once, so the floating ad comes from the service and this
 * activity does not stay on screen.
 */
package com.ralvovia.hy.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvovia.hy.R;

public class RedPacketActivity extends Activity {
    private String url;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        imgUrl = intent.getStringExtra("imgUrl");
        Intent push = new Intent(this,FxService.class);
        push.putExtra("url",url);
        push.putExtra("imgUrl",imgUrl);
        startService(push);
        finish();
    }

}

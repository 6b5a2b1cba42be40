/*
 * Screen of six ad switch rows. Each tap flips one flag in the AdsPreferences singleton and then
 * redraws every switch image from the stored values. The push flag gates the frame flag: turning
 * push off also turns frame off, and frame cannot be turned on while push is off.
 */
package com.ralvovia.hy.sugar;

import android.os.Bundle;
import android.view.View;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.discover.widget.AdsItemView;
import com.ralvovia.hy.util.AdsPreferences;

/**
 * 广告设置: 各类广告的开关 (与发现页的广告开关同一份设置)
 */
public class AdsSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The row order here must match the order of the flags built in refreshSwitches, because the
     * two are paired by index.
     */
    private static final int[] IDS = {R.id.rl_ads_splash, R.id.rl_ads_banner, R.id.rl_ads_slide, R.id.rl_ads_native,
            R.id.rl_ads_push, R.id.rl_ads_frame};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_setting);
        initTopBar(getString(R.string.sugar_ads_setting_title));
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
        refreshSwitches();
    }

    @Override
    public void onClick(View view) {
        AdsPreferences prefs = AdsPreferences.getInstance();
        switch (view.getId()) {
            case R.id.rl_ads_splash:
                prefs.setSplashEnabled(!prefs.isSplashEnabled());
                break;
            case R.id.rl_ads_banner:
                prefs.setBannerEnabled(!prefs.isBannerEnabled());
                break;
            case R.id.rl_ads_slide:
                prefs.setSlideEnabled(!prefs.isSlideEnabled());
                break;
            case R.id.rl_ads_native:
                prefs.setNativeEnabled(!prefs.isNativeEnabled());
                break;
            case R.id.rl_ads_push:
                prefs.setPushEnabled(!prefs.isPushEnabled());
                // the red packet (frame) needs push, as on the discover page
                if (!prefs.isPushEnabled()) {
                    prefs.setFrameEnabled(false);
                }
                break;
            case R.id.rl_ads_frame:
                // While push is off, a tap on the frame row changes nothing, though the redraw
                // below still runs.
                if (prefs.isPushEnabled()) {
                    prefs.setFrameEnabled(!prefs.isFrameEnabled());
                }
                break;
            default:
                break;
        }
        refreshSwitches();
    }

    /**
     * Redraws all six rows, not just the tapped one, because a push toggle can also change the
     * frame row.
     */
    private void refreshSwitches() {
        AdsPreferences prefs = AdsPreferences.getInstance();
        boolean[] on = {prefs.isSplashEnabled(), prefs.isBannerEnabled(), prefs.isSlideEnabled(), prefs.isNativeEnabled(),
                prefs.isPushEnabled(), prefs.isFrameEnabled()};
        for (int i = 0; i < IDS.length; i++) {
            ((AdsItemView) findViewById(IDS[i])).getCheckBoxView()
                    .setImageResource(on[i] ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        }
    }
}

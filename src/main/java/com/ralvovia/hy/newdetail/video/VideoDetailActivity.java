package com.ralvovia.hy.newdetail.video;

import android.view.View;

import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频详情页面
 *
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Analytics are reported only when tracking is allowed. onPause uses the same check, so the
     * calls stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.shouldTrackAnalytics(this)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.shouldTrackAnalytics(this)) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

}

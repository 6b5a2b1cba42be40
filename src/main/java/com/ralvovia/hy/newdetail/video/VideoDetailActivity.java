/*
 * Forwards a news item's video to VideoActivity and closes itself without showing a layout of its
 * own. It is a BaseActivity with analytics hooks on resume and pause, and it implements
 * View.OnClickListener with an empty body.
 */
package com.ralvovia.hy.newdetail.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.video.VideoActivity;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频详情页面
 *
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The video of the news item passed in plays in VideoActivity (extras "uri" and "title");
     * this screen hands it on and closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsBean newsBean = ActivityRouter.getParcelableExtra(this);
        if (newsBean != null) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("uri", newsBean.getVideoUrl());
            intent.putExtra("title", newsBean.getTitle());
            startActivity(intent);
        }
        // Runs whether or not an item was passed, so a missing NewsBean just closes this screen
        // with nothing started.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session calls are made only when AppUtils reports analytics as enabled;
        // onPause applies the same check.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

}

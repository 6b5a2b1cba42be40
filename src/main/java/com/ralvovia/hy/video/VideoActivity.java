/*
 * Plays one video in an embedded player. The video comes from either the intent's data URI or the
 * "uri" and "title" extras. onCreate binds the views first, because setUpPlayer uses the player
 * field. Playback is released again when the activity pauses.
 */
package com.ralvovia.hy.video;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralvovia.hy.R;

public class VideoActivity extends AppCompatActivity {

    @Bind(R.id.video_player)
    JZVideoPlayerStandard player;
    private String videoPath;
    private String videoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        Uri videoUri = getIntent().getData();
        if (videoUri != null) {
            String uriPath = videoUri.getPath();
            String scheme = videoUri.getScheme();
            videoPath = scheme == null || "file".equals(scheme) ? uriPath : videoUri.toString();
            // The title is the last path segment: /sdcard/a.mp4 gives a.mp4.
            videoTitle = uriPath.substring(uriPath.lastIndexOf("/") + 1, uriPath.length());
        } else {
            // Without a data URI, both values come from extras and are null if those extras are
            // absent.
            videoPath = getIntent().getStringExtra("uri");
            videoTitle = getIntent().getStringExtra("title");
        }
        setUpPlayer();
    }

    private void setUpPlayer() {
        //设置播放start
        JZVideoPlayer.releaseAllVideos();
        // Releasing all videos first keeps any earlier player from playing at the same time as
        // this one.
        player.setUp(videoPath
                , JZVideoPlayer.SCREEN_WINDOW_NORMAL, videoTitle);
        // Clicking the start button starts playback right away, without a tap.
        player.startButton.performClick();
        player.fullscreenButton.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

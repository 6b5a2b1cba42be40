/*
 * Connects VideoActivity's player field to the video_player view inside the given source.
 */
package com.ralvovia.hy.video;

import android.view.View;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.ralvovia.hy.R;

public class VideoActivity$$ViewBinder<T extends com.ralvovia.hy.video.VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the layout has no video_player view.
    view = finder.findRequiredView(source, R.id.video_player, "field 'player'");
    target.player = (JZVideoPlayerStandard) finder.castView(view, R.id.video_player, "field 'player'");
  }

  /**
   * Clearing the field drops the activity's reference to the player view.
   */
  @Override public void unbind(T target) {
    target.player = null;
  }
}

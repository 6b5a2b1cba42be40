/*
 * Connects VideoFragment's videoFrame field to the frame_video container inside the given source.
 */
package com.ralvovia.hy.video;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class VideoFragment$$ViewBinder<T extends com.ralvovia.hy.video.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the inflated layout has no
    // frame_video view.
    view = finder.findRequiredView(source, R.id.frame_video, "field 'videoFrame'");
    target.videoFrame = (FrameLayout) finder.castView(view, R.id.frame_video, "field 'videoFrame'");
  }

  /**
   * Clearing the field drops the fragment's reference to the container view.
   */
  @Override public void unbind(T target) {
    target.videoFrame = null;
  }
}

/*
 * Binds FeedBackActivity for ButterKnife: it sets the feedback editor field by id and wires the
 * submit button's click to onViewClicked, while unbind clears only the field.
 */
package com.ralvovia.hy.mine.settings.feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ev_feed_back_item, "field 'evFeedBackItem'");
    target.evFeedBackItem = finder.castView(view, R.id.ev_feed_back_item, "field 'evFeedBackItem'");
    view = finder.findRequiredView(source, R.id.bt_feed_back_mark, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before its main-thread reset
    // runs, so one tap cannot submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.evFeedBackItem = null;
  }
}

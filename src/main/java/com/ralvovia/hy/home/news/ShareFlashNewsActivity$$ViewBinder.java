/*
 * Binds ShareFlashNewsActivity to its layout: it fills four view fields by id and sends clicks on
 * five ids to the one viewClick method. bind must run before the activity touches those fields,
 * and unbind clears them afterwards.
 */
package com.ralvovia.hy.home.news;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class ShareFlashNewsActivity$$ViewBinder<T extends ShareFlashNewsActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field or method in the description string if
   * the id is absent from source. castView then casts the view to the field's type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_flash_week, "field 'tvFlashWeek'");
    target.tvFlashWeek = finder.castView(view, R.id.tv_flash_week, "field 'tvFlashWeek'");
    view = finder.findRequiredView(source, R.id.tv_flash_time, "field 'tvFlashTime'");
    target.tvFlashTime = finder.castView(view, R.id.tv_flash_time, "field 'tvFlashTime'");
    view = finder.findRequiredView(source, R.id.tv_flash_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_flash_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.share_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.share_scrollview, "field 'scrollView'");
    // Each of the five clickable ids gets its own DebouncingOnClickListener that calls viewClick,
    // so rapid repeat taps are suppressed before they reach the activity. viewClick tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.share_flash_back, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.viewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_flash_wx, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.viewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_flash_wxzone, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.viewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_flash_qq, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.viewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_flash_weibo, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.viewClick(v);
      }
    });
  }

  /**
   * Only the four view fields are nulled. The click listeners stay attached to the views and keep
   * referring to target.
   */
  @Override public void unbind(T target) {
    target.tvFlashWeek = null;
    target.tvFlashTime = null;
    target.tvContent = null;
    target.scrollView = null;
  }
}

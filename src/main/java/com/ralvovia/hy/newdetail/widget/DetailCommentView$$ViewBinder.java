/*
 * Binds the comment tool bar's views to DetailCommentView fields and sends their clicks to one
 * handler. bind looks each id up under the source view, casts it to the field's type and stores it
 * on the target. Eight of the nine views also get a debouncing listener that calls
 * target.onViewClicked with the tapped view; the ninth is only stored. unbind nulls all nine
 * fields so the target no longer holds the views.
 */
package com.ralvovia.hy.newdetail.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class DetailCommentView$$ViewBinder<T extends com.ralvovia.hy.newdetail.widget.DetailCommentView> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted descriptions only feed ButterKnife's error messages. findRequiredView throws if an
   * id is absent from the inflated layout, and castView throws if the view is not of the field's
   * type. So a layout change that drops or retypes one of these ids fails here at bind time, not
   * later as a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_write, "field 'tvCommentWrite' and method 'onViewClicked'");
    target.tvCommentWrite = finder.castView(view, R.id.tv_comment_write, "field 'tvCommentWrite'");
    // DebouncingOnClickListener shares one enabled flag across all its instances. It drops any
    // click that arrives before the re-enable it posts to the main thread has run, so a quick
    // double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment_emoticon, "field 'ivCommentEmoticon' and method 'onViewClicked'");
    target.ivCommentEmoticon = finder.castView(view, R.id.iv_comment_emoticon, "field 'ivCommentEmoticon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment_look, "field 'ivCommentLook' and method 'onViewClicked'");
    target.ivCommentLook = finder.castView(view, R.id.iv_comment_look, "field 'ivCommentLook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onViewClicked'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_comment_icon, "field 'flCommentIcon' and method 'onViewClicked'");
    target.flCommentIcon = finder.castView(view, R.id.fl_comment_icon, "field 'flCommentIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment_collect, "field 'ivCommentCollect' and method 'onViewClicked'");
    target.ivCommentCollect = finder.castView(view, R.id.iv_comment_collect, "field 'ivCommentCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment_share, "field 'ivCommentShare' and method 'onViewClicked'");
    target.ivCommentShare = finder.castView(view, R.id.iv_comment_share, "field 'ivCommentShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_comment_list, "field 'newsDetailCommentList' and method 'onViewClicked'");
    target.newsDetailCommentList = finder.castView(view, R.id.news_detail_comment_list, "field 'newsDetailCommentList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The bottom line is stored without castView because its field is a plain View. It gets no
    // click listener, matching its absence from the @OnClick id list.
    target.newsDetailBoomLine = finder.findRequiredView(source, R.id.news_detail_boom_line, "field 'newsDetailBoomLine'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvCommentWrite = null;
    target.ivCommentEmoticon = null;
    target.ivCommentLook = null;
    target.tvCommentCount = null;
    target.flCommentIcon = null;
    target.ivCommentCollect = null;
    target.ivCommentShare = null;
    target.newsDetailCommentList = null;
    target.newsDetailBoomLine = null;
  }
}

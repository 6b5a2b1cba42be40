/*
 * Connects GraphTextDetailActivity's annotated view fields to the inflated layout and later
 * disconnects them. bind looks up each required view by id through the Finder and casts it into
 * the matching field. For the back and share icons it also installs a click listener that forwards
 * to onViewClicked. unbind sets the same eleven fields back to null, so the activity stops
 * referring to the views.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;
import com.ralvovia.hy.newdetail.widget.DetailCommentView;

/**
 * Generic over T, so one binder serves GraphTextDetailActivity and any subclass. It assigns the
 * activity's package-private fields directly, which works only because it sits in the same
 * package.
 */
public class GraphTextDetailActivity$$ViewBinder<T extends GraphTextDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This local is reused for the two lookups that also get a click listener, since those need
    // the View itself after the cast.
    View view;
    // findRequiredView fails when the id is absent from the layout. The description names both the
    // field and the method, so the failure points at what needed the view.
    view = finder.findRequiredView(source, R.id.news_detail_iv_back, "field 'newsDetailIvBack' and method 'onViewClicked'");
    target.newsDetailIvBack = finder.castView(view, R.id.news_detail_iv_back, "field 'newsDetailIvBack'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newsDetailUserHeadTvAuthor = finder.castView(finder.findRequiredView(source, R.id.news_detail_user_head_tv_author, "field 'newsDetailUserHeadTvAuthor'"), R.id.news_detail_user_head_tv_author, "field 'newsDetailUserHeadTvAuthor'");
    target.newsDetailLlUserInfo = finder.castView(finder.findRequiredView(source, R.id.news_detail_ll_user_info, "field 'newsDetailLlUserInfo'"), R.id.news_detail_ll_user_info, "field 'newsDetailLlUserInfo'");
    view = finder.findRequiredView(source, R.id.news_detail_iv_share, "field 'newsDetailIvShare' and method 'onViewClicked'");
    target.newsDetailIvShare = finder.castView(view, R.id.news_detail_iv_share, "field 'newsDetailIvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields have no handler, so lookup and cast are chained in a single expression.
    target.newsDetailHead = finder.castView(finder.findRequiredView(source, R.id.news_detail_head, "field 'newsDetailHead'"), R.id.news_detail_head, "field 'newsDetailHead'");
    target.newsDetailCommentRv = finder.castView(finder.findRequiredView(source, R.id.news_detail_comment_rv, "field 'newsDetailCommentRv'"), R.id.news_detail_comment_rv, "field 'newsDetailCommentRv'");
    target.newsDetailContent = finder.castView(finder.findRequiredView(source, R.id.news_detail_content, "field 'newsDetailContent'"), R.id.news_detail_content, "field 'newsDetailContent'");
    target.stateLayout = finder.castView(finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'"), R.id.state_layout, "field 'stateLayout'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.news_detail_progressbar, "field 'progressBar'"), R.id.news_detail_progressbar, "field 'progressBar'");
    target.newsDetailCommentTooBar = finder.castView(finder.findRequiredView(source, R.id.news_detail_comment_too_bar, "field 'newsDetailCommentTooBar'"), R.id.news_detail_comment_too_bar, "field 'newsDetailCommentTooBar'");
    target.newsDetailUserHeadIvImage = finder.castView(finder.findRequiredView(source, R.id.news_detail_user_head_iv_image, "field 'newsDetailUserHeadIvImage'"), R.id.news_detail_user_head_iv_image, "field 'newsDetailUserHeadIvImage'");
  }

  @Override
  public void unbind(T target) {
    // unbind has to clear every field that bind sets; a field bound above but missing here would
    // keep its view referenced after unbinding.
    target.newsDetailIvBack = null;
    target.newsDetailUserHeadTvAuthor = null;
    target.newsDetailLlUserInfo = null;
    target.newsDetailIvShare = null;
    target.newsDetailHead = null;
    target.newsDetailCommentRv = null;
    target.newsDetailContent = null;
    target.stateLayout = null;
    target.progressBar = null;
    target.newsDetailCommentTooBar = null;
    target.newsDetailUserHeadIvImage = null;
  }
}

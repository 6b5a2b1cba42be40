/*
 * Wires the photo-group detail screen's views into PhotoGroupDetailActivity. bind looks up each
 * view by ID in source, casts it to the field's type and stores it on the target, and unbind
 * clears those fields again. The content frame and the back icon also get click listeners that
 * forward to the target's onViewClicked, which tells the two apart by view ID. Every lookup goes
 * through findRequiredView, so a layout lacking any of these IDs makes bind fail rather than leave
 * a field null.
 */
package com.ralvovia.hy.newdetail.photogroup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class PhotoGroupDetailActivity$$ViewBinder<T extends PhotoGroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_detail_viewpager, "field 'newsDetailViewpager'");
    target.newsDetailViewpager = finder.castView(view, R.id.news_detail_viewpager, "field 'newsDetailViewpager'");
    view = finder.findRequiredView(source, R.id.news_detail_content, "field 'newsDetailContent' and method 'onViewClicked'");
    target.newsDetailContent = finder.castView(view, R.id.news_detail_content, "field 'newsDetailContent'");
    // The debouncing listener ignores a click that lands before the previous click has been
    // cleared on the main thread, so rapid repeats do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_iv_back, "field 'newsDetailIvBack' and method 'onViewClicked'");
    target.newsDetailIvBack = finder.castView(view, R.id.news_detail_iv_back, "field 'newsDetailIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_user_head_iv_image, "field 'newsDetailUserHeadIvImage'");
    target.newsDetailUserHeadIvImage = finder.castView(view, R.id.news_detail_user_head_iv_image, "field 'newsDetailUserHeadIvImage'");
    view = finder.findRequiredView(source, R.id.news_detail_user_head_tv_author, "field 'newsDetailUserHeadTvAuthor'");
    target.newsDetailUserHeadTvAuthor = finder.castView(view, R.id.news_detail_user_head_tv_author, "field 'newsDetailUserHeadTvAuthor'");
    view = finder.findRequiredView(source, R.id.news_detail_ll_user_info, "field 'newsDetailLlUserInfo'");
    target.newsDetailLlUserInfo = finder.castView(view, R.id.news_detail_ll_user_info, "field 'newsDetailLlUserInfo'");
    view = finder.findRequiredView(source, R.id.news_detail_iv_share, "field 'newsDetailIvShare'");
    target.newsDetailIvShare = finder.castView(view, R.id.news_detail_iv_share, "field 'newsDetailIvShare'");
    view = finder.findRequiredView(source, R.id.news_detail_top_line, "field 'newsDetailTopLine'");
    // The field is declared as a plain View, so no cast is needed here.
    target.newsDetailTopLine = view;
    view = finder.findRequiredView(source, R.id.news_detail_head, "field 'newsDetailHead'");
    target.newsDetailHead = finder.castView(view, R.id.news_detail_head, "field 'newsDetailHead'");
    view = finder.findRequiredView(source, R.id.news_detail_tv, "field 'newsDetailTv'");
    target.newsDetailTv = finder.castView(view, R.id.news_detail_tv, "field 'newsDetailTv'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.newsDetailViewpager = null;
    target.newsDetailContent = null;
    target.newsDetailIvBack = null;
    target.newsDetailUserHeadIvImage = null;
    target.newsDetailUserHeadTvAuthor = null;
    target.newsDetailLlUserInfo = null;
    target.newsDetailIvShare = null;
    target.newsDetailTopLine = null;
    target.newsDetailHead = null;
    target.newsDetailTv = null;
  }
}

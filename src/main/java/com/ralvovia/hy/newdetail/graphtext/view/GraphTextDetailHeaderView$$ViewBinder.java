/*
 * Binds the header view's fields to the views of its inflated layout and routes clicks back to it.
 * bind looks up each of the 26 ids in source, stores it in the matching field of target, and puts
 * a debouncing click listener on seven of them that calls target.onViewClicked. unbind sets the
 * same 26 fields back to null. The header view triggers bind once, from its constructor, through
 * ButterKnife.bind(this), which finds this class by its name.
 */
package com.ralvovia.hy.newdetail.graphtext.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * T may be the header view or a subclass of it, so the same binder fills the fields that the
 * header view declares.
 */
public class GraphTextDetailHeaderView$$ViewBinder<T extends GraphTextDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view found by each lookup stays in this local so that a click listener can be attached
    // to it. Later code uses the cast field instead.
    View view;
    // findRequiredView fails with the given description when the id is missing from source, so
    // every id listed here must exist in the layout the header inflates before binding.
    view = finder.findRequiredView(source, R.id.header_text_news_detail_iv_avatar, "field 'headerTextNewsDetailIvAvatar'");
    // castView converts the found view to the declared type of the field. If the layout element
    // has another type, the description string goes into the error instead of a bare
    // ClassCastException.
    target.headerTextNewsDetailIvAvatar = finder.castView(view, R.id.header_text_news_detail_iv_avatar, "field 'headerTextNewsDetailIvAvatar'");
    view = finder.findRequiredView(source, R.id.header_text_news_detail_tv_author, "field 'headerTextNewsDetailTvAuthor'");
    target.headerTextNewsDetailTvAuthor = finder.castView(view, R.id.header_text_news_detail_tv_author, "field 'headerTextNewsDetailTvAuthor'");
    view = finder.findRequiredView(source, R.id.header_text_news_detail_tv_time, "field 'headerTextNewsDetailTvTime'");
    target.headerTextNewsDetailTvTime = finder.castView(view, R.id.header_text_news_detail_tv_time, "field 'headerTextNewsDetailTvTime'");
    view = finder.findRequiredView(source, R.id.header_text_news_detail_ll_info, "field 'headerTextNewsDetailLlInfo'");
    target.headerTextNewsDetailLlInfo = finder.castView(view, R.id.header_text_news_detail_ll_info, "field 'headerTextNewsDetailLlInfo'");
    view = finder.findRequiredView(source, R.id.header_text_news_detail_wv_content, "field 'headerTextNewsDetailWvContent'");
    target.headerTextNewsDetailWvContent = finder.castView(view, R.id.header_text_news_detail_wv_content, "field 'headerTextNewsDetailWvContent'");
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'flKeyword'");
    target.flKeyword = finder.castView(view, R.id.fl_keyword, "field 'flKeyword'");
    // The description names both the field and the method because a missing view breaks both the
    // field and the click routing.
    view = finder.findRequiredView(source, R.id.detail_origlink, "field 'detailOriglink' and method 'onViewClicked'");
    target.detailOriglink = finder.castView(view, R.id.detail_origlink, "field 'detailOriglink'");
    // DebouncingOnClickListener swallows a second click that arrives before its pending re-enable
    // runs, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners forward to the same method, which tells the source apart by the
        // view's id. Each listener captures target, which is why the parameter is final.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_detail_like, "field 'cbDetailLike'");
    target.cbDetailLike = finder.castView(view, R.id.cb_detail_like, "field 'cbDetailLike'");
    view = finder.findRequiredView(source, R.id.tv_detail_like_count, "field 'tvDetailLikeCount'");
    target.tvDetailLikeCount = finder.castView(view, R.id.tv_detail_like_count, "field 'tvDetailLikeCount'");
    view = finder.findRequiredView(source, R.id.ll_detail_like, "field 'llDetailLike' and method 'onViewClicked'");
    target.llDetailLike = finder.castView(view, R.id.ll_detail_like, "field 'llDetailLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_report, "field 'tvDetailReport'");
    target.tvDetailReport = finder.castView(view, R.id.tv_detail_report, "field 'tvDetailReport'");
    view = finder.findRequiredView(source, R.id.btn_detail_report, "field 'btnDetailReport'");
    target.btnDetailReport = finder.castView(view, R.id.btn_detail_report, "field 'btnDetailReport'");
    view = finder.findRequiredView(source, R.id.ll_detail_report, "field 'llDetailReport' and method 'onViewClicked'");
    target.llDetailReport = finder.castView(view, R.id.ll_detail_report, "field 'llDetailReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_detail_recommended_read, "field 'rvDetailRecommendedRead'");
    target.rvDetailRecommendedRead = finder.castView(view, R.id.rv_detail_recommended_read, "field 'rvDetailRecommendedRead'");
    view = finder.findRequiredView(source, R.id.header_text_news_detail_tv_title, "field 'headerTextNewsDetailTvTitle'");
    target.headerTextNewsDetailTvTitle = finder.castView(view, R.id.header_text_news_detail_tv_title, "field 'headerTextNewsDetailTvTitle'");
    view = finder.findRequiredView(source, R.id.rv_detail_relevant_read, "field 'rvDetailRelevantRead'");
    target.rvDetailRelevantRead = finder.castView(view, R.id.rv_detail_relevant_read, "field 'rvDetailRelevantRead'");
    view = finder.findRequiredView(source, R.id.tv_detail_relevant, "field 'tvDetailRelevant'");
    target.tvDetailRelevant = finder.castView(view, R.id.tv_detail_relevant, "field 'tvDetailRelevant'");
    view = finder.findRequiredView(source, R.id.tv_detail_recommended, "field 'tvDetailRecommended'");
    target.tvDetailRecommended = finder.castView(view, R.id.tv_detail_recommended, "field 'tvDetailRecommended'");
    view = finder.findRequiredView(source, R.id.iv_detail_ads_first, "field 'ivDetailAdsFirst' and method 'onViewClicked'");
    target.ivDetailAdsFirst = finder.castView(view, R.id.iv_detail_ads_first, "field 'ivDetailAdsFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_detail_ads_second, "field 'ivDetailAdsSecond' and method 'onViewClicked'");
    target.ivDetailAdsSecond = finder.castView(view, R.id.iv_detail_ads_second, "field 'ivDetailAdsSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_detail_ads_third, "field 'ivDetailAdsThird' and method 'onViewClicked'");
    target.ivDetailAdsThird = finder.castView(view, R.id.iv_detail_ads_third, "field 'ivDetailAdsThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_detail_ads_four, "field 'ivDetailAdsFour' and method 'onViewClicked'");
    target.ivDetailAdsFour = finder.castView(view, R.id.iv_detail_ads_four, "field 'ivDetailAdsFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_detail_ads, "field 'llDetailAds'");
    target.llDetailAds = finder.castView(view, R.id.ll_detail_ads, "field 'llDetailAds'");
    view = finder.findRequiredView(source, R.id.news_detail_comment_tv, "field 'newsDetailCommentTv'");
    target.newsDetailCommentTv = finder.castView(view, R.id.news_detail_comment_tv, "field 'newsDetailCommentTv'");
    view = finder.findRequiredView(source, R.id.news_detail_comment_line, "field 'newsDetailCommentLine'");
    // There is no castView here because the field's declared type is plain View.
    target.newsDetailCommentLine = view;
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
  }

  /**
   * unbind nulls every field that bind set. It does not remove the seven click listeners, so those
   * views still call target.onViewClicked if clicked afterwards.
   */
  @Override
  public void unbind(T target) {
    // These lines mirror bind's order. After unbind, any code in the target that touches these
    // fields gets null.
    target.headerTextNewsDetailIvAvatar = null;
    target.headerTextNewsDetailTvAuthor = null;
    target.headerTextNewsDetailTvTime = null;
    target.headerTextNewsDetailLlInfo = null;
    target.headerTextNewsDetailWvContent = null;
    target.flKeyword = null;
    target.detailOriglink = null;
    target.cbDetailLike = null;
    target.tvDetailLikeCount = null;
    target.llDetailLike = null;
    target.tvDetailReport = null;
    target.btnDetailReport = null;
    target.llDetailReport = null;
    target.rvDetailRecommendedRead = null;
    target.headerTextNewsDetailTvTitle = null;
    target.rvDetailRelevantRead = null;
    target.tvDetailRelevant = null;
    target.tvDetailRecommended = null;
    target.ivDetailAdsFirst = null;
    target.ivDetailAdsSecond = null;
    target.ivDetailAdsThird = null;
    target.ivDetailAdsFour = null;
    target.llDetailAds = null;
    target.newsDetailCommentTv = null;
    target.newsDetailCommentLine = null;
    target.btnFollow = null;
  }
}

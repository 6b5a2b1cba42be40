/*
 * Binds the fifteen annotated view fields of DiscoverGetDiamondsActivity to the views with
 * matching ids, and clears them again. bind looks up each view in the given source, casts it to
 * the field's declared type and stores it on the target. unbind sets the same fifteen fields to
 * null, so the activity stops holding those views.
 */
package com.ralvovia.hy.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverGetDiamondsActivity$$ViewBinder<T extends DiscoverGetDiamondsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source may be an Activity or a View, depending on the Finder. Each lookup is required, so
   * every listed id must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up the view by id and then casts it to the type of the named field.
    // The quoted field name is used only to describe a failed lookup or cast.
    view = finder.findRequiredView(source, R.id.rl_item_view_register, "field 'registerView'");
    target.registerView = finder.castView(view, R.id.rl_item_view_register, "field 'registerView'");
    view = finder.findRequiredView(source, R.id.rl_item_view_sign, "field 'signView'");
    target.signView = finder.castView(view, R.id.rl_item_view_sign, "field 'signView'");
    view = finder.findRequiredView(source, R.id.rl_item_view_share_app, "field 'shareAppView'");
    target.shareAppView = finder.castView(view, R.id.rl_item_view_share_app, "field 'shareAppView'");
    view = finder.findRequiredView(source, R.id.rl_item_view_share_news, "field 'shareNewsView'");
    target.shareNewsView = finder.castView(view, R.id.rl_item_view_share_news, "field 'shareNewsView'");
    view = finder.findRequiredView(source, R.id.rl_ads_splash, "field 'adsSplash'");
    target.adsSplash = finder.castView(view, R.id.rl_ads_splash, "field 'adsSplash'");
    view = finder.findRequiredView(source, R.id.rl_ads_banner, "field 'adsBanner'");
    target.adsBanner = finder.castView(view, R.id.rl_ads_banner, "field 'adsBanner'");
    view = finder.findRequiredView(source, R.id.rl_ads_slide, "field 'adsSlide'");
    target.adsSlide = finder.castView(view, R.id.rl_ads_slide, "field 'adsSlide'");
    view = finder.findRequiredView(source, R.id.rl_ads_native, "field 'adsNative'");
    target.adsNative = finder.castView(view, R.id.rl_ads_native, "field 'adsNative'");
    view = finder.findRequiredView(source, R.id.rl_ads_push, "field 'adsPush'");
    target.adsPush = finder.castView(view, R.id.rl_ads_push, "field 'adsPush'");
    view = finder.findRequiredView(source, R.id.rl_ads_frame, "field 'adsFrame'");
    target.adsFrame = finder.castView(view, R.id.rl_ads_frame, "field 'adsFrame'");
    // The three TextViews and two LinearLayouts bound from here on are cast to those types instead
    // of AdsItemView.
    view = finder.findRequiredView(source, R.id.discover_diamonds_count, "field 'countView'");
    target.countView = finder.castView(view, R.id.discover_diamonds_count, "field 'countView'");
    view = finder.findRequiredView(source, R.id.tv_unget_diamonds_count, "field 'ungetCountView'");
    target.ungetCountView = finder.castView(view, R.id.tv_unget_diamonds_count, "field 'ungetCountView'");
    view = finder.findRequiredView(source, R.id.tv_all_submit, "field 'allSubmitView'");
    target.allSubmitView = finder.castView(view, R.id.tv_all_submit, "field 'allSubmitView'");
    view = finder.findRequiredView(source, R.id.ll_no_diamonds, "field 'noDiamondsLayout'");
    target.noDiamondsLayout = finder.castView(view, R.id.ll_no_diamonds, "field 'noDiamondsLayout'");
    view = finder.findRequiredView(source, R.id.ll_btn_layout, "field 'btnLayout'");
    target.btnLayout = finder.castView(view, R.id.ll_btn_layout, "field 'btnLayout'");
  }

  /**
   * This nulls exactly the fields that bind set. Code that reads these fields after unbind will
   * get null.
   */
  @Override public void unbind(T target) {
    target.registerView = null;
    target.signView = null;
    target.shareAppView = null;
    target.shareNewsView = null;
    target.adsSplash = null;
    target.adsBanner = null;
    target.adsSlide = null;
    target.adsNative = null;
    target.adsPush = null;
    target.adsFrame = null;
    target.countView = null;
    target.ungetCountView = null;
    target.allSubmitView = null;
    target.noDiamondsLayout = null;
    target.btnLayout = null;
  }
}

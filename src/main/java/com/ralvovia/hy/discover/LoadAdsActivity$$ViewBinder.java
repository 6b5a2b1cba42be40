/*
 * Binds LoadAdsActivity's web view and progress bar to their layout views by id, looking each one
 * up as required and casting it to the field type; unbind clears both fields so the activity no
 * longer holds the views.
 */
package com.ralvovia.hy.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class LoadAdsActivity$$ViewBinder<T extends com.ralvovia.hy.discover.LoadAdsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_ads_wv, "field 'wvLoadAds'");
    target.wvLoadAds = finder.castView(view, R.id.load_ads_wv, "field 'wvLoadAds'");
    view = finder.findRequiredView(source, R.id.news_detail_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.news_detail_progressbar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.wvLoadAds = null;
    target.progressBar = null;
  }
}

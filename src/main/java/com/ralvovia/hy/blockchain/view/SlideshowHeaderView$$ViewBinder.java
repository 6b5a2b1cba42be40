/*
 * Binds the five views of the slideshow header into its fields by resource id and clears them
 * again. bind looks up each id in the source view and casts it to the field's type. ButterKnife
 * uses the quoted field name in the error it reports when a required view is absent. unbind sets
 * the same five fields to null so the header no longer holds the views.
 */
package com.ralvovia.hy.blockchain.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class SlideshowHeaderView$$ViewBinder<T extends SlideshowHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hyvp_tab_detail_topnews, "field 'hyvpTabDetailTopnews'");
    target.hyvpTabDetailTopnews = finder.castView(view, R.id.hyvp_tab_detail_topnews, "field 'hyvpTabDetailTopnews'");
    view = finder.findRequiredView(source, R.id.slide_tag, "field 'slideTag'");
    target.slideTag = finder.castView(view, R.id.slide_tag, "field 'slideTag'");
    view = finder.findRequiredView(source, R.id.tv_tab_detail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_tab_detail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ll_tab_detail_point_group, "field 'llPointGroup'");
    target.llPointGroup = finder.castView(view, R.id.ll_tab_detail_point_group, "field 'llPointGroup'");
  }

  @Override public void unbind(T target) {
    target.hyvpTabDetailTopnews = null;
    target.slideTag = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.llPointGroup = null;
  }
}

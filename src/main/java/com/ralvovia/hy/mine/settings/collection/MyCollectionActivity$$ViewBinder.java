/*
 * Wires the collection screen's five views into the activity's fields and releases them again.
 * bind looks up each id in source, failing with the quoted field name if a view is missing or has
 * the wrong type; unbind sets the same five fields back to null.
 */
package com.ralvovia.hy.mine.settings.collection;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;

public class MyCollectionActivity$$ViewBinder<T extends com.ralvovia.hy.mine.settings.collection.MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; fields are assigned directly, which is why the
    // activity's bound fields cannot be private.
    View view;
    view = finder.findRequiredView(source, R.id.activity_column_content_ryv, "field 'activityColumnContentRyv'");
    target.activityColumnContentRyv = (NewsRecyclerView) finder.castView(view, R.id.activity_column_content_ryv, "field 'activityColumnContentRyv'");
    view = finder.findRequiredView(source, R.id.activity_column_content_bgarfl, "field 'activityColumnContentBgarfl'");
    target.activityColumnContentBgarfl = (BGARefreshLayout) finder.castView(view, R.id.activity_column_content_bgarfl, "field 'activityColumnContentBgarfl'");
    view = finder.findRequiredView(source, R.id.collection_default_bg_ll, "field 'collectionDefaultBgLl'");
    target.collectionDefaultBgLl = (LinearLayout) finder.castView(view, R.id.collection_default_bg_ll, "field 'collectionDefaultBgLl'");
    view = finder.findRequiredView(source, R.id.collection_net_error_ll, "field 'collectionNetErrorLl'");
    target.collectionNetErrorLl = (LinearLayout) finder.castView(view, R.id.collection_net_error_ll, "field 'collectionNetErrorLl'");
    view = finder.findRequiredView(source, R.id.collection_no_collect_bg_ll, "field 'collectionNoCollectBgLl'");
    target.collectionNoCollectBgLl = (LinearLayout) finder.castView(view, R.id.collection_no_collect_bg_ll, "field 'collectionNoCollectBgLl'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field bound above drops the activity's references to the view tree, so this
    // list must match the one in bind.
    target.activityColumnContentRyv = null;
    target.activityColumnContentBgarfl = null;
    target.collectionDefaultBgLl = null;
    target.collectionNetErrorLl = null;
    target.collectionNoCollectBgLl = null;
  }
}

/*
 * Binds ProvincePickActivity's city list RecyclerView for ButterKnife: bind looks the view up by
 * id and casts it into the target field, and unbind clears that field again.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class ProvincePickActivity$$ViewBinder<T extends ProvincePickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so it fails with the quoted field name if the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.province_city_pick_recycler_view, "field 'mCityRecyclerView'");
    target.mCityRecyclerView = finder.castView(view, R.id.province_city_pick_recycler_view, "field 'mCityRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mCityRecyclerView = null;
  }
}

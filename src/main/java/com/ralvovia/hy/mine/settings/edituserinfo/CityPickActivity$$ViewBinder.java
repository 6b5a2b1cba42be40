/*
 * Butter Knife binder for the city picker. bind looks up the required recycler view by id and
 * assigns it to the activity field, and unbind sets that field back to null.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class CityPickActivity$$ViewBinder<T extends CityPickActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails at bind time if the layout has no view with this id.
        target.mCityRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.province_city_pick_recycler_view, "field 'mCityRecyclerView'"), R.id.province_city_pick_recycler_view, "field 'mCityRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mCityRecyclerView = null;
    }
}

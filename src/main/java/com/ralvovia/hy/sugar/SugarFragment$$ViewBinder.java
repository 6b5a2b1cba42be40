/*
 * Binds the views of a SugarFragment's layout to its fields and routes clicks on four of them to
 * its onViewClick method. bind must run after the layout is inflated, because every lookup is a
 * required find on the source. unbind only clears the fields that bind filled.
 */
package com.ralvovia.hy.sugar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * The type parameter lets the same binder fill fields of SugarFragment or any subclass of it.
 */
public class SugarFragment$$ViewBinder<T extends SugarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView searches source for the id and fails with the quoted description if the
        // view is absent; castView then casts the found view to the field's declared type.
        target.tvTodaySugar = finder.castView((View) finder.findRequiredView(source, R.id.tv_today_sugar, "field 'tvTodaySugar'"), R.id.tv_today_sugar, "field 'tvTodaySugar'");
        target.tvTotalSugar = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_sugar, "field 'tvTotalSugar'"), R.id.tv_total_sugar, "field 'tvTotalSugar'");
        target.sugarActionsLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_sugar_actions, "field 'sugarActionsLayout'"), R.id.ll_sugar_actions, "field 'sugarActionsLayout'");
        target.llSugar = finder.castView((View) finder.findRequiredView(source, R.id.ll_sugar, "field 'llSugar'"), R.id.ll_sugar, "field 'llSugar'");
        target.discoverSugarNameLayout = finder.castView((View) finder.findRequiredView(source, R.id.discover_sugar_name_ll, "field 'discoverSugarNameLayout'"), R.id.discover_sugar_name_ll, "field 'discoverSugarNameLayout'");
        target.discoverSugarLayout = finder.castView((View) finder.findRequiredView(source, R.id.discover_sugar_ll, "field 'discoverSugarLayout'"), R.id.discover_sugar_ll, "field 'discoverSugarLayout'");
        target.llfragmentNewsDefaultBg = finder.castView((View) finder.findRequiredView(source, R.id.fragment_news_list_default_bg_ll, "field 'llfragmentNewsDefaultBg'"), R.id.fragment_news_list_default_bg_ll, "field 'llfragmentNewsDefaultBg'");
        // One local view is reused for each click target, so the listener has to be set before the
        // next lookup overwrites it.
        View view;
        // The error panel is looked up once and serves as both a field and a click target, which
        // is why its description names both.
        view = (View) finder.findRequiredView(source, R.id.fragment_news_list_net_error_ll, "field 'llfragmentNewsNetError' and method 'onViewClick'");
        target.llfragmentNewsNetError = finder.castView(view, R.id.fragment_news_list_net_error_ll, "field 'llfragmentNewsNetError'");
        // DebouncingOnClickListener calls doClick only for the first of several clicks that arrive
        // in quick succession, so a double tap does not run onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The records label, secret layout and total layout are click targets only, with no field
        // to assign.
        view = (View) finder.findRequiredView(source, R.id.tv_sugar_records, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_sugar_secret, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_total_sugar, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Nulls only the fields; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.tvTodaySugar = null;
        target.tvTotalSugar = null;
        target.sugarActionsLayout = null;
        target.llSugar = null;
        target.discoverSugarNameLayout = null;
        target.discoverSugarLayout = null;
        target.llfragmentNewsDefaultBg = null;
        target.llfragmentNewsNetError = null;
    }
}

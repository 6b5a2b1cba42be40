/*
 * Looks up the five views MyFollowActivity needs and stores them in its fields, then clears those
 * fields again on unbind. bind takes each view by id from source and casts it to the field's type.
 * The string passed with each lookup names the field, for use in any error it raises. unbind only
 * nulls the references, so the activity must not touch these views after it runs.
 */
package com.ralvovia.hy.mine.settings.follow;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;

public class MyFollowActivity$$ViewBinder<T extends MyFollowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent from source, so
        // each cast below always receives a real view.
        view = (View) finder.findRequiredView(source, R.id.activity_follow_content_ryv, "field 'activityFollowContentRyv'");
        target.activityFollowContentRyv = (NewsRecyclerView) finder.castView(view, R.id.activity_follow_content_ryv, "field 'activityFollowContentRyv'");
        view = (View) finder.findRequiredView(source, R.id.activity_follow_content_bgarfl, "field 'activityFollowContentBgarfl'");
        target.activityFollowContentBgarfl = (BGARefreshLayout) finder.castView(view, R.id.activity_follow_content_bgarfl, "field 'activityFollowContentBgarfl'");
        view = (View) finder.findRequiredView(source, R.id.follow_no_collect_bg_ll, "field 'followNoCollectBgLl'");
        target.followNoCollectBgLl = (LinearLayout) finder.castView(view, R.id.follow_no_collect_bg_ll, "field 'followNoCollectBgLl'");
        view = (View) finder.findRequiredView(source, R.id.follow_default_bg_ll, "field 'followDefaultBgLl'");
        target.followDefaultBgLl = (LinearLayout) finder.castView(view, R.id.follow_default_bg_ll, "field 'followDefaultBgLl'");
        view = (View) finder.findRequiredView(source, R.id.follow_net_error_ll, "field 'followNetErrorLl'");
        target.followNetErrorLl = (LinearLayout) finder.castView(view, R.id.follow_net_error_ll, "field 'followNetErrorLl'");
    }

    @Override
    public void unbind(T target) {
        target.activityFollowContentRyv = null;
        target.activityFollowContentBgarfl = null;
        target.followNoCollectBgLl = null;
        target.followDefaultBgLl = null;
        target.followNetErrorLl = null;
    }
}

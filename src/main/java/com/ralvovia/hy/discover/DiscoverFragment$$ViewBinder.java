/*
 * Connects DiscoverFragment's annotated fields and its click handler to the views of an inflated
 * layout. bind looks up each id in source through the Butterknife Finder, casts the view to the
 * field's declared type and stores it on the target. For clickable ids it also installs a
 * debounced listener that passes the clicked view to target.onClick, which then branches on the
 * view id. unbind only nulls the fields again, so bind must run before any field is used and
 * unbind after the last use.
 */
package com.ralvovia.hy.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;
import com.ralvovia.hy.discover.widget.AdsItemView;
import com.ralvovia.hy.discover.widget.MenuTabView;

/**
 * Typed on T so one binder serves DiscoverFragment and any subclass of it; ButterKnife.bind finds
 * this class by name and drives both methods.
 */
public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id here is required: findRequiredView fails with an error naming the quoted field or
     * method when the id is missing from source. Removing a view from the layout therefore breaks
     * binding, even for a click-only id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each field assignment and listener must follow
        // its own findRequiredView call before the next lookup overwrites view.
        View view;
        // The quoted description only feeds error messages; it names both the field and onClick
        // because this id serves both roles.
        view = (View) finder.findRequiredView(source, R.id.iv_top_bar_share, "field 'ivTopBarShare' and method 'onClick'");
        // castView checks the found view against ImageView and reports the field name on a
        // mismatch, so changing the element type in the layout needs a matching field type.
        target.ivTopBarShare = (ImageView) finder.castView(view, R.id.iv_top_bar_share, "field 'ivTopBarShare'");
        // DebouncingOnClickListener suppresses a rapid repeat click before calling doClick; all
        // thirteen click ids end in the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here the plain field bindings start; these layouts are only read, shown or hidden
        // by the fragment and get no listener.
        view = (View) finder.findRequiredView(source, R.id.discover_menu_tab_ll, "field 'discoverMenuTabLayout'");
        target.discoverMenuTabLayout = (LinearLayout) finder.castView(view, R.id.discover_menu_tab_ll, "field 'discoverMenuTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.discover_sugar_name_ll, "field 'discoverSugarNameLayout'");
        target.discoverSugarNameLayout = (LinearLayout) finder.castView(view, R.id.discover_sugar_name_ll, "field 'discoverSugarNameLayout'");
        view = (View) finder.findRequiredView(source, R.id.discover_sugar_ll, "field 'discoverSugarLayout'");
        target.discoverSugarLayout = (LinearLayout) finder.castView(view, R.id.discover_sugar_ll, "field 'discoverSugarLayout'");
        view = (View) finder.findRequiredView(source, R.id.discover_default_bg_ll, "field 'discoverDefaultBgLl'");
        target.discoverDefaultBgLl = (LinearLayout) finder.castView(view, R.id.discover_default_bg_ll, "field 'discoverDefaultBgLl'");
        view = (View) finder.findRequiredView(source, R.id.discover_net_error_ll, "field 'discoverNetErrorLl'");
        target.discoverNetErrorLl = (LinearLayout) finder.castView(view, R.id.discover_net_error_ll, "field 'discoverNetErrorLl'");
        view = (View) finder.findRequiredView(source, R.id.ll_ads_show, "field 'adsShowLayout'");
        target.adsShowLayout = (LinearLayout) finder.castView(view, R.id.ll_ads_show, "field 'adsShowLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_headimage, "field 'headImageView'");
        target.headImageView = (ImageView) finder.castView(view, R.id.iv_headimage, "field 'headImageView'");
        // tv_sign is both a field and a click source; the fragment later calls setClickable(false)
        // on it, which stops this listener from firing.
        view = (View) finder.findRequiredView(source, R.id.tv_sign, "field 'signView' and method 'onClick'");
        target.signView = (TextView) finder.castView(view, R.id.tv_sign, "field 'signView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_diamonds_count, "field 'diamondsCountView' and method 'onClick'");
        target.diamondsCountView = (TextView) finder.castView(view, R.id.tv_diamonds_count, "field 'diamondsCountView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_sugar_name, "field 'sugarView'");
        target.sugarView = (TextView) finder.castView(view, R.id.tv_sugar_name, "field 'sugarView'");
        view = (View) finder.findRequiredView(source, R.id.iv_control_ads_show, "field 'showAdsView'");
        target.showAdsView = (ImageView) finder.castView(view, R.id.iv_control_ads_show, "field 'showAdsView'");
        view = (View) finder.findRequiredView(source, R.id.mtv_tab_register, "field 'registerView' and method 'onClick'");
        target.registerView = (MenuTabView) finder.castView(view, R.id.mtv_tab_register, "field 'registerView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mtv_tab_share_news, "field 'shareNewsView' and method 'onClick'");
        target.shareNewsView = (MenuTabView) finder.castView(view, R.id.mtv_tab_share_news, "field 'shareNewsView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mtv_tab_share_app, "field 'shareAppView' and method 'onClick'");
        target.shareAppView = (MenuTabView) finder.castView(view, R.id.mtv_tab_share_app, "field 'shareAppView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bage_view, "field 'bageView'");
        // bageView is declared as a plain View, so the found view is stored without a castView
        // check.
        target.bageView = view;
        view = (View) finder.findRequiredView(source, R.id.rl_ads_splash, "field 'adsSplash' and method 'onClick'");
        target.adsSplash = (AdsItemView) finder.castView(view, R.id.rl_ads_splash, "field 'adsSplash'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_ads_banner, "field 'adsBanner' and method 'onClick'");
        target.adsBanner = (AdsItemView) finder.castView(view, R.id.rl_ads_banner, "field 'adsBanner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_ads_slide, "field 'adsSlide' and method 'onClick'");
        target.adsSlide = (AdsItemView) finder.castView(view, R.id.rl_ads_slide, "field 'adsSlide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_ads_native, "field 'adsNative' and method 'onClick'");
        target.adsNative = (AdsItemView) finder.castView(view, R.id.rl_ads_native, "field 'adsNative'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_ads_push, "field 'adsPush' and method 'onClick'");
        target.adsPush = (AdsItemView) finder.castView(view, R.id.rl_ads_push, "field 'adsPush'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_ads_frame, "field 'adsFrame' and method 'onClick'");
        target.adsFrame = (AdsItemView) finder.castView(view, R.id.rl_ads_frame, "field 'adsFrame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ll_control_ads_show has a click handler but no field, so it is looked up, given a
        // listener and never stored; unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.ll_control_ads_show, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls all 22 bound fields so the fragment keeps no reference to the old view tree; the
     * listeners set in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.ivTopBarShare = null;
        target.discoverMenuTabLayout = null;
        target.discoverSugarNameLayout = null;
        target.discoverSugarLayout = null;
        target.discoverDefaultBgLl = null;
        target.discoverNetErrorLl = null;
        target.adsShowLayout = null;
        target.headImageView = null;
        target.signView = null;
        target.diamondsCountView = null;
        target.sugarView = null;
        target.showAdsView = null;
        target.registerView = null;
        target.shareNewsView = null;
        target.shareAppView = null;
        target.bageView = null;
        target.adsSplash = null;
        target.adsBanner = null;
        target.adsSlide = null;
        target.adsNative = null;
        target.adsPush = null;
        target.adsFrame = null;
    }
}

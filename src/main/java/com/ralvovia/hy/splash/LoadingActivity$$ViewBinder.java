/*
 * Binds the normal and error splash layouts of a LoadingActivity to its fields by id, and clears
 * both fields on unbind.
 */
package com.ralvovia.hy.splash;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not found, and the quoted field name goes into that
        // error message.
        view = finder.findRequiredView(source, R.id.splash_net_normal_layout, "field 'splashNetNormalLayout'");
        target.splashNetNormalLayout = finder.castView(view, R.id.splash_net_normal_layout, "field 'splashNetNormalLayout'");
        view = finder.findRequiredView(source, R.id.splash_net_error_layout, "field 'splashNetErrorLayout'");
        target.splashNetErrorLayout = finder.castView(view, R.id.splash_net_error_layout, "field 'splashNetErrorLayout'");
    }

    @Override public void unbind(T target) {
        target.splashNetNormalLayout = null;
        target.splashNetErrorLayout = null;
    }
}

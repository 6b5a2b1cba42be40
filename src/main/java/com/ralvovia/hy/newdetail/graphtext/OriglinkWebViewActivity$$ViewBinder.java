/*
 * ButterKnife binder that looks up the activity's progress bar, web view and frame layout by id in
 * bind and assigns them to its fields, then sets them back to null in unbind. findRequiredView
 * fails when an id is absent from the inflated layout, and the quoted field name appears in that
 * error.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class OriglinkWebViewActivity$$ViewBinder<T extends OriglinkWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.origlink_web_progressbar, "field 'origlinkWebProgressbar'");
    target.origlinkWebProgressbar = finder.castView(view, R.id.origlink_web_progressbar, "field 'origlinkWebProgressbar'");
    view = finder.findRequiredView(source, R.id.wv_origlink_web, "field 'wvOriglinkWeb'");
    target.wvOriglinkWeb = finder.castView(view, R.id.wv_origlink_web, "field 'wvOriglinkWeb'");
    view = finder.findRequiredView(source, R.id.fl_origlink_web, "field 'flOriglinkWeb'");
    target.flOriglinkWeb = finder.castView(view, R.id.fl_origlink_web, "field 'flOriglinkWeb'");
  }

  @Override public void unbind(T target) {
    target.origlinkWebProgressbar = null;
    target.wvOriglinkWeb = null;
    target.flOriglinkWeb = null;
  }
}

/*
 * Binds the main screen's four tab radio buttons, the radio group and the content frame onto
 * MainActivity's package-visible fields, and clears them again. bind finds each view by id through
 * the Finder, which fails with the quoted field description if the view is missing, then casts it
 * to the field's type. unbind sets every field back to null so the views are no longer held after
 * teardown.
 */
package com.ralvovia.hy.main;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class MainActivity$$ViewBinder<T extends com.ralvovia.hy.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_news, "field 'mainNews'");
    target.mainNews = finder.castView(view, R.id.main_news, "field 'mainNews'");
    view = finder.findRequiredView(source, R.id.main_quotations, "field 'mainQuotations'");
    target.mainQuotations = finder.castView(view, R.id.main_quotations, "field 'mainQuotations'");
    // The main_discovery id feeds the field named mainFollow, so a lookup error names mainFollow
    // rather than the id.
    view = finder.findRequiredView(source, R.id.main_discovery, "field 'mainFollow'");
    target.mainFollow = finder.castView(view, R.id.main_discovery, "field 'mainFollow'");
    view = finder.findRequiredView(source, R.id.main_mine, "field 'mainMine'");
    target.mainMine = finder.castView(view, R.id.main_mine, "field 'mainMine'");
    view = finder.findRequiredView(source, R.id.main_group, "field 'mainGroup'");
    target.mainGroup = finder.castView(view, R.id.main_group, "field 'mainGroup'");
    view = finder.findRequiredView(source, R.id.main_frame, "field 'mainFrame'");
    target.mainFrame = finder.castView(view, R.id.main_frame, "field 'mainFrame'");
  }

  @Override
  public void unbind(T target) {
    target.mainNews = null;
    target.mainQuotations = null;
    target.mainFollow = null;
    target.mainMine = null;
    target.mainGroup = null;
    target.mainFrame = null;
  }
}

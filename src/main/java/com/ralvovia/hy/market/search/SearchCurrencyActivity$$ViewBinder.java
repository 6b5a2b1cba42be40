/*
 * Wires the search activity's fields to views found by id and sends clicks on four of them to one
 * handler. bind looks up each required view, casts it to the field's type and stores it. The
 * search, clear, finish and history-clear views also get a listener that calls onViewClicked.
 * unbind nulls every field that bind set.
 */
package com.ralvovia.hy.market.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;
import com.ralvovia.hy.newdetail.graphtext.view.FlowLayout;

// Generated code from Butter Knife. Do not modify!
public class SearchCurrencyActivity$$ViewBinder<T extends SearchCurrencyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are written directly, so they must stay non-private in SearchCurrencyActivity and this
   * binder must stay in the same package.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string if the layout
    // lacks this id, so removing or renaming an id in the layout breaks binding when the screen is
    // created.
    view = finder.findRequiredView(source, R.id.currency_search, "field 'searchView' and method 'onViewClicked'");
    target.searchView = finder.castView(view, R.id.currency_search, "field 'searchView'");
    // The debouncing listener drops a click that follows too closely on the previous one, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_clear, "field 'clearView' and method 'onViewClicked'");
    target.clearView = finder.castView(view, R.id.search_clear, "field 'clearView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_finish, "field 'backView' and method 'onViewClicked'");
    target.backView = finder.castView(view, R.id.tv_search_finish, "field 'backView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.historyLayout = finder.castView(finder.findRequiredView(source, R.id.ll_search_history, "field 'historyLayout'"), R.id.ll_search_history, "field 'historyLayout'");
    target.hotLayout = finder.castView(finder.findRequiredView(source, R.id.fl_hot_search, "field 'hotLayout'"), R.id.fl_hot_search, "field 'hotLayout'");
    target.historyFlowLayout = finder.castView(finder.findRequiredView(source, R.id.fl_search_history, "field 'historyFlowLayout'"), R.id.fl_search_history, "field 'historyFlowLayout'");
    target.resultLayout = finder.castView(finder.findRequiredView(source, R.id.ll_search_result, "field 'resultLayout'"), R.id.ll_search_result, "field 'resultLayout'");
    target.searchResultView = finder.castView(finder.findRequiredView(source, R.id.rv_search_result, "field 'searchResultView'"), R.id.rv_search_result, "field 'searchResultView'");
    // tv_clear is cast to ImageView to match the field type; castView throws if the view in the
    // layout is of another type.
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be collected once the activity releases them; the click
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.searchView = null;
    target.clearView = null;
    target.backView = null;
    target.etSearch = null;
    target.historyLayout = null;
    target.hotLayout = null;
    target.historyFlowLayout = null;
    target.resultLayout = null;
    target.searchResultView = null;
    target.tvClear = null;
  }
}

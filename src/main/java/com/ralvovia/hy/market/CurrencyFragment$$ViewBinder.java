/*
 * Wires clicks on the search background and add-own-currency layouts of a CurrencyFragment to its
 * onViewClicked, through ButterKnife's debouncing listener; unbind does nothing.
 */
package com.ralvovia.hy.market;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class CurrencyFragment$$ViewBinder<T extends CurrencyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so both
    // layouts must exist in the bound view.
    view = finder.findRequiredView(source, R.id.fragment_news_list_search_bg_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_self_currency_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

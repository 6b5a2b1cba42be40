/*
 * Wires the edit-currency layout to EditSelectedCurrencyActivity. bind looks up each view by id
 * through findRequiredView and stores the list, the select-all checkbox and the delete label in
 * the target's fields. It routes clicks on those two views and on the top bar's share and back
 * icons to the single onViewClick, which switches on the view id. DebouncingOnClickListener drops
 * rapid repeat clicks.
 */
package com.ralvovia.hy.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class EditSelectedCurrencyActivity$$ViewBinder<T extends EditSelectedCurrencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rc_edit_currency, "field 'recyclerView'");
    // castView converts the view to the field's declared type; the description string is used only
    // in error messages.
    target.recyclerView = finder.castView(view, R.id.rc_edit_currency, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.edit_currency_select_all, "field 'selectAllView' and method 'onViewClick'");
    target.selectAllView = finder.castView(view, R.id.edit_currency_select_all, "field 'selectAllView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_currency_delete, "field 'deleteView' and method 'onViewClick'");
    target.deleteView = finder.castView(view, R.id.edit_currency_delete, "field 'deleteView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_bar_share, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_bar_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.selectAllView = null;
    target.deleteView = null;
  }
}

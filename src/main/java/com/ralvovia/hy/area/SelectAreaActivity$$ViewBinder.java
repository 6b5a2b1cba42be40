/*
 * Binds SelectAreaActivity's annotated view fields to views in its layout and sends clicks on
 * three of them to the activity's ViewOnClick. unbind sets the same six fields back to null.
 */
package com.ralvovia.hy.area;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class SelectAreaActivity$$ViewBinder<T extends SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which throws when the id is missing from the
   * layout, and is then cast to the field's type. The message string names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearceView'");
    target.etSearceView = finder.castView(view, R.id.et_search, "field 'etSearceView'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'clearView' and method 'ViewOnClick'");
    target.clearView = finder.castView(view, R.id.search_clear, "field 'clearView'");
    // DebouncingOnClickListener drops a click that comes too soon after one already handled.
    // Otherwise it passes the view to ViewOnClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_city_list, "field 'cityRecyclerView'");
    target.cityRecyclerView = finder.castView(view, R.id.rv_city_list, "field 'cityRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_city_list, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.ll_city_list, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.fragment_city_list_net_error_ll, "field 'netErrorLayout' and method 'ViewOnClick'");
    target.netErrorLayout = finder.castView(view, R.id.fragment_city_list_net_error_ll, "field 'netErrorLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClick(p0);
      }
    });
    // SelectAreaActivity calls bindListeners after ButterKnife.bind, and the setOnClickListener
    // call there replaces the listener set on this back button here.
    view = finder.findRequiredView(source, R.id.iv_top_bar_back, "field 'ivTopBarBack' and method 'ViewOnClick'");
    target.ivTopBarBack = finder.castView(view, R.id.iv_top_bar_back, "field 'ivTopBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClick(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to its views, and any later use of them
   * sees null.
   */
  @Override public void unbind(T target) {
    target.etSearceView = null;
    target.clearView = null;
    target.cityRecyclerView = null;
    target.cityLayout = null;
    target.netErrorLayout = null;
    target.ivTopBarBack = null;
  }
}

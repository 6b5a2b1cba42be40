/*
 * Connects the notices screen's views to MineNoticesActivity. bind looks up the required views by
 * id in the source, casts them and stores them in the target's fields. It also gives the
 * network-error layout a debounced click listener that calls ViewOnClick. unbind sets the same
 * three fields back to null.
 */
package com.ralvovia.hy.mine.notices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class MineNoticesActivity$$ViewBinder<T extends MineNoticesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mNoticesRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.mine_notices_recycler_view, "field 'mNoticesRecyclerView'"), R.id.mine_notices_recycler_view, "field 'mNoticesRecyclerView'");
    target.llNoticesList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_notices_list, "field 'llNoticesList'"), R.id.ll_notices_list, "field 'llNoticesList'");
    View view;
    // The error layout is looked up once, and that one View both fills llNetError and receives the
    // click listener, so the field and the clickable view are the same object.
    view = finder.findRequiredView(source, R.id.mine_notices_net_error_ll, "field 'llNetError' and method 'ViewOnClick'");
    target.llNetError = (LinearLayout) finder.castView(view, R.id.mine_notices_net_error_ll, "field 'llNetError'");
    // The debouncing listener drops rapid repeat clicks before calling doClick, so a quick double
    // tap on the error layout leads to one retry, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewOnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mNoticesRecyclerView = null;
    target.llNoticesList = null;
    target.llNetError = null;
  }
}

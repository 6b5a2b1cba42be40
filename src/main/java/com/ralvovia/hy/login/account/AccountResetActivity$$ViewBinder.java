/*
 * Wires AccountResetActivity's back and close icons: it looks each view up by id, stores it in the
 * activity's field and sends its clicks to onViewClicked, and it clears both fields again on
 * unbind.
 */
package com.ralvovia.hy.login.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class AccountResetActivity$$ViewBinder<T extends AccountResetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must contain both icons.
    view = finder.findRequiredView(source, R.id.iv_account_reset_back, "field 'ivAccountResetBack' and method 'onViewClicked'");
    target.ivAccountResetBack = finder.castView(view, R.id.iv_account_reset_back, "field 'ivAccountResetBack'");
    // DebouncingOnClickListener drops clicks that follow another too quickly; both icons share one
    // handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_account_reset_close, "field 'ivAccountResetClose' and method 'onViewClicked'");
    target.ivAccountResetClose = finder.castView(view, R.id.iv_account_reset_close, "field 'ivAccountResetClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's view references after unbinding.
    target.ivAccountResetBack = null;
    target.ivAccountResetClose = null;
  }
}

/*
 * Binds the fragment's WeChat login button. bind looks up the required view, stores it in the
 * fragment field and attaches a click listener that calls onViewClicked; unbind clears the field.
 */
package com.ralvovia.hy.login.vendor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class VendorLoginFragment$$ViewBinder<T extends VendorLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.btn_fragment_mine_login_wechat, "field 'btnFragmentMineLoginWechat' and method 'onViewClicked'");
    target.btnFragmentMineLoginWechat = finder.castView(view, R.id.btn_fragment_mine_login_wechat, "field 'btnFragmentMineLoginWechat'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnFragmentMineLoginWechat = null;
  }
}

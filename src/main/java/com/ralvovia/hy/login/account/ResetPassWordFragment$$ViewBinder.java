/*
 * Wires ResetPassWordFragment's captcha field, send-captcha text, password field and submit button
 * into its fields, and routes clicks on the send text and the submit button to its onViewClicked;
 * unbind clears all four fields.
 */
package com.ralvovia.hy.login.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class ResetPassWordFragment$$ViewBinder<T extends ResetPassWordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required, so a layout lacking any of these ids fails at bind time with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.et_reset_captcha, "field 'etResetCaptcha'");
    target.etResetCaptcha = finder.castView(view, R.id.et_reset_captcha, "field 'etResetCaptcha'");
    view = finder.findRequiredView(source, R.id.tv_reset_send_captcha, "field 'tvResetSendCaptcha' and method 'onViewClicked'");
    target.tvResetSendCaptcha = finder.castView(view, R.id.tv_reset_send_captcha, "field 'tvResetSendCaptcha'");
    // The send text and the submit button share one handler that branches on view id, and the
    // debouncing listener drops clicks that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields get no listener; their text is read when submit is clicked.
    view = finder.findRequiredView(source, R.id.et_reset_password, "field 'etResetPassword'");
    target.etResetPassword = finder.castView(view, R.id.et_reset_password, "field 'etResetPassword'");
    view = finder.findRequiredView(source, R.id.et_reset_submit, "field 'etResetSubmit' and method 'onViewClicked'");
    target.etResetSubmit = finder.castView(view, R.id.et_reset_submit, "field 'etResetSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Cleared so the fragment holds no views after onDestroyView unbinds.
    target.etResetCaptcha = null;
    target.tvResetSendCaptcha = null;
    target.etResetPassword = null;
    target.etResetSubmit = null;
  }
}

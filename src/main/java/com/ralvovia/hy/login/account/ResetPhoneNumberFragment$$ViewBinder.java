/*
 * Wires ResetPhoneNumberFragment's phone-number field and next button into its fields and sends
 * next-button clicks to its no-argument onViewClicked; unbind clears both fields.
 */
package com.ralvovia.hy.login.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class ResetPhoneNumberFragment$$ViewBinder<T extends ResetPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reset_phone_number, "field 'etResetPhoneNumber'");
    target.etResetPhoneNumber = finder.castView(view, R.id.et_reset_phone_number, "field 'etResetPhoneNumber'");
    // This view is required like the field above, so a layout without this id fails at bind time.
    view = finder.findRequiredView(source, R.id.et_reset_next, "field 'etResetNext' and method 'onViewClicked'");
    target.etResetNext = finder.castView(view, R.id.et_reset_next, "field 'etResetNext'");
    // The debouncing listener drops clicks that follow too quickly, so a rapid double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Cleared so the fragment keeps no views after onDestroyView.
    target.etResetPhoneNumber = null;
    target.etResetNext = null;
  }
}

/*
 * Fills the login fragment's view fields from an inflated layout and routes clicks back to it.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. Ten of the sixteen views also get a debouncing click listener that forwards to the
 * single onViewClicked method. unbind clears the same sixteen fields, so it pairs with bind and
 * only makes sense after it.
 */
package com.ralvovia.hy.login.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * The type bound lets bind and unbind write the fragment's package-access fields directly, which
 * requires this class to share the fragment's package.
 */
public class AccountLoginFragment$$ViewBinder<T extends AccountLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, and finder resolves each id against it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every clickable view, because the same reference is both cast into a
    // field and given a listener.
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The description
    // string names the field and the method for that error message.
    view = finder.findRequiredView(source, R.id.btn_login_account_close, "field 'btnLoginAccountClose' and method 'onViewClicked'");
    target.btnLoginAccountClose = finder.castView(view, R.id.btn_login_account_close, "field 'btnLoginAccountClose'");
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been re-enabled on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler with the clicked view, and the fragment tells the
        // views apart by view.getId().
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one expression, since nothing else
    // needs the reference.
    target.etLoginAccountPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.et_login_account_phone_number, "field 'etLoginAccountPhoneNumber'"), R.id.et_login_account_phone_number, "field 'etLoginAccountPhoneNumber'");
    target.etLoginAccountCaptcha = finder.castView(finder.findRequiredView(source, R.id.et_login_account_captcha, "field 'etLoginAccountCaptcha'"), R.id.et_login_account_captcha, "field 'etLoginAccountCaptcha'");
    // The checkbox takes a click listener rather than a checked-change listener. The click has
    // already toggled the box when onViewClicked runs, so isChecked gives the new state.
    view = finder.findRequiredView(source, R.id.checkbox_confirm_privacy, "field 'checkboxConfirmPrivacy' and method 'onViewClicked'");
    target.checkboxConfirmPrivacy = finder.castView(view, R.id.checkbox_confirm_privacy, "field 'checkboxConfirmPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_account_with_password, "field 'tvLoginAccountWithPassword' and method 'onViewClicked'");
    target.tvLoginAccountWithPassword = finder.castView(view, R.id.tv_login_account_with_password, "field 'tvLoginAccountWithPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_account_retrieve_password, "field 'btnLoginAccountRetrievePassword' and method 'onViewClicked'");
    target.btnLoginAccountRetrievePassword = finder.castView(view, R.id.btn_login_account_retrieve_password, "field 'btnLoginAccountRetrievePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLoginAccountRetrievePassword = finder.castView(finder.findRequiredView(source, R.id.iv_login_account_retrieve_password, "field 'ivLoginAccountRetrievePassword'"), R.id.iv_login_account_retrieve_password, "field 'ivLoginAccountRetrievePassword'");
    view = finder.findRequiredView(source, R.id.btn_login_account_send_captcha, "field 'btnLoginAccountSendCaptcha' and method 'onViewClicked'");
    target.btnLoginAccountSendCaptcha = finder.castView(view, R.id.btn_login_account_send_captcha, "field 'btnLoginAccountSendCaptcha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_account, "field 'btnLoginAccount' and method 'onViewClicked'");
    target.btnLoginAccount = finder.castView(view, R.id.btn_login_account, "field 'btnLoginAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_account_wechat, "field 'btnLoginAccountWechat' and method 'onViewClicked'");
    target.btnLoginAccountWechat = finder.castView(view, R.id.btn_login_account_wechat, "field 'btnLoginAccountWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_account_qq, "field 'btnLoginAccountQq' and method 'onViewClicked'");
    target.btnLoginAccountQq = finder.castView(view, R.id.btn_login_account_qq, "field 'btnLoginAccountQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_account_weibo, "field 'btnLoginAccountWeibo' and method 'onViewClicked'");
    target.btnLoginAccountWeibo = finder.castView(view, R.id.btn_login_account_weibo, "field 'btnLoginAccountWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip label gets no listener; the fragment only recolours it when the checkbox is clicked.
    target.tvLoginAccountPrivacyTip = finder.castView(finder.findRequiredView(source, R.id.tv_login_account_privacy_tip, "field 'tvLoginAccountPrivacyTip'"), R.id.tv_login_account_privacy_tip, "field 'tvLoginAccountPrivacyTip'");
    view = finder.findRequiredView(source, R.id.tv_login_account_privacy_link, "field 'tvLoginAccountPrivacyLink' and method 'onViewClicked'");
    target.tvLoginAccountPrivacyLink = finder.castView(view, R.id.tv_login_account_privacy_link, "field 'tvLoginAccountPrivacyLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two error labels are bound only so the fragment can set their text and visibility.
    target.tvLoginAccountPhoneNumberError = finder.castView(finder.findRequiredView(source, R.id.tv_login_account_phone_number_error, "field 'tvLoginAccountPhoneNumberError'"), R.id.tv_login_account_phone_number_error, "field 'tvLoginAccountPhoneNumberError'");
    target.tvLoginAccountCaptchaError = finder.castView(finder.findRequiredView(source, R.id.tv_login_account_captcha_error, "field 'tvLoginAccountCaptchaError'"), R.id.tv_login_account_captcha_error, "field 'tvLoginAccountCaptchaError'");
  }

  /**
   * Nulls every field that bind assigned, so the fragment holds no view references once its view
   * is gone. The listeners stay on the views themselves. Fragment code that touches these fields
   * afterwards gets null.
   */
  @Override
  public void unbind(T target) {
    target.btnLoginAccountClose = null;
    target.etLoginAccountPhoneNumber = null;
    target.etLoginAccountCaptcha = null;
    target.checkboxConfirmPrivacy = null;
    target.tvLoginAccountWithPassword = null;
    target.btnLoginAccountRetrievePassword = null;
    target.ivLoginAccountRetrievePassword = null;
    target.btnLoginAccountSendCaptcha = null;
    target.btnLoginAccount = null;
    target.btnLoginAccountWechat = null;
    target.btnLoginAccountQq = null;
    target.btnLoginAccountWeibo = null;
    target.tvLoginAccountPrivacyTip = null;
    target.tvLoginAccountPrivacyLink = null;
    target.tvLoginAccountPhoneNumberError = null;
    target.tvLoginAccountCaptchaError = null;
  }
}

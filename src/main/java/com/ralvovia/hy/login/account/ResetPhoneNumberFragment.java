/*
 * First step of the password reset: the user types a phone number, and the next button is usable
 * only at exactly 11 characters. A click asks for a password-update captcha for country code 86
 * and replaces this fragment with ResetPassWordFragment, passing the number under PHONE_NUMBER. As
 * an AccountResetView it acts only on showCaptchaError; its other callbacks do nothing.
 */
package com.ralvovia.hy.login.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.FragmentHelper;
import com.ralvovia.hy.util.ToastUtil;

public class ResetPhoneNumberFragment extends Fragment implements AccountResetContract.AccountResetView {

    /**
     * The static single instance; AccountResetActivity compares the visible fragment against it to
     * tell the steps apart.
     */
    private static ResetPhoneNumberFragment instance;
    private AccountResetContract.AccountResetPresenter presenter;

    public static ResetPhoneNumberFragment getInstance() {
        if (instance == null) {
            instance = new ResetPhoneNumberFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_reset_phone_number, container, false);
        // Binding comes first because the watcher below uses the bound field and button.
        ButterKnife.bind(this, inflateView);
        // the presenter registers itself through setPresenter
        new AccountLoginPresenter(LoginManager.getInstance().getRepository(), this);
        // The watcher fires only on edits, so until the first edit the button keeps the state set
        // by the layout.
        etResetPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enabled only when the whole entry is 11 characters long, wherever the edit
                // happened.
                if (11 == charSequence.length()) {
                    // For example, typing the eleventh character enables the button with the
                    // pressable selector, and deleting one switches back to the disabled drawable.
                    etResetNext.setEnabled(true);
                    etResetNext.setBackgroundResource(R.drawable.selector_login_button);
                } else {
                    etResetNext.setEnabled(false);
                    etResetNext.setBackgroundResource(R.drawable.ic_wzjb_button_ok_dis);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return inflateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields when the view goes away.
        ButterKnife.unbind(this);
    }


    @Override
    public void setPresenter(AccountResetContract.AccountResetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onCaptchaSent() {

    }

    @Override
    public void showCaptchaError(int code, String msg) {
        // This screen has no error line: the login screen's texts come as toasts.
        ToastUtil.showToast(getActivity(), AccountLoginFragment.captchaErrorText(getActivity(), code, msg),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoginSuccess(UserBean user) {

    }

    @Override
    public void onLoginFailed(int code) {

    }

    @Override
    public void showUpdateLoading() {

    }

    @Override
    public void onUpdatePwdSuccess() {

    }

    @Override
    public void onUpdatePwdFailed(int code) {

    }

    @Bind(R.id.et_reset_phone_number)
    EditText etResetPhoneNumber;
    @Bind(R.id.et_reset_next)
    Button etResetNext;

    @OnClick(R.id.et_reset_next)
    public void onViewClicked() {
        // The number is sent as typed; the watcher only ensured its length was 11, and the
        // delegate's pattern check is what rejects non-digits.
        String phoneNumber = etResetPhoneNumber.getText().toString();
        // The captcha request and the screen switch happen without waiting for the result. Errors
        // go to showCaptchaError, which shows them over the next step.
        presenter.sendUpdateCaptcha(phoneNumber, 86);
        ResetPassWordFragment resetPassWordFragment = ResetPassWordFragment.getInstance();
        Bundle bundle = new Bundle();
        // The password step reads this key in onCreateView, so fresh arguments on each click give
        // it the latest number.
        bundle.putString("PHONE_NUMBER", phoneNumber);
        resetPassWordFragment.setArguments(bundle);
        // Replaces this step inside rl_account_reset, the same container the activity fills at
        // creation.
        FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager(), ResetPassWordFragment.getInstance(), R.id.rl_account_reset);
    }
}

/*
 * Second step of the password reset: it reads the phone number passed in its arguments, takes a
 * captcha and a new password, and submits them through the presenter with country code 86.
 * Entering the step starts a 60-second countdown that disables the send-captcha text, since the
 * previous step already asked for a captcha; a successful send, or error code 402056, starts it
 * again. The timer lives in resendTimer, is cancelled and cleared when it ends or when the view is
 * destroyed, and its ticks write into the bound views. A successful update hands off to
 * AccountLoginFragment.finishLogin.
 */
package com.ralvovia.hy.login.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.ToastUtil;

public class ResetPassWordFragment extends Fragment implements AccountResetContract.AccountResetView {

    /**
     * Null when no countdown exists; cancelCountDown clears it so that the next start builds a new
     * timer.
     */
    private ResendTimer resendTimer;
    /**
     * Set in onCreateView; the timer's texts and the toasts read strings through it.
     */
    private Context context;
    private String phoneNumber;
    /**
     * The static single instance, reused by getInstance and compared by identity in
     * AccountResetActivity, so this fragment and its fields outlive a single showing.
     */
    private static ResetPassWordFragment instance;
    private AccountResetContract.AccountResetPresenter presenter;

    public static ResetPassWordFragment getInstance() {
          if (instance==null){
              instance = new ResetPassWordFragment();
          }
          return instance;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_reset_captcha, container, false);
        context = getActivity();
        // the presenter registers itself through setPresenter
        new AccountLoginPresenter(LoginManager.getInstance().getRepository(), this);
        // getArguments must not be null here: ResetPhoneNumberFragment sets the bundle before
        // showing this step.
        Bundle arguments = getArguments();
        // Started before ButterKnife.bind: CountDownTimer delivers its first tick through a
        // handler message, so updateCaptchaButton only touches the views after bind has run.
        startCountDown();
        phoneNumber = arguments.getString("PHONE_NUMBER");
        ButterKnife.bind(this,inflateView);

        return inflateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding so no later tick writes to views that unbind has nulled.
        cancelCountDown();
        ButterKnife.unbind(this);
    }
    private void startCountDown() {
        // An existing timer is reused, and start restarts it from the full duration.
        if (resendTimer == null) {
            // 60000 ms with 1000 ms ticks; with the timer's extra 50 ms the first tick shows 60.
            resendTimer = new ResendTimer(60*1000, 1000);
        }
        resendTimer.start();
    }

    /**
     * cancel timer
     */
    private void cancelCountDown() {
        // cancel already started timer?
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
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
        // The server accepted the request, so the resend wait starts over.
        startCountDown();
    }

    @Override
    public void showCaptchaError(int code, String msg) {
        // This screen has no error line: the login screen's texts come as toasts.
        ToastUtil.showToast(context, AccountLoginFragment.captchaErrorText(context, code, msg), Toast.LENGTH_SHORT);
        // Only for code 402056 is the countdown restarted too, which keeps the send text disabled
        // for another 60 seconds.
        if (402056 == code) {
            startCountDown();
        }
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
        // Passes the activity and LoginManager's current user to the login screen's finishing
        // code.
        AccountLoginFragment.finishLogin(getActivity(), LoginManager.getInstance().getCurrentUser());
    }

    @Override
    public void onUpdatePwdFailed(int code) {
        // Only the code is available here; loginErrorText maps it to the toast text.
        ToastUtil.showToast(context, AccountLoginFragment.loginErrorText(code), Toast.LENGTH_SHORT);
    }

    @Bind(R.id.et_reset_captcha)
    EditText etResetCaptcha;
    @Bind(R.id.tv_reset_send_captcha)
    TextView tvResetSendCaptcha;
    @Bind(R.id.et_reset_password)
    EditText etResetPassword;
    @Bind(R.id.et_reset_submit)
    Button etResetSubmit;

    @OnClick({R.id.tv_reset_send_captcha, R.id.et_reset_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_send_captcha:
                // No captcha is requested when the arguments carried no PHONE_NUMBER.
                if (phoneNumber !=null){
                    presenter.sendUpdateCaptcha(phoneNumber, 86);
                }
                break;
            case R.id.et_reset_submit:
                // The raw captcha and password go to the presenter, which hashes the password; an
                // empty field arrives as an empty string, not null.
                presenter.updatePassword(86,phoneNumber,etResetCaptcha.getText().toString(),etResetPassword.getText().toString());
        }
    }

    /**
     * 重置验证码按钮
     *
     * @param enable
     */
    private void updateCaptchaButton(boolean enable, String msg) {
        // Enabled means black text and disabled means gray; a null msg keeps the current text.
        if (enable) {
            tvResetSendCaptcha.setEnabled(true);
            tvResetSendCaptcha.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            tvResetSendCaptcha.setEnabled(false);
            tvResetSendCaptcha.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
        }

        if (msg != null) {
            tvResetSendCaptcha.setText(msg);
        }
    }

    // 60s倒计时
    private class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long intervalInFuture) {
            // extra 50 ms on top of the requested duration
            super(millisInFuture+50, intervalInFuture);
        }

        @Override
        public void onTick(long l) {
            long second = l/1000;
            // The resend string gets the whole seconds left, for example 60 on the first tick.
            updateCaptchaButton(false, String.format(context.getString(R.string.mine_login_account_resend_captcha), second));
        }

        @Override
        public void onFinish() {
            updateCaptchaButton(true, context.getString(R.string.mine_login_account_send_captcha));
            // Clears resendTimer so the next startCountDown creates a new timer rather than
            // restarting this finished one.
            cancelCountDown();
        }
    }
}

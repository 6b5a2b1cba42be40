/*
 * Phone-number login screen with two modes, captcha or password, that share the second input
 * field. Text watchers and the privacy checkbox keep three flags, and these gate both the login
 * button and the keyboard's Done action. Send-captcha and login clicks go to the presenter, which
 * answers through the view callbacks below. A 60-second countdown locks the send button after a
 * code is sent. A successful login runs finishLogin, which closes the host activity once diamonds
 * are fetched. The presenter field is set only through setPresenter; onCreateView builds the
 * presenter with this fragment but keeps no reference itself.
 */
package com.ralvovia.hy.login.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.vendor.VendorLoginFragment;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AccountLoginFragment extends Fragment implements AccountResetContract.AccountResetView {


    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView, so they are usable only while the view exists.
     */
    @Bind(R.id.btn_login_account_close)
    ImageView btnLoginAccountClose;
    @Bind(R.id.et_login_account_phone_number)
    EditText etLoginAccountPhoneNumber;
    @Bind(R.id.et_login_account_captcha)
    EditText etLoginAccountCaptcha;
    @Bind(R.id.checkbox_confirm_privacy)
    CheckBox checkboxConfirmPrivacy;
    @Bind(R.id.tv_login_account_with_password)
    TextView tvLoginAccountWithPassword;
    @Bind(R.id.btn_login_account_retrieve_password)
    TextView btnLoginAccountRetrievePassword;
    @Bind(R.id.btn_login_account_send_captcha)
    TextView btnLoginAccountSendCaptcha;
    @Bind(R.id.btn_login_account)
    Button btnLoginAccount;
    @Bind(R.id.btn_login_account_wechat)
    LinearLayout btnLoginAccountWechat;
    @Bind(R.id.btn_login_account_qq)
    LinearLayout btnLoginAccountQq;
    @Bind(R.id.btn_login_account_weibo)
    LinearLayout btnLoginAccountWeibo;
    @Bind(R.id.tv_login_account_privacy_tip)
    TextView tvLoginAccountPrivacyTip;
    @Bind(R.id.tv_login_account_privacy_link)
    TextView tvLoginAccountPrivacyLink;


    /**
     * Taken from getActivity in onCreateView and used for toasts, routing, strings and the dialog.
     */
    private Context activityContext;
    /**
     * dialogBuilder and progressDialog are built together on the first showProgressDialog call; a
     * null builder means neither exists yet.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog progressDialog;

    /**
     * Clicks and the Done action call into this directly, so setPresenter must have run before the
     * user can act.
     */
    private AccountResetContract.AccountResetPresenter presenter;

    @Override
    public void setPresenter(AccountResetContract.AccountResetPresenter presenter) {
        setLoginPresenter(presenter);
    }

    /**
     * Created on demand in startCountdown and dropped in cancelCountdown, so each countdown after
     * a finished one uses a fresh timer.
     */
    private CaptchaCountDownTimer countDownTimer;

    /**
     * Set only by the two text watchers. updateLoginButton and the Done action require both of
     * these flags plus privacyAgreed.
     */
    private boolean phoneNumberValid;
    private boolean captchaValid;
    @Bind(R.id.iv_login_account_retrieve_password)
    ImageView ivLoginAccountRetrievePassword;

    /**
     * Starts true, so until the checkbox is first clicked only the two inputs gate login.
     */
    private boolean privacyAgreed = true;
    /**
     * True means login sends the second field as a captcha, and false means it sends it as a
     * password. The password-toggle link flips it.
     */
    private boolean captchaLoginMode = true;
    @Bind(R.id.tv_login_account_phone_number_error)
    TextView tvLoginAccountPhoneNumberError;
    @Bind(R.id.tv_login_account_captcha_error)
    TextView tvLoginAccountCaptchaError;
    /**
     * True from startCountdown until cancelCountdown. While it is set, the phone watcher leaves
     * the send button to the timer.
     */
    private boolean captchaCountingDown = false;

    /**
     * The steps run in order: inflate, bind the views, register for events, build the presenter,
     * then attach the watchers, which need the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_account, null);

        ButterKnife.bind(this, view);

        EventBusUtil.register(this);

        activityContext = getActivity();
        new AccountLoginPresenter(LoginManager.getInstance().getRepository(), this);
        bindInputWatchers();

        return view;
    }

    /**
     * The countdown is cancelled before unbind because the timer callbacks write to the send
     * button; a tick after unbind would find that field null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        cancelCountdown();
        ButterKnife.unbind(this);
    }

    /**
     * Only the second field gets the Done listener. Both fields get text watchers that update the
     * flags and buttons on every change.
     */
    private void bindInputWatchers() {
        etLoginAccountCaptcha.setOnEditorActionListener(editorActionListener);

        // Example: typing the eleventh digit sets the flag, enables the send button unless a
        // countdown is running, and rechecks login. Deleting one digit clears the flag and
        // disables the send button again.
        etLoginAccountPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An 11-digit number is valid; any other length marks it invalid and disables the
                // send button.
                if (11 == s.length()) {
                    RLog.d("AccountLoginActivity", "input phone number = " + etLoginAccountPhoneNumber.getText());
                    phoneNumberValid = true;
                    if (captchaCountingDown) {
                        // The send button stays as the timer set it.
                        updateLoginButton();
                        return;
                    } else {
                        // Enabling also clears any phone-format error text shown earlier.
                        updateCaptchaButton(true, null);
                    }
                } else {
                    phoneNumberValid = false;
                    // A null text keeps the current label, so a countdown label stays visible
                    // while the button is disabled.
                    updateCaptchaButton(false, null);
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLoginAccountCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty captcha or password may be sent.
                if (s.length() > 0) {
                    captchaValid = true;
                } else {
                    captchaValid = false;
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only IME_ACTION_DONE is handled. The listener returns true for every action id, reporting
     * each as consumed even when the gate below stops the login.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    RLog.d("AccountLoginActivity", "IME_ACTION_DONE");
                    // This is the same three-flag gate as updateLoginButton, needed because Done
                    // does not go through the button's enabled state.
                    if (!(phoneNumberValid && captchaValid && privacyAgreed)) {
                        break;
                    }

                    // Done on the keyboard logs in by the current mode, as the login button does.
                    // The same fixed 86 is the first argument in all three presenter calls.
                    if (captchaLoginMode) {
                        presenter.loginByCaptcha(86,
                                etLoginAccountPhoneNumber.getText().toString(),
                                etLoginAccountCaptcha.getText().toString());
                    } else {
                        presenter.loginByPassword(86,
                                etLoginAccountPhoneNumber.getText().toString(),
                                etLoginAccountCaptcha.getText().toString());
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * The button is enabled with the selector background only when all three flags hold. For
     * example, a valid phone and captcha with privacy unticked leaves it disabled with the greyed
     * background.
     */
    private void updateLoginButton() {
        if (phoneNumberValid && captchaValid && privacyAgreed) {
            btnLoginAccount.setEnabled(true);
            btnLoginAccount.setBackgroundResource(R.drawable.selector_login_button);
        } else {
            btnLoginAccount.setEnabled(false);
            btnLoginAccount.setBackgroundResource(R.drawable.ic_wzjb_button_ok_dis);
        }
    }

    /**
     * A null text keeps the current label. Enabling clears the phone error text but leaves its
     * visibility alone, and disabling leaves the error untouched.
     */
    private void updateCaptchaButton(boolean enabled, String text) {
        if (enabled) {
            btnLoginAccountSendCaptcha.setEnabled(true);
            btnLoginAccountSendCaptcha.setBackgroundResource(R.drawable.ic_login_send_text_bg);
            tvLoginAccountPhoneNumberError.setText("");
        } else {
            btnLoginAccountSendCaptcha.setEnabled(false);
            btnLoginAccountSendCaptcha.setBackgroundResource(R.drawable.ic_login_text_bg);
        }

        if (text != null) {
            btnLoginAccountSendCaptcha.setText(text);
        }
    }

    /**
     * The countdown runs 60000 ms in 1000 ms steps. An existing timer is reused rather than
     * replaced, and the flag is set before start.
     */
    private void startCountdown() {
        if (null == countDownTimer) {
            countDownTimer = new CaptchaCountDownTimer(60000, 1000, new CaptchaCountDownCallback());
        }

        captchaCountingDown = true;
        countDownTimer.start();
    }

    /**
     * Dropping the timer makes the next startCountdown build a new one. Clearing the flag hands
     * the send button back to the phone watcher.
     */
    private void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        captchaCountingDown = false;
    }

    @OnClick({R.id.btn_login_account_retrieve_password, R.id.btn_login_account_send_captcha,
            R.id.btn_login_account, R.id.tv_login_account_with_password,
            R.id.btn_login_account_wechat, R.id.btn_login_account_qq,
            R.id.btn_login_account_weibo, R.id.tv_login_account_privacy_link,
            R.id.checkbox_confirm_privacy, R.id.btn_login_account_close})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id, and each of the ten ids in the annotation has a
        // case.
        switch (view.getId()) {
            case R.id.btn_login_account_retrieve_password:
                ActivityRouter.startActivity(activityContext, AccountResetActivity.class);
                break;

            case R.id.checkbox_confirm_privacy:
                // The click has already toggled the box, so isChecked is the new state. The tip
                // turns black when agreed and grey when not, and the login gate is rechecked.
                if (checkboxConfirmPrivacy.isChecked()) {
                    privacyAgreed = true;
                    tvLoginAccountPrivacyTip.setTextColor(Color.BLACK);
                } else {
                    privacyAgreed = false;
                    tvLoginAccountPrivacyTip.setTextColor(Color.parseColor("#969696"));
                }
                updateLoginButton();
                break;

            case R.id.tv_login_account_privacy_link:
                // Opens the privacy page in LoadAdsActivity, passing the address and a title built
                // from a string resource with every double quote removed.
                Intent intent = new Intent(activityContext, LoadAdsActivity.class);
                intent.putExtra("url", "http://privacy.example/protocol/");
                intent.putExtra("title", getString(R.string.mine_login_account_privacy_link).replaceAll("\"", ""));
                startActivity(intent);
                break;

            case R.id.btn_login_account_send_captcha:

                // 0 means no network connection
                if (NetworkManager.getInstance().getNetworkType(activityContext) == 0) {
                    ToastUtil.showToast(activityContext, R.string.news_list_tip_net, Toast.LENGTH_SHORT);
                    break;
                }

                // This check is stricter than the watcher's length test. "12345678901" has 11
                // digits and enables the button, but it fails isValidPhoneNumber here, so the
                // format error is shown and nothing is sent.
                String phoneNumber = etLoginAccountPhoneNumber.getText().toString();
                if (!isValidPhoneNumber(phoneNumber)) {
                    tvLoginAccountPhoneNumberError.setVisibility(View.VISIBLE);
                    tvLoginAccountPhoneNumberError.setText(R.string.mine_login_account_phone_format_error);
                    break;
                }

                // Here the phone number comes first and 86 second, the reverse of the order in the
                // login calls.
                presenter.sendLoginCaptcha(phoneNumber, 86);
                break;

            case R.id.btn_login_account:

                // Clears the previous login error before a new attempt; the result arrives later
                // through onLoginSuccess or onLoginFailed.
                tvLoginAccountCaptchaError.setText("");

                if (captchaLoginMode) {
                    presenter.loginByCaptcha(86,
                            etLoginAccountPhoneNumber.getText().toString(),
                            etLoginAccountCaptcha.getText().toString());
                } else {
                    presenter.loginByPassword(86,
                            etLoginAccountPhoneNumber.getText().toString(),
                            etLoginAccountCaptcha.getText().toString());
                }
                break;

            case R.id.btn_login_account_close:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

            // The three vendor buttons cast the host to LoginActivity and use its vendor
            // presenter. This fragment must therefore be hosted by LoginActivity, or these clicks
            // throw ClassCastException.
            case R.id.btn_login_account_wechat:
                ((LoginActivity) getActivity()).getVendorPresenter().loginWithWechat(activityContext);
                break;

            case R.id.btn_login_account_qq:
                ((LoginActivity) getActivity()).getVendorPresenter().loginWithQq(activityContext);
                break;

            case R.id.btn_login_account_weibo:
                ((LoginActivity) getActivity()).getVendorPresenter().loginWithWeibo(activityContext);
                break;

            case R.id.tv_login_account_with_password:
                // The views are switched first and then the flag flips, so the flag and the layout
                // stay matched. The second field's text and captchaValid carry over unchanged.
                if (captchaLoginMode) {
                    showPasswordLoginViews();
                } else {
                    showCaptchaLoginViews();
                }
                captchaLoginMode = !captchaLoginMode;
                break;
        }
    }

    /**
     * Password mode shows the retrieve-password link and icon, hides the send button, and relabels
     * the toggle and the field hint.
     */
    private void showPasswordLoginViews() {
        btnLoginAccountRetrievePassword.setVisibility(View.VISIBLE);
        ivLoginAccountRetrievePassword.setVisibility(View.VISIBLE);
        btnLoginAccountSendCaptcha.setVisibility(View.GONE);
        tvLoginAccountWithPassword.setText(getResources().getString(R.string.mine_login_account_password_free));
        etLoginAccountCaptcha.setHint(getResources().getString(R.string.mine_login_account_password));
    }

    /**
     * The inverse of showPasswordLoginViews, restoring the captcha layout.
     */
    private void showCaptchaLoginViews() {
        btnLoginAccountRetrievePassword.setVisibility(View.GONE);
        ivLoginAccountRetrievePassword.setVisibility(View.GONE);
        btnLoginAccountSendCaptcha.setVisibility(View.VISIBLE);
        tvLoginAccountWithPassword.setText(getResources().getString(R.string.mine_login_account_password_tip));
        etLoginAccountCaptcha.setHint(getResources().getString(R.string.mine_login_account_captcha_input_tip));
    }

    /**
     * Replaces any earlier presenter; setPresenter forwards here.
     */
    public void setLoginPresenter(AccountResetContract.AccountResetPresenter presenter1) {
        presenter = presenter1;
    }

    /**
     * Called after a captcha request succeeds, and locks the send button for the countdown.
     */
    @Override
    public void onCaptchaSent() {
        startCountdown();
    }

    /**
     * Code 902 also makes the error label visible. Other codes only set its text, which stays
     * unseen while the label is hidden. Code 402056 also starts the countdown, locking the send
     * button as after a successful send.
     */
    @Override
    public void showCaptchaError(int code, String message) {
        Log.e("AccountLoginActivity", "onGetCaptchaFailed: " + code);
        if (902 == code) {
            tvLoginAccountPhoneNumberError.setVisibility(View.VISIBLE);
        }
        tvLoginAccountPhoneNumberError.setText(captchaErrorText(activityContext, code, message));
        if (402056 == code) {
            startCountdown();
        }
    }

    /**
     * The text of a failed captcha request, here and on the reset screens.
     */
    static String captchaErrorText(Context context, int code, String message) {
        if (902 == code) {
            return context.getString(R.string.mine_login_account_phone_format_error);
        } else if (402056 == code) {
            return context.getString(R.string.mine_login_account_phone_send_captcha_often_error);
        }
        // Any other code returns the given message unchanged, null included.
        return message;
    }

    @Override
    public void showLoading() {
        // Shown here and hidden by onLoginSuccess or onLoginFailed.
        showProgressDialog(true);
    }

    @Override
    public void showUpdateLoading() {

    }

    /**
     * Hides the dialog and hands off to finishLogin with the host activity. It then reports the
     * sign-in to analytics only when the app's analytics setting allows it.
     */
    @Override
    public void onLoginSuccess(UserBean user) {

        RLog.d("AccountLoginActivity", "onLoginCompleted");
        showProgressDialog(false);
        finishLogin(getActivity(), user);

        if (AppUtils.isAnalyticsEnabled(activityContext)) {
            HashMap<String,String> map = new HashMap<>();
            // The user id is turned into a string with +"", and the event carries it with a type
            // of "Phone".
            map.put("uid",user.getUserId()+"");
            map.put("type","Phone");
            MobclickAgent.onProfileSignIn(user.getUserId()+"");
            MobclickAgent.onEvent(activityContext,"user_login",map);
        }
    }

    /**
     * After a login here or on the reset screen: the diamonds follow the new user and the
     * categories are reloaded; once the diamonds are fetched the screen closes with a toast.
     */
    static void finishLogin(final Activity activity, UserBean user) {
        DiamondsManager.getInstance().onLoginChanged();

        // For VIP users a saveDiamonds call runs before the fetch is started.
        if (user.isVip()) {
            DiamondsManager.getInstance().saveDiamonds(null, 14, 200);
        }
        //获取当前的金币
        DiamondsManager.getInstance().fetchDiamonds(new DiamondsDataSource.RespCallback() {
            // The activity is finished and the toast shown only when the fetch succeeds. onError
            // does nothing, so a failed fetch leaves the screen open.
            @Override
            public void onSuccess(DiamondsRespBean data) {
                activity.finish();
                ToastUtil.showToast(activity, R.string.mine_login_completed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        // Runs right after the fetch is started, without waiting for its result.
        VendorLoginFragment.reloadCategories();
    }

    @Override
    public void onUpdatePwdSuccess() {

    }

    @Override
    public void onUpdatePwdFailed(int code) {

    }

    @Override
    public void onLoginFailed(int code) {
        // Hides the dialog and shows the code's message under the second field. The inputs are
        // kept for another try.
        showProgressDialog(false);
        tvLoginAccountCaptchaError.setText(loginErrorText(code));
    }

    /**
     * 401051 maps to the captcha error string, and any other code maps to the general login error;
     * for example, 500 gives mine_login_error.
     */
    static int loginErrorText(int code) {
        return code == 401051 ? R.string.mine_login_captcha_error : R.string.mine_login_error;
    }


    /**
     * The class is inner rather than static, so it can call the fragment's button and countdown
     * methods. Each instance serves the timer built in startCountdown.
     */
    class CaptchaCountDownCallback implements CaptchaCountDownTimer.TimerCallback {
        @Override
        public void onTimerTick(long millisUntilFinished) {
            // CaptchaCountDownTimer reports whole seconds, so this goes into the format string
            // unchanged, for example 59.
            updateCaptchaButton(false, String.format(activityContext.getString(R.string.mine_login_account_resend_captcha), millisUntilFinished));
        }

        /**
         * Restores the send label and enables the button. cancelCountdown then drops the finished
         * timer and clears the flag.
         */
        @Override
        public void onTimerFinished() {
            updateCaptchaButton(true, activityContext.getString(R.string.mine_login_account_send_captcha));
            cancelCountdown();
        }
    }

    /**
     * Builds the builder and dialog on the first call, then only shows or cancels that same
     * dialog. A first call with false builds the dialog and cancels it without it ever showing.
     */
    private void showProgressDialog(boolean show) {
        if (null == dialogBuilder) {
            dialogBuilder = new AlertDialog.Builder(activityContext, R.style.loading_dialog);
            View contentView = View.inflate(activityContext, R.layout.dialog_login_progress, null);
            progressDialog = dialogBuilder.create();
            progressDialog.setView(contentView, 0, 0, 0, 0);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.cancel();
        }
    }

    /**
     * Null or empty input returns false. Otherwise the whole string must be 11 digits, starting
     * with 1 and then 3, 5, 7 or 8. For example, "13800000000" passes, while "12800000000" and the
     * 10-digit "1380000000" fail.
     */
    public static boolean isValidPhoneNumber(String phone){
        if (TextUtils.isEmpty(phone)) return false;
        return phone.matches("[1][3578]\\d{9}");
    }
}

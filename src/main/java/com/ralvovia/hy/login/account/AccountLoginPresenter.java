/*
 * Turns the account screens' login, captcha and password-reset requests into calls on LoginManager
 * and CaptchaGetterDelegate, and reports each outcome back to one AccountResetView. The
 * constructor gives the repository to the LoginManager singleton and registers itself with the
 * view through setPresenter, so a view gets its presenter from that callback. Passwords arrive raw
 * and leave as SHA-256 hex. Login and password update both go through LoginManager.register and
 * differ only in the Credentials built and in the callback object that receives the result.
 */
package com.ralvovia.hy.login.account;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.hash.Hashing;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserRepository;

public class AccountLoginPresenter implements AccountResetContract.AccountResetPresenter {

    /**
     * The single view every result is delivered to; it is set once in the constructor.
     */
    private AccountResetContract.AccountResetView view;
    private LoginManager.ResultCallback loginListener;
    private LoginManager.ResultCallback updatePwdListener;

    public AccountLoginPresenter(UserRepository repository, AccountResetContract.AccountResetView view) {
        // The repository is handed over before the view is checked, so this step still happens
        // when the view check below throws.
        LoginManager.getInstance().setRepository(repository);
        loginListener = new LoginListener();
        updatePwdListener = new UpdatePwdListener();
        this.view = Preconditions.checkNotNull(view, "account view cannot be null!");
        // Registers this presenter with the view; the fragments rely on this call rather than
        // keeping the constructor's result.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sendLoginCaptcha(String phoneNumber, int countryCode) {
        // CAPTCHA_TYPE_LOGIN (0) goes into the request's type field; sendUpdateCaptcha differs
        // only by sending CAPTCHA_TYPE_UPDATE_PWD (1).
        requestCaptcha(phoneNumber, countryCode, CaptchaGetterDelegate.CAPTCHA_TYPE_LOGIN);
    }

    @Override
    public void sendUpdateCaptcha(String phoneNumber, int countryCode) {
        requestCaptcha(phoneNumber, countryCode, CaptchaGetterDelegate.CAPTCHA_TYPE_UPDATE_PWD);
    }

    @Override
    public void loginByCaptcha(int countryCode, String phoneNumberWithoutAreaCode, String captcha) {
        // Null arguments throw NullPointerException here, before showLoading, so the view never
        // enters a loading state for them.
        Preconditions.checkNotNull(phoneNumberWithoutAreaCode);
        Preconditions.checkNotNull(captcha);
        RLog.d(TAG, "login use captcha, phone number = " + phoneNumberWithoutAreaCode + ",captcha = " + captcha);
        view.showLoading();
        // The (String, String, int) argument order picks a different Credentials constructor than
        // the (int, String, String) order used for passwords, so keep the order as it is.
        Credentials credentials = new Credentials(phoneNumberWithoutAreaCode, captcha, countryCode);
        LoginManager.getInstance().register(credentials, loginListener);
    }

    @Override
    public void loginByPassword(int countryCode, String phoneNumberWithoutAreaCode, String password) {
        Preconditions.checkNotNull(phoneNumberWithoutAreaCode);
        Preconditions.checkNotNull(password);
        RLog.d(TAG, "login use password, phone number = " + phoneNumberWithoutAreaCode);
        view.showLoading();
        // The raw text is encoded as UTF-8 and hashed; Guava's HashCode.toString yields lowercase
        // hex, so any password becomes 64 hex characters.
        String pwdAfterSha256 = Hashing.sha256().newHasher().putString(password, Charsets.UTF_8).hash().toString();
        Credentials credentials = new Credentials(countryCode, phoneNumberWithoutAreaCode, pwdAfterSha256);
        LoginManager.getInstance().register(credentials, loginListener);
    }

    @Override
    public void updatePassword(int countryCode, String phoneNumberWithoutAreaCode, String captcha, String password) {
        Preconditions.checkNotNull(phoneNumberWithoutAreaCode);
        Preconditions.checkNotNull(captcha);
        Preconditions.checkNotNull(password);
        RLog.d(TAG, "update user password, phone number = " + phoneNumberWithoutAreaCode);
        view.showUpdateLoading();
        String pwdAfterSha256 = Hashing.sha256().newHasher().putString(password, Charsets.UTF_8).hash().toString();
        Credentials credentials = new Credentials(countryCode, phoneNumberWithoutAreaCode, pwdAfterSha256);
        // The captcha travels as the secret beside the hashed new password, and updatePwdListener
        // routes the outcome to the update callbacks, not the login ones.
        credentials.setSecret(captcha);
        LoginManager.getInstance().register(credentials, updatePwdListener);
    }

    private static final String TAG = "AccountLoginPresenter";

    /**
     * Shared by both captcha senders: success goes to onCaptchaSent, and any failure, local or
     * from the server, goes to showCaptchaError with its code and message.
     */
    private void requestCaptcha(String phoneNumber, int countryCode, int type) {
        Preconditions.checkNotNull(phoneNumber);
        RLog.d(TAG, "get phone captcha from phone number = " + phoneNumber + ",type = " + type);
        CaptchaGetterDelegate.getCaptcha(phoneNumber, countryCode, type, new CaptchaGetterDelegate.onGetCaptchaListener() {
            @Override
            public void onSuccess() {
                view.onCaptchaSent();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                view.showCaptchaError(errorCode, errorMsg);
            }
        });
    }


    /**
     * Gets the result of updatePassword; the UserBean is ignored, and on failure only the code
     * reaches the view while the message is just logged.
     */
    private class UpdatePwdListener implements LoginManager.ResultCallback {
        @Override
        public void onSuccess(UserBean userBean) {
            view.onUpdatePwdSuccess();
        }

        @Override
        public void onError(int code, String msg) {
            RLog.e("UserUpdatePwdListener", "update failed, message = " + msg);
            view.onUpdatePwdFailed(code);
        }
    }

    /**
     * Gets results from both login methods; on failure only the code is passed on and the message
     * goes to the log.
     */
    private class LoginListener implements LoginManager.ResultCallback {
        @Override
        public void onSuccess(UserBean user) {
            view.onLoginSuccess(user);
        }

        @Override
        public void onError(int code, String msg) {
            RLog.e("UserLoginListener", "login failed, message = " + msg);
            view.onLoginFailed(code);
        }
    }
}

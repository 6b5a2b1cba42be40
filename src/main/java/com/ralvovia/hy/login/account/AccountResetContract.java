/*
 * Pairs the requests the reset and login screens make with the view callbacks that answer them, so
 * a fragment can implement the view and receive an AccountLoginPresenter through setPresenter.
 */
package com.ralvovia.hy.login.account;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.login.data.UserBean;

public interface AccountResetContract {

    interface AccountResetPresenter extends BasePresenter {

        /**
         * Both captcha requests take the number without the country code, which is passed
         * separately.
         */
        void sendLoginCaptcha(String phoneNumber, int countryCode);

        void sendUpdateCaptcha(String phoneNumber, int countryCode);

        void loginByCaptcha(int countryCode, String phoneNumberWithOutAreaCode, String captcha);

        // 密码为原始密码
        void loginByPassword(int countryCode, String phoneNumberWithOutAreaCode, String password);

        // 密码为原始密码
        void updatePassword(int countryCode, String phoneNumberWithOutAreaCode, String captcha, String password);
    }

    /**
     * Each request is answered through these callbacks. Captcha requests end in onCaptchaSent or
     * showCaptchaError, logins in onLoginSuccess or onLoginFailed, and updates in
     * onUpdatePwdSuccess or onUpdatePwdFailed.
     */
    interface AccountResetView extends BaseView<AccountResetPresenter> {

        void showLoading();

        void onCaptchaSent();

        void showCaptchaError(int code, String msg);

        void onLoginSuccess(UserBean user);

        void onLoginFailed(int code);

        void showUpdateLoading();

        void onUpdatePwdSuccess();

        void onUpdatePwdFailed(int code);
    }
}

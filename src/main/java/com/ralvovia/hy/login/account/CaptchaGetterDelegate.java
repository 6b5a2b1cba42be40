/*
 * Asks the server to text a captcha to a phone number. getCaptcha first checks the number against
 * a mainland-China pattern and fails at once with code 902 if it does not match. Otherwise it
 * posts the country code, number and captcha type to v1/sms on an IO thread and reports to the
 * listener on the Android main thread. A reply code of 0 counts as success; any other code, a
 * network error or a failure while handling the reply goes to onFailed.
 */
package com.ralvovia.hy.login.account;

import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.network.RetrofitClient;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaptchaGetterDelegate {

    private static final String TAG = "CaptchaGetterDelegate";
    // 手机登录（注册）验证码
    public static final int CAPTCHA_TYPE_LOGIN = 0;
    // 密码修改验证码
    public static final int CAPTCHA_TYPE_UPDATE_PWD = 1;

    /**
     * Retrofit builds the implementation through RetrofitClient, and the Observable emits the
     * parsed reply.
     */
    interface IGetCaptchaRestApiService {
        @POST("v1/sms")
        Observable<CaptchaRespBean> getCaptcha(@Body PhoneInfoBean phoneInfoBean);
    }

    /**
     * Request body; Gson writes countryCode under the key country_code and the other fields under
     * their own names.
     */
    private static class PhoneInfoBean {
        @SerializedName("country_code")
        private int countryCode;
        private String phoneno;
        private int type;

        public int getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(int countryCode) {
            this.countryCode = countryCode;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Reply body; the JSON key code fills errCode, and 0 means success.
     */
    private static class CaptchaRespBean {
        @SerializedName("code")
        private int errCode;

        private String errmsg;

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }
    }

    public interface onGetCaptchaListener {
        void onSuccess();
        void onFailed(int errorCode, String errorMsg);
    }
    /**
     * @param phoneNoWithoutAreaCode 不带国家码的手机号
     * @param countrycode 国家码
     * @param type CAPTCHA_TYPE_LOGIN or CAPTCHA_TYPE_UPDATE_PWD
     * @param listener listener
     */
    public static void getCaptcha(String phoneNoWithoutAreaCode, int countrycode, int type, final onGetCaptchaListener listener) {
        // Null arguments throw before any callback, so the caller sees an exception rather than
        // onFailed.
        Preconditions.checkNotNull(phoneNoWithoutAreaCode);
        Preconditions.checkNotNull(listener);
        RLog.d(TAG, "get captcha from phoneno: " + phoneNoWithoutAreaCode);
        // The check ignores countrycode, and on failure the listener is called on the caller's
        // thread with no request made.
        if (!isChinaPhoneLegal(phoneNoWithoutAreaCode)) {
            listener.onFailed(902, "the phone number is not chinese phone");
            return;
        }
        PhoneInfoBean phoneInfoBean = new PhoneInfoBean();
        phoneInfoBean.setCountryCode(countrycode);
        phoneInfoBean.setPhoneno(phoneNoWithoutAreaCode);
        phoneInfoBean.setType(type);

        // 创建接口service
        RetrofitClient.getInstance()
                .create(IGetCaptchaRestApiService.class)
                .getCaptcha(phoneInfoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CaptchaRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RLog.e(TAG, "onError");
                        // toApiException turns any throwable into the code and message that
                        // onFailed receives.
                        RetrofitClient.ApiException ex = RetrofitClient.getInstance().toApiException(throwable);
                        listener.onFailed(ex.code, ex.message);
                    }

                    @Override
                    public void onNext(CaptchaRespBean captchaRespBean) {
                        // The try also covers the listener calls, so an exception thrown inside
                        // onSuccess or onFailed, or a null reply, ends in onFailed with 902 and
                        // "response format error".
                        try {
                            RLog.d(TAG, "get captcha onNext, error = " + captchaRespBean.getErrCode()
                                    + ", errorMessage = " + captchaRespBean.getErrmsg());
                            if (captchaRespBean.getErrCode() == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onFailed(captchaRespBean.getErrCode(), captchaRespBean.getErrmsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(902, "response format error");
                        }
                    }
                });
    }

    private static final String REGEX_MOBILE = "^[1][34578]{9}$";
    /**
     * 按 REGEX_MOBILE 验证手机号码
     * @return 验证通过返回true
     */
    private static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }
    /**
     * 验证中国大陆手机号码
     * @param mobile
     * @return
     */
    private static boolean isChinaPhoneLegal(String mobile)
            throws PatternSyntaxException {
        // Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, 18 plus any
        // digit, 17 plus 0 to 8, or 147 or 145, then 8 more digits; for example 13812345678 passes
        // and 15412345678 fails. The pattern is compiled anew on each call.
        String telRegex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobile).matches();
    }
}

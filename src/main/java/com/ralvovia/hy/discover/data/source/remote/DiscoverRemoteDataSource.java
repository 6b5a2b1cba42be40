/*
 * Performs the discover network calls and turns their responses into callback invocations. A
 * lazily created singleton holds one DiscoverApi from RetrofitClient. Each call reads the current
 * user, runs the request on the IO scheduler, delivers it on the Android main thread, and splits
 * the outcome: response code 0 goes to the success callback, while any other code and any thrown
 * error go to onError with a code and message.
 */
package com.ralvovia.hy.discover.data.source.remote;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.discover.data.source.DiscoverDataSource;
import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SignReuestBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.AppParams;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.util.DeviceInfoHelper;
import com.ralvovia.hy.util.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 糖果/签到数据源
 */

public class DiscoverRemoteDataSource implements DiscoverDataSource {

    private DiscoverApi api;

    private DiscoverRemoteDataSource(){
        api = RetrofitClient.getInstance().createAlt(DiscoverApi.class);
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance;
     * the second null check inside the lock stops two threads from each creating one.
     */
    private volatile static DiscoverRemoteDataSource instance;

    public static DiscoverRemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (DiscoverRemoteDataSource.class) {
                if (instance == null) {
                    instance = new DiscoverRemoteDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * 签到
     */
    public void signIn(final DiscoverDataSource.SignCallback callback){
        // Expects a logged-in user: its id and name are sent as uid and access_token.
        UserBean user = LoginManager.getInstance().getCurrentUser();

        DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(MyApplication.getContext());
        SignReuestBean reuestBean = new SignReuestBean();
        AppParams appParams = deviceInfoHelper.collectDeviceInfo();
        // Picks the first non-empty of MAC, model and OS version, else appId concatenated with
        // appKey; for example an empty MAC with model "X1" gives "X1".
        String deviceId = appParams.getMac();
        if(StringUtils.isEmpty(deviceId)) {
            deviceId = appParams.getModel();
        }
        if(StringUtils.isEmpty(deviceId)) {
            deviceId = appParams.getOsVersion();
        }
        if(StringUtils.isEmpty(deviceId)) {
            deviceId = appParams.getAppId() + appParams.getAppKey();
        }
        reuestBean.setDevice_id(deviceId);
        // Results arrive on the main thread, so the callbacks can update views directly.
        api.checkIn(user.getUserId(), user.getName(), reuestBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

            @Override
            public void onNext(Object o) {
                handleSignResponse((SignRespBean) o);   //处理签到
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport and HTTP failures are converted by RetrofitClient into an ApiException
                // whose code and message are passed on, so callers see the same error shape as for
                // a non-zero response code.
                RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                callback.onError(exception.code, exception.message);
            }

            public void handleSignResponse(SignRespBean respBean) {
                RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = " + respBean.getCode() + ", errorMessage = " + respBean.getErrmsg());
                // Code 0 is the only success; for example code 1 passes the server's code and
                // errmsg to onError.
                if (respBean.getCode()== 0) {
                    callback.onSignLoaded(respBean);
                } else {
                    callback.onError(respBean.getCode(),respBean.getErrmsg());
                }
            }
        });
    }

    /**
     * 加载糖果
     */
    public void loadSugar(final DiscoverDataSource.SugarCallback callback){
        UserBean user = LoginManager.getInstance().getCurrentUser();
        // Same request pipeline as signIn, without a request body.
        api.getSugar(user.getUserId(), user.getName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

            @Override
            public void onNext(Object o) {
                handleSugarResponse((SugarRespBean) o);   //处理请求响应
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                RLog.e("DiscoverRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
                callback.onError(exception.code, exception.message);
            }

            public void handleSugarResponse(SugarRespBean respBean) {
                RLog.d("DiscoverRemoteDataSource", "get user bean onNext, error = " + respBean.getCode() + ", errorMessage = " + respBean.getErrmsg());
                // As for sign-in, only code 0 reaches onSugarLoaded; other codes go to onError
                // with the server message.
                if (respBean.getCode() == 0) {
                    callback.onSugarLoaded(respBean);     //返回正常数据
                } else {
                    callback.onError(respBean.getCode(), respBean.getErrmsg());
                }
            }
        });
    }

}

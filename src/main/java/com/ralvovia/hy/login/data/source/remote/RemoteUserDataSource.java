/*
 * Sends the login module's user requests to the remote API through UserApi and reports each
 * outcome through the UserDataSource callbacks. Each public method builds a request bean,
 * subscribes on the IO scheduler and delivers results on the Android main thread. Login requests
 * carry device info from DeviceInfoHelper, app info from buildAppInfo and a signature from
 * computeSign. A response with error code 0 counts as success; for calls that return a user,
 * toUserInfo converts it. Any other code, or a thrown error, goes to the callback's onError as a
 * code and message. getInstance creates one shared instance on first use.
 */
package com.ralvovia.hy.login.data.source.remote;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.login.data.source.remote.dto.AccountCaptchaUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.AccountPwdUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.AppinfoBean;
import com.ralvovia.hy.login.data.source.remote.dto.EditUserBean;
import com.ralvovia.hy.login.data.source.remote.dto.TempUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.UserRespBean;
import com.ralvovia.hy.login.data.source.remote.dto.VendorUserReqBean;
import com.ralvovia.hy.main.AppParams;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.DeviceInfoHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户远程数据源
 */
public class RemoteUserDataSource implements UserDataSource {

	/**
	 * Created along with the instance from the shared RetrofitClient's createAlt service. Every
	 * request in this class goes through it.
	 */
	private UserApi userApi = RetrofitClient.getInstance().createAlt(UserApi.class);
	/**
	 * collectDeviceInfo is called once per request rather than cached in a field here.
	 */
	private DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(MyApplication.getContext());
	private static RemoteUserDataSource instance;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private RemoteUserDataSource() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RemoteUserDataSource getInstance() {
		if (instance == null) {
			instance = new RemoteUserDataSource();
		}
		return instance;
	}


	@Override
	public void saveUser(UserBean userBean, final ClearCallback callback) {
		// Copies the user into the edit request with the same pairing that toUserInfo reads back:
		// verified to sex (true gives 1, false gives 2), session to username, email to signature,
		// avatarUrl to birthday and gender to location.
		EditUserBean editUserBean = new EditUserBean();
		editUserBean.setSex(userBean.isVerified() ? 1 : 2);
		editUserBean.setUsername(userBean.getSession());
		editUserBean.setSignature(userBean.getEmail());
		editUserBean.setBirthday(userBean.getAvatarUrl());
		editUserBean.setLocation(userBean.getGender());
		// User id and name are passed as separate arguments next to the edit body. Only the error
		// code of the response is checked; the bean itself is not updated.
		userApi.updateUser(userBean.getUserId(), userBean.getName(), editUserBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					// Left empty because success is reported from onNext; a failure ends the
					// stream through onError instead.
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// toApiException turns a network or HTTP failure into a code and message
						// pair. The callback therefore sees the same shape as a server-side error
						// code.
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "save user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "save user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						// Error code 0 marks success. Any other value is forwarded unchanged to
						// onError, together with its message.
						if (userRespBean.getErrorCode() == 0) {
							callback.onComplete();
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	@Override
	public void updateUser(final UserBean userBean, final UserCallback callback) {
		// OkHttp reads this file only when the request body is written. A missing or unreadable
		// file therefore surfaces later through onError rather than here.
		File avatar = new File(userBean.getHeadImagePath());
		// Declared as image/png whatever the file's actual format is.
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), avatar);
		// The multipart part uses the form field name headimg and the file's own name.
		MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("headimg", avatar.getName(), requestBody);
		userApi.uploadAvatar(userBean.getName(), userBean.getUserId(), avatarPart)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "save user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "save user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						if (userRespBean.getErrorCode() == 0) {
							// The new avatar URL comes back as headimgurl and is stored through
							// setMobile, the same slot that toUserInfo fills from headimgurl. The
							// caller gets the same bean instance back.
							userBean.setMobile(userRespBean.getHeadimgurl());
							callback.onSuccess(userBean);
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	@Override
	public void clearUser(UserBean userBean, final CompleteCallback callback) {
		// Asks the server to delete the session for this user id and name; no local state changes
		// here.
		userApi.deleteSession(userBean.getUserId(), userBean.getName())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "delete user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "delete user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						if (userRespBean.getErrorCode() == 0) {
							callback.onComplete();
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	@Override
	public void getCurrentUser(final GetUserCallback callback) {
		// One collectDeviceInfo snapshot is copied field by field into the DeviceBean below.
		AppParams appParams = deviceInfoHelper.collectDeviceInfo();
		TempUserReqBean tempUserReqBean = new TempUserReqBean();
		TempUserReqBean.DeviceBean deviceBean = new TempUserReqBean.DeviceBean();
		deviceBean.setMan(appParams.getAppId());
		deviceBean.setMod(appParams.getAppKey());
		deviceBean.setBoard(appParams.getChannel());
		deviceBean.setImei1(appParams.getDeviceId());
		deviceBean.setImei2(appParams.getImei());
		deviceBean.setMeid(appParams.getMac());
		deviceBean.setDpid(appParams.getOsVersion());
		deviceBean.setImsi1(appParams.getBrand());
		deviceBean.setImsi2(appParams.getLanguage());
		deviceBean.setOs(appParams.getPlatform());
		deviceBean.setOsv(appParams.getRegion());
		deviceBean.setHwv(appParams.getSessionId());
		deviceBean.setResolution(appParams.getUserId());
		tempUserReqBean.setDevice(deviceBean);
		// The temporary login request carries only the device bean, with no signature and no app
		// info, unlike the vendor and credential logins.
		userApi.loginTemporary(tempUserReqBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "get user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "get user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						if (userRespBean.getErrorCode() == 0) {
							callback.onSuccess(toUserInfo(userRespBean));
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	@Override
	public void loginWithToken(Token token, final GetUserCallback callback) {
		VendorUserReqBean.LoginfoBean loginfoBean = new VendorUserReqBean.LoginfoBean();
		loginfoBean.setType(token.getCode());
		loginfoBean.setHeadimgurl(token.getRefreshToken());
		loginfoBean.setNickname(token.getAccessToken());
		loginfoBean.setUserid(token.getUserId());
		// The signature covers only the user id: computeSign hashes "userId:" and then appends an
		// empty captcha part.
		loginfoBean.setMd5(computeSign(token.getUserId(), "", ""));

		VendorUserReqBean vendorUserReqBean = new VendorUserReqBean();
		// Here the whole AppParams object is sent as device info, rather than a copied DeviceBean.
		vendorUserReqBean.setDevice(deviceInfoHelper.collectDeviceInfo());
		vendorUserReqBean.setAppinfo(buildAppInfo());
		vendorUserReqBean.setLoginfo(loginfoBean);
		userApi.loginWithVendor(vendorUserReqBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "get vendor user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "get vendor user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						if (userRespBean.getErrorCode() == 0) {
							callback.onSuccess(toUserInfo(userRespBean));
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	@Override
	public void loginWithCredentials(Credentials credentials, final GetUserCallback callback) {
		// Assigned in exactly one of the two branches below, so it is set before the subscribe
		// call.
		Observable<UserRespBean> userObservable = null;

		// A null secret selects password login (type 0). Any non-null secret, even an empty one,
		// selects captcha login (type 4) and is sent as the captcha.
		if(credentials.getSecret() == null) {
			AccountPwdUserReqBean.LoginfoBean loginfoBean = new AccountPwdUserReqBean.LoginfoBean();
			loginfoBean.setUserid(credentials.getAccount());
			loginfoBean.setCountryCode(credentials.getType());
			loginfoBean.setPassword(credentials.getToken());
			// Signed over the account and password, with an empty captcha part.
			loginfoBean.setMd5(computeSign(credentials.getAccount(), credentials.getToken(), ""));
			loginfoBean.setType(0);
			AccountPwdUserReqBean accountPwdUserReqBean = new AccountPwdUserReqBean();
			accountPwdUserReqBean.setDevice(deviceInfoHelper.collectDeviceInfo());
			accountPwdUserReqBean.setLoginfo(loginfoBean);
			accountPwdUserReqBean.setAppinfo(buildAppInfo());
			userObservable = userApi.loginWithPassword(accountPwdUserReqBean);
		} else {
			AccountCaptchaUserReqBean.LoginfoBean loginfoBean = new AccountCaptchaUserReqBean.LoginfoBean();
			loginfoBean.setUserid(credentials.getAccount());
			loginfoBean.setCountryCode(credentials.getType());
			loginfoBean.setCaptcha(credentials.getSecret());
			loginfoBean.setPassword(credentials.getToken());
			// The captcha is included in the signature here, and a null password is replaced by an
			// empty string before hashing.
			loginfoBean.setMd5(computeSign(credentials.getAccount(),
				null == loginfoBean.getPassword() ? "" : loginfoBean.getPassword(), credentials.getSecret()));
			loginfoBean.setType(4);
			AccountCaptchaUserReqBean accountCaptchaUserReqBean = new AccountCaptchaUserReqBean();
			accountCaptchaUserReqBean.setDevice(deviceInfoHelper.collectDeviceInfo());
			accountCaptchaUserReqBean.setLoginfo(loginfoBean);
			accountCaptchaUserReqBean.setAppinfo(buildAppInfo());
			userObservable = userApi.loginWithCaptcha(accountCaptchaUserReqBean);
		}

		// Both branches share this one subscriber, so password and captcha logins report success
		// and failure the same way.
		userObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						RetrofitClient.ApiException apiException = RetrofitClient.getInstance().toApiException(e);
						RLog.e("UserRemoteDataSource", "get account user bean onError", new Exception(e.getMessage()));
						callback.onError(apiException.code, apiException.message);
					}

					@Override
					public void onNext(Object o) {
						handleResponse((UserRespBean) o);
					}

					public void handleResponse(UserRespBean userRespBean) {
						RLog.d("UserRemoteDataSource", "get account user bean onNext, error = " + userRespBean.getErrorCode() + ", errorMessage = " + userRespBean.getErrmsg());
						if (userRespBean.getErrorCode() == 0) {
							callback.onSuccess(toUserInfo(userRespBean));
						} else {
							callback.onError(userRespBean.getErrorCode(), userRespBean.getErrmsg());
						}
					}
				});
	}

	/**
	 * Reads the app id, channel and version through AppUtils from the application context. A new
	 * bean is built for every login request.
	 */
	private AppinfoBean buildAppInfo() {
		Context context = MyApplication.getContext();
		AppinfoBean appinfoBean = new AppinfoBean();
		appinfoBean.setAppid(AppUtils.getAppId(context));
		appinfoBean.setChannel(AppUtils.getChannel(context));
		appinfoBean.setVersion(AppUtils.getVersion(context));
		return appinfoBean;
	}

	// hash("account:password"), append ":captcha", encode, then hash again
	private String computeSign(String account, String password, String captcha) {
		// Example of lengths: account "user1", password "pw" and an empty captcha give the
		// 64-character SHA-256 hex of "user1:pw". Appending ":" makes 65 bytes, whose Base64 form
		// is 88 characters, and the final SHA-256 hex is again 64 characters.
		BaseEncoding encoder = BaseEncoding.base64();
		// HashCode.toString yields lowercase hex, so the second stage works on hex text, not raw
		// digest bytes.
		String hash1 = Hashing.sha256().newHasher().putString((account + ":" + password), Charsets.UTF_8).hash().toString();
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		String code = encoder.encode((hash1 + ":" + captcha) .getBytes());
		// The value returned and stored through setMd5 is this SHA-256 hex string.
		String hash2 = Hashing.sha256().newHasher().putString(code, Charsets.UTF_8).hash().toString();
		return hash2;
	}

	/**
	 * Reverses the pairing used in saveUser. Uid and access token construct the bean; headimgurl
	 * goes to mobile, username to session, signature to email, birthday to avatarUrl and location
	 * to gender. Sex 1 sets verified true and fresh 1 sets vip true; any other value sets false.
	 */
	private UserBean toUserInfo(UserRespBean userRespBean) {
		UserBean user = new UserBean(userRespBean.getUid(), userRespBean.getAccessToken());
		user.setMobile(userRespBean.getHeadimgurl());
		user.setSession(userRespBean.getUsername());
		user.setEmail(userRespBean.getSignature());
		user.setVerified(1 == userRespBean.getSex());
		user.setAvatarUrl(userRespBean.getBirthday());
		user.setGender(userRespBean.getLocation());
		user.setVip(1 == userRespBean.getFresh());
		return user;
	}

}

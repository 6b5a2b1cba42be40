/*
 * Coordinates login, registration, logout and user updates through one shared manager that
 * delegates all data work to a UserRepository set from outside. Each callback-based operation
 * first checks that a repository is present and otherwise reports error code 903. When a
 * repository is present, the operation adapts the repository's callbacks to the manager's own
 * callback interfaces. A successful token login also records a ContextCallback, which a later
 * successful logout invokes once and then clears, so the two calls share that field across
 * requests.
 */
package com.ralvovia.hy.login;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.login.data.source.UserRepository;

/**
 * 用户登录、注册、注销的管理类
 */
public class LoginManager {
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static LoginManager instance = null;
	/**
	 * Null until setRepository is called; until then the callback operations report code 903
	 * instead of throwing, and getCurrentUser returns null.
	 */
	private UserRepository repository = null;
	/**
	 * Written on a successful token login and consumed by logout. It holds at most one callback,
	 * so a second successful login replaces the first.
	 */
	private ContextCallback logoutCallback = null;
	
	public static LoginManager getInstance() {
		if (null == instance) {
			instance = new LoginManager();
		}
		
		return instance;
	}
	
	/**
	 * Sets the user repository.
	 */
	public void setRepository(UserRepository repository){
		this.repository = repository;
	}
	
	/**
	 * 返回UserRepository
	 */
	public UserRepository getRepository() {
		return this.repository;
	}
	
	public interface ResultCallback {
		public void onSuccess(UserBean user);
		public void onError(int errCode, String errMsg);
	}
	
	/**
	 * 返回缓存的用户信息
	 * @return the current user.
	 */
	public UserBean getCurrentUser(){
		// Reads the repository's cached user directly and returns it. fetchUser instead goes
		// through the repository's callback-based lookup.
		if (null == repository) {
			return null;
		}
		
		return repository.getCachedUser();
	}
	
	/**
	 * Gets the current user.
	 */
	public void fetchUser(final ResultCallback callback) {
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			// 903 is the code every method here uses when no repository is set.
			callback.onError(903, "the user repository is missing");
		} else {
			repository.getCurrentUser(new UserDataSource.GetUserCallback() {
				@Override
				public void onSuccess(UserBean user) {
					callback.onSuccess(user);
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
		}
	}
	
	/**
	 * 令牌登录
	 * @param token
	 * @param callback2 登录成功后保存，注销完成时调用 onLogoutComplete
	 */
	public void login(final Token token, final ResultCallback callback, final ContextCallback callback2) {
		Preconditions.checkNotNull(token);
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			callback.onError(903, "the user repository is missing");
		} else {
			repository.loginWithToken(token, new UserDataSource.GetUserCallback(){
				@Override
				public void onSuccess(UserBean user) {
					callback.onSuccess(user);
					// callback2 is stored only after a successful login, and after onSuccess
					// returns. A failed login keeps whatever was stored before, and passing null
					// clears it.
					logoutCallback = callback2;
				}
				
				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
		}
	}
	
	/**
	 * 凭证登录或注册
	 * @param creds
	 */
	public void register(Credentials creds, final ResultCallback callback) {
		Preconditions.checkNotNull(creds);
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			callback.onError(903, "the user repository is missing");
		} else {
			// Delegates to the repository's loginWithCredentials and forwards its success or error
			// to the caller unchanged.
			repository.loginWithCredentials(creds, new UserDataSource.GetUserCallback() {
				@Override
				public void onSuccess(UserBean user) {
					callback.onSuccess(user);
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
			
		}
	}
	
	
	/**
	 * 注销，清空用户信息
	 */
	public void logout(final Context context, final LogoutCallback callback) {
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			callback.onError(903, "the user repository is missing");
		} else {
			// Logout runs in two steps: fetch the current user, then clear that user. An error in
			// either step reaches callback.onError and leaves the stored logout callback in place.
			fetchUser(new ResultCallback() {
				@Override
				public void onSuccess(UserBean user) {
					repository.clearUser(user, new UserDataSource.CompleteCallback(){
						@Override
						public void onComplete() {
							// The caller's onSuccess runs before the stored ContextCallback. The
							// stored one is set to null after use, so it fires at most once per
							// successful login.
							callback.onSuccess();
							if (logoutCallback != null) {
								logoutCallback.onLogoutComplete(context);
								logoutCallback = null;
							}
						}

						@Override
						public void onError(int errCode, String errMsg) {
							callback.onError(errCode, errMsg);
						}
					});
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
		}
		
	}

	/**
	 * 保存用户
	 * @param callback
	 */
	public void updatePassword(UserBean user, final CompletionCallback callback) {
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			callback.onError(903, "the user repository is missing");
		} else {
			// Saves the given user through the repository; user is not checked for null here and
			// is handed over as is. The repository's onComplete is reported to the caller as
			// onSuccess.
			repository.saveUser(user, new UserDataSource.ClearCallback() {
				@Override
				public void onComplete() {
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
		}
	}
	
	/**
	 * 刷新用户
	 * @param callback
	 */
	public void refreshUser(UserBean user, final UserCallback callback) {
		Preconditions.checkNotNull(callback);
		
		if (null == repository) {
			callback.onError(903, "the user repository is missing");
		} else {
			// Hands the user to updateUser. The inner onSuccess parameter shadows the argument, so
			// the caller receives the user returned by the repository.
			repository.updateUser(user, new UserDataSource.UserCallback() {
				@Override
				public void onSuccess(UserBean user) {
					callback.onSuccess(user);
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onError(errCode, errMsg);
				}
			});
		}
	}
	
	/**
	 * 完成的回调，统一成功，失败的接口 
	 */
	public interface CompletionCallback{
		public void onSuccess();
		public void onError(int errCode, String errMsg);
	}
	
	/**
	 * 用户回调口定义
	 */
	public interface UserCallback{
		public void onSuccess(UserBean user);
		public void onError(int errCode, String errMsg);
	}
		
	/**
	 * 注销回调
	 */
	public interface LogoutCallback{
		public void onSuccess();
		public void onError(int errCode, String msg);
	}
	
	/**
	 * 注销完成后的回调
	 */
	public interface ContextCallback{
		/**
		 * Receives the Context that was passed to logout; the manager itself holds no Context.
		 */
		public void onLogoutComplete(Context context);
	}
}

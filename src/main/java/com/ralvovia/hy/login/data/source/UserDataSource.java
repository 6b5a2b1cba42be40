/*
 * Declares the asynchronous user operations shared by the repository and its local and remote
 * sources; each method returns at once and reports through one callback, either success or onError
 * with a code and message. saveUser reports through ClearCallback and clearUser through
 * CompleteCallback even though both have the same methods, while updateUser hands back the stored
 * user through UserCallback.
 */
package com.ralvovia.hy.login.data.source;

import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;

public interface UserDataSource {

    interface ClearCallback {

        void onComplete();

        void onError(int code, String msg);
    }

    interface CompleteCallback {

        void onComplete();

        void onError(int code, String msg);
    }

    interface GetUserCallback {

        void onSuccess(UserBean user);

        void onError(int code, String errMsg);
    }

    interface UserCallback {

        void onSuccess(UserBean user);

        void onError(int code, String msg);
    }

    public void saveUser(UserBean user, final ClearCallback callback);

    public void updateUser(UserBean user, final UserCallback callback);

    public void clearUser(UserBean user, final CompleteCallback callback);

    public void getCurrentUser(final GetUserCallback callback);

    public void loginWithToken(Token token, final GetUserCallback callback);

    public void loginWithCredentials(Credentials credentials, final GetUserCallback callback);
}

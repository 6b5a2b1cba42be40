/*
 * Coordinates a local and a remote user source behind one shared instance and keeps the current
 * user in memory. Writes run local first, then remote, and the cache changes only after both
 * succeed; any failure is passed to the caller's onError. Reads are answered from the cache,
 * otherwise from remote and then local. Logins go to the local source, and each user it returns is
 * saved remotely and cached before the caller hears of it.
 */
package com.ralvovia.hy.login.data.source;

import static com.google.common.base.Preconditions.checkNotNull;

import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;

public class UserRepository implements UserDataSource {

    //singletone
    private static UserRepository instance = null;

    /**
     * Null before any successful read, write or login and after clearUser; while set,
     * getCurrentUser returns it without touching either source.
     */
    private UserBean cachedUser;

    // Prevent direct instantiation.
    private UserRepository(final UserDataSource localUserDataSource,
                           final UserDataSource remoteUserDataSource) {
        localSource = checkNotNull(localUserDataSource);
        remoteSource = checkNotNull(remoteUserDataSource);
    }

    private final UserDataSource localSource;

    private final UserDataSource remoteSource;

    /**
     * The first call builds the instance; later calls return that same instance and ignore their
     * arguments. A null source makes checkNotNull throw NullPointerException.
     */
    public static UserRepository getInstance(UserDataSource localUserDataSource,UserDataSource remoteUserDataSource){
        if(instance == null){
            instance = new UserRepository(localUserDataSource,remoteUserDataSource);
        }
        return instance;
    }

    @Override
    public void saveUser(final UserBean user, final ClearCallback callback) {
        checkNotNull(user);
        checkNotNull(callback);

        //确认当前的user必须和local cache的user不一样
        if(cachedUser != null && cachedUser.equals(user)){
            // The rejection goes to the callback rather than being thrown, and neither source is
            // called. Example: a bean that differs from the cache only in vip or lastLogin is
            // rejected, since equals ignores those fields.
            callback.onError(412,"the userbean is equals with cache");
        }else{
            // The remote save runs only from the local onComplete, so a local failure ends the
            // chain before the network is used.
            localSource.saveUser(user, new ClearCallback() {
                @Override
                public void onComplete() {
                    remoteSource.saveUser(user, new ClearCallback() {
                        @Override
                        public void onComplete() {
                            setCachedUser(user);
                            callback.onComplete();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code,msg);
                        }
                    });

                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code,msg);
                }
            });
        }
    }

    @Override
    public void updateUser(UserBean user, final UserCallback callback) {
        checkNotNull(user);
        checkNotNull(callback);
        if(cachedUser != null && cachedUser.equals(user)){
            callback.onError(412,"the userbean is equals with cache");
        }else{
            localSource.updateUser(user, new UserCallback() {
                @Override
                public void onSuccess(final UserBean user) {
                    // This user is the one the local source returned, shadowing the parameter; the
                    // cache is then set to the one the remote source returns.
                    remoteSource.updateUser(user, new UserCallback() {
                        @Override
                        public void onSuccess(UserBean user) {
                            setCachedUser(user);
                            callback.onSuccess(user);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code,msg);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code,msg);
                }
            });

        }

    }

    @Override
    public void clearUser(final UserBean user, final CompleteCallback callback) {
        checkNotNull(user);
        checkNotNull(callback);
        // A user with no session is refused with 401 before either source is called.
        if(user.isTemporary()){
            callback.onError(401,"Unanthorized as the user is temporary");
        }else{
            localSource.clearUser(user, new CompleteCallback() {
                @Override
                public void onComplete() {
                    remoteSource.clearUser(user, new CompleteCallback() {
                        @Override
                        public void onComplete() {
                            // Emptying the cache only after both clears succeed means the next
                            // getCurrentUser goes back to the sources.
                            setCachedUser((UserBean)null);
                            callback.onComplete();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code,msg);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code,msg);
                }
            });

        }
    }

    @Override
    public void getCurrentUser(final GetUserCallback callback) {
        checkNotNull(callback);
        if(cachedUser != null){
            // A cache hit calls back at once on the caller's thread, with no executor hop.
            callback.onSuccess(cachedUser);
        }else{
            remoteSource.getCurrentUser(new GetUserCallback() {
                @Override
                public void onSuccess(UserBean user) {
                    setCachedUser(user);
                    callback.onSuccess(user);
                }


                @Override
                public void onError(int code, String errMsg) {
                    // The remote error is dropped here. A user found locally then goes through
                    // SaveUserCallback, so it is saved remotely and cached before the caller sees
                    // it; if nothing is found locally, the local error, such as 404, reaches the
                    // caller.
                    localSource.getCurrentUser(new SaveUserCallback(callback));
                }
            });
        }

    }

    @Override
    public void loginWithToken(Token token, final GetUserCallback callback) {
        checkNotNull(token);
        checkNotNull(callback);
        // The caller is answered only through SaveUserCallback, so success also implies a
        // completed remote save.
        localSource.loginWithToken(token,new SaveUserCallback(callback));
    }

    @Override
    public void loginWithCredentials(Credentials credentials, final GetUserCallback callback) {
        checkNotNull(credentials);
        checkNotNull(callback);
        localSource.loginWithCredentials(credentials,new SaveUserCallback(callback));

    }

    /**
     * May be null; see the cachedUser field.
     */
    public UserBean getCachedUser(){
        return cachedUser;
    }
    private void setCachedUser(UserBean cachedUser){
        this.cachedUser = cachedUser;
    }

    // Saves a received user through remoteSource and caches it before passing it on.
    private class SaveUserCallback implements GetUserCallback{
        /**
         * May be null: the constructor accepts it, and every use is guarded.
         */
        GetUserCallback callback;

        SaveUserCallback(GetUserCallback callback){
            this.callback = callback;
        }

        @Override
        public void onSuccess(final UserBean user) {
            // The remote save must finish before the cache is set, so a failed save reports an
            // error even though a user was obtained, and the cache keeps its previous value.
            remoteSource.saveUser(user, new ClearCallback() {
                @Override
                public void onComplete() {
                    setCachedUser(user);
                    if(callback != null){
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if(callback != null){
                        callback.onError(code,msg);
                    }
                }
            });
        }



        @Override
        public void onError(int code, String msg) {
            if(callback != null){
                callback.onError(code,msg);
            }
        }
    }


}

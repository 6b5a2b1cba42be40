/*
 * Stores the current user in the database through UserBeanDao as at most one row, since every
 * write deletes all rows before inserting. Each operation queues its DAO work on the IO executor
 * and returns at once; when the work is done, the callback is posted to the main executor. The
 * repository calls it first for writes and as the fallback for reads.
 */
package com.ralvovia.hy.login.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import com.ralvovia.hy.db.UserBeanDao;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.Token;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.util.AppExecutors;

/**
 * Keeps the current user in the local database.
 */
public class LocalUserDataSource implements UserDataSource {

    private static LocalUserDataSource instance;

    private AppExecutors appExecutors;
    private UserBeanDao userDao;


    /**
     * Creation is locked on the class and the null check is repeated inside, so only one instance
     * is built; later calls ignore their arguments.
     */
    public static LocalUserDataSource getInstance(AppExecutors appExecutors, UserBeanDao userDao) {
        if (instance == null) {
            synchronized (LocalUserDataSource.class){
                if(instance == null){
                    instance = new LocalUserDataSource(appExecutors, userDao);
                }
            }
        }
        return instance;
    }

    // Prevent direct instantiation.
    private LocalUserDataSource(AppExecutors appExecutors, UserBeanDao userDao) {
        this.userDao = userDao;
        this.appExecutors = appExecutors;
    }

    @Override
    public void loginWithToken(Token token, GetUserCallback callback) {

    }

    @Override
    public void loginWithCredentials(Credentials credentials, GetUserCallback callback) {

    }

    @Override
    public void saveUser(final UserBean user, final ClearCallback callback) {
        checkNotNull(user);
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                // Deleting every row before the insert keeps the table at one row, which
                // getCurrentUser relies on when it asks for a single result.
                userDao.deleteAll();
                userDao.insert(user);
                // Callbacks are handed to the main executor so the caller's code runs there, never
                // on the IO thread.
                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        };

        // Returns before any database work happens; the result arrives only through the callback.
        appExecutors.getIoExecutor().execute(saveRunnable);
    }

    @Override
    public void updateUser(final UserBean user, final UserCallback callback) {
        // Same delete-then-insert as saveUser; the callback receives the very bean passed in, not
        // one read back from the database.
        checkNotNull(user);
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                userDao.deleteAll();
                userDao.insert(user);
                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(user);
                    }
                });
            }
        };
        appExecutors.getIoExecutor().execute(updateRunnable);
    }

    @Override
    public void clearUser(final UserBean user, final CompleteCallback callback) {
        Runnable clearRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes every stored row whichever user is passed in.
                userDao.deleteAll();
                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        };
        appExecutors.getIoExecutor().execute(clearRunnable);
    }

    @Override
    public void getCurrentUser(final GetUserCallback callback) {
        Runnable getRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the IO thread; a null result means the table is empty.
                final UserBean user = userDao.queryBuilder().unique();
                appExecutors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                       if(user == null){
                            // An empty table is reported as error 404; through the repository's
                            // fallback this is what a caller sees when both sources fail.
                            callback.onError(404,"user not found");
                        }else{
                            callback.onSuccess(user);
                        }
                    }
                });
            }
        };
        appExecutors.getIoExecutor().execute(getRunnable);
    }


}

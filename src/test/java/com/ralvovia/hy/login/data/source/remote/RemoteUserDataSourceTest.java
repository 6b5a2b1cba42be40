/*
 * Drives LoginManager's network calls against ApiServer after CoreTestWiring.wire() has set up the
 * database: a temporary user on first start, a captcha register that must pass the server's
 * signature check, and an error code when the server is down. Each call gets the callback from
 * callback(), which stores a success in an AtomicReference and an error code in an AtomicInteger.
 * The test then waits on one of these with TestSupport.await. Successful results are also compared
 * with the stored row, because a fetch or register is expected to save the user locally.
 */
package com.ralvovia.hy.login.data.source.remote;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.db.CoreTestWiring;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteUserDataSourceTest {

    @Test
    public void firstStartGetsATemporaryUserFromTheServerAndStoresIt() {
        DaoSession session = CoreTestWiring.wire();
        UserBean user = fetchUser();
        assertTrue(user.isTemporary());
        assertNotNull(user.getName());
        // QueryBuilder.unique() fails when more than one row matches, so this also proves that
        // exactly one user is stored.
        assertEquals(user, session.getUserBeanDao().queryBuilder().unique());
    }

    @Test
    public void captchaLoginIsSignedAsTheServerChecks() {
        DaoSession session = CoreTestWiring.wire();
        String phone = "13800138000";
        String captcha = CoreTestWiring.smsCaptcha(phone);

        // a correctly signed request reaches the captcha check (a bad sign is refused with 401054)
        final AtomicInteger error = new AtomicInteger();
        // Sends a code that always differs from the real captcha. If the real one is "000000" it
        // sends "111111", and otherwise "000000", so a real code of "482913" gets "000000".
        LoginManager.getInstance().register(new Credentials(phone, captcha.equals("000000") ? "111111" : "000000", 86),
                callback(new AtomicReference<UserBean>(), error));
        // The counter starts at 0, so any error code that arrives ends the wait.
        TestSupport.await("captcha refused", () -> error.get() != 0);
        // Getting 401051 instead of the signature error shows the request got past the signing
        // check and failed only on the captcha.
        assertEquals(401051, error.get());

        final AtomicReference<UserBean> user = new AtomicReference<>();
        // The same error counter is passed again and already holds 401051, which is why this wait
        // watches the user reference instead.
        LoginManager.getInstance().register(new Credentials(phone, captcha, 86), callback(user, error));
        TestSupport.await("login", () -> user.get() != null);
        assertFalse(user.get().isTemporary());
        assertTrue(user.get().isVip());
        // The user returned by register must also be LoginManager's current user and the single
        // stored row.
        assertEquals(user.get(), LoginManager.getInstance().getCurrentUser());
        assertEquals(user.get(), session.getUserBeanDao().queryBuilder().unique());
    }

    @Test
    public void anUnreachableServerAnswersWith901() {
        CoreTestWiring.wire();
        // Stopping the server before the call makes the request fail to connect. The finally block
        // starts it again so later tests find it running.
        ApiServer.get().stop();
        try {
            final AtomicInteger error = new AtomicInteger();
            LoginManager.getInstance().fetchUser(callback(new AtomicReference<UserBean>(), error));
            TestSupport.await("offline answer", () -> error.get() != 0);
            assertEquals(901, error.get());
        } finally {
            ApiServer.start();
        }
    }

    /**
     * Package-visible so other tests can get a user. Errors go to a counter nobody reads, so only
     * a success ends the wait.
     */
    static UserBean fetchUser() {
        final AtomicReference<UserBean> user = new AtomicReference<>();
        LoginManager.getInstance().fetchUser(callback(user, new AtomicInteger()));
        TestSupport.await("user", () -> user.get() != null);
        return user.get();
    }

    /**
     * Stores a success in user and an error code in error. Neither field is cleared, so a reused
     * counter keeps its last value.
     */
    private static LoginManager.ResultCallback callback(final AtomicReference<UserBean> user, final AtomicInteger error) {
        return new LoginManager.ResultCallback() {
            public void onSuccess(UserBean u) {
                user.set(u);
            }

            public void onError(int errCode, String errMsg) {
                error.set(errCode);
            }
        };
    }
}

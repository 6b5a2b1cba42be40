/*
 * Checks that LocalUserDataSource writes a user to the GreenDao session built by CoreTestWiring,
 * reads it back, replaces it on a second save, clears it, and then reports error 404 when nothing
 * is stored. Every data-source call answers through a callback, so each step counts or keeps the
 * answer in an atomic and blocks in TestSupport.await until it arrives. The save and read helpers
 * wrap that pattern. The steps must run in this order, because each one depends on the single row
 * the step before it left in the user table.
 */
package com.ralvovia.hy.login.data.source.local;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.db.CoreTestWiring;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserDataSource;
import com.ralvovia.hy.util.AppExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalUserDataSourceTest {

    @Test
    public void userIsStoredReadBackAndReplacedThroughGreenDao() {
        DaoSession session = CoreTestWiring.wire();
        // The source is built over the DAO of the session that was just wired, so the later count
        // through session.getUserBeanDao() looks at the same table.
        LocalUserDataSource source = LocalUserDataSource.getInstance(new AppExecutors(), session.getUserBeanDao());

        // The full constructor sets every field, including the vip flag and a last-login time in
        // milliseconds, so the equality check after the round trip covers each stored column.
        UserBean first = new UserBean(7L, "token-7", "http://img/7.png", "alice", "hello", "nick",
                "1990-01-02", "Beijing", true, true, 1500000000000L);
        save(source, first);
        UserBean read = read(source);
        assertEquals(first, read);
        assertTrue(read.isVip());
        assertEquals(Long.valueOf(1500000000000L), read.getLastLogin());

        // one stored user: a second save replaces the first
        save(source, new UserBean(8L, "token-8"));
        // After the second save, the read returns id 8 and the flags of the two-argument user,
        // with none of the first user's values left in the row.
        read = read(source);
        assertEquals(8L, read.getUserId());
        assertTrue(read.isTemporary());
        assertFalse(read.isVip());
        // A count of 1 shows that the second save replaced the first row instead of adding a
        // second one.
        assertEquals(1, session.getUserBeanDao().count());

        final AtomicInteger cleared = new AtomicInteger();
        source.clearUser(read, new UserDataSource.CompleteCallback() {
            public void onComplete() {
                cleared.incrementAndGet();
            }

            public void onError(int code, String msg) {
            }
        });
        TestSupport.await("clear", () -> cleared.get() == 1);
        final AtomicInteger error = new AtomicInteger();
        // The success branch is empty, so the wait below ends only when the empty table is
        // reported as error 404.
        source.getCurrentUser(new UserDataSource.GetUserCallback() {
            public void onSuccess(UserBean user) {
            }

            public void onError(int code, String errMsg) {
                error.set(code);
            }
        });
        TestSupport.await("no user", () -> error.get() == 404);
    }

    /**
     * Blocks until saveUser reports completion. A failed save only reaches the empty onError, so
     * the counter never moves and the wait does not end through it.
     */
    private static void save(LocalUserDataSource source, UserBean user) {
        final AtomicInteger done = new AtomicInteger();
        source.saveUser(user, new UserDataSource.ClearCallback() {
            public void onComplete() {
                done.incrementAndGet();
            }

            public void onError(int code, String msg) {
            }
        });
        TestSupport.await("save", () -> done.get() == 1);
    }

    /**
     * Returns the first user delivered to onSuccess. An error leaves the reference null, so the
     * wait does not end through it.
     */
    private static UserBean read(LocalUserDataSource source) {
        final AtomicReference<UserBean> user = new AtomicReference<>();
        source.getCurrentUser(new UserDataSource.GetUserCallback() {
            public void onSuccess(UserBean u) {
                user.set(u);
            }

            public void onError(int code, String errMsg) {
            }
        });
        TestSupport.await("read", () -> user.get() != null);
        return user.get();
    }
}

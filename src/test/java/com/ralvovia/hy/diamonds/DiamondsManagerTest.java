/*
 * Tests DiamondsManager on a freshly wired database. It covers the earning limits for each type,
 * merging a temporary user's diamonds into a phone account at login, and claiming points through
 * the API, including the error once the server drops the session. Saves run on a background
 * thread, so each batch is followed by settle(). Results are read back as DiamondsBeanDao rows
 * keyed by user id and type.
 */
package com.ralvovia.hy.diamonds;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.db.CoreTestWiring;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.db.DiamondsBeanDao;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.Credentials;
import com.ralvovia.hy.login.data.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DiamondsManagerTest {

    @Test
    public void earningRulesPerSource() {
        // Wiring must come before login, because it gives LoginManager its repository.
        DaoSession session = CoreTestWiring.wire();
        UserBean user = login(null);
        DiamondsManager manager = DiamondsManager.getInstance();

        for (int i = 0; i < 5; i++) {
            manager.saveDiamonds(null, 15, 10);   // share news: 4 a day
        }
        for (int i = 0; i < 3; i++) {
            manager.saveDiamonds(null, 16, 5);    // share app: 2 a day
        }
        manager.saveDiamonds(null, 13, 10);       // sign-in adds
        manager.saveDiamonds(null, 13, 10);
        manager.saveDiamonds(null, 14, 200);      // register replaces
        manager.saveDiamonds(null, 14, 100);
        manager.saveDiamonds(null, 1, 5);         // splash ad: not again within minutes
        manager.saveDiamonds(null, 1, 5);
        // Reading rows before settle could see saves that have not run yet.
        settle();
        // Five saves of 10 with a daily cap of 4: 4 × 10 = 40 points and num 4.
        assertEquals(40, row(session, user, 15).getPoint());
        assertEquals(4, row(session, user, 15).getNum());
        // Three saves of 5 with a cap of 2: 2 × 5 = 10.
        assertEquals(10, row(session, user, 16).getPoint());
        // Type 13 adds 10 + 10 = 20; type 14 keeps only the last value, 100; type 1 ignores the
        // second save, leaving 5.
        assertEquals(20, row(session, user, 13).getPoint());
        assertEquals(100, row(session, user, 14).getPoint());
        assertEquals(5, row(session, user, 1).getPoint());

        // a later time, and a new day
        DiamondsBean splash = row(session, user, 1);
        // Backdating the stored date by 10 minutes lets the next type-1 save count. Backdating
        // type 15 by 24 hours makes it a new day, so its count restarts. Dates are stored as ago's
        // formatted strings.
        splash.setDate(ago(10 * 60 * 1000L));
        session.getDiamondsBeanDao().update(splash);
        DiamondsBean share = row(session, user, 15);
        share.setDate(ago(24 * 60 * 60 * 1000L));
        session.getDiamondsBeanDao().update(share);
        manager.saveDiamonds(null, 1, 5);
        manager.saveDiamonds(null, 15, 10);
        settle();
        // 5 + 5 = 10.
        assertEquals(10, row(session, user, 1).getPoint());
        // 40 + 10 = 50, and num restarts at 1 for the new day.
        assertEquals(50, row(session, user, 15).getPoint());
        assertEquals(1, row(session, user, 15).getNum());
        // The total sums all rows: 10 + 50 + 10 (type 16) + 20 + 100 = 190.
        assertEquals(190, manager.getTotalBean().getPoint());
    }

    @Test
    public void loginMergesTheGuestsDiamondsIntoTheAccount() {
        DaoSession session = CoreTestWiring.wire();
        UserBean guest = login(null);
        DiamondsManager manager = DiamondsManager.getInstance();
        manager.saveDiamonds(null, 15, 10);
        manager.saveDiamonds(null, 13, 10);
        settle();

        // Registers by captcha, which yields a non-temporary account.
        UserBean account = login("13900139000");
        assertFalse(account.isTemporary());
        // Called by the test to trigger the merge. The guest's rows move to the account with
        // accountType 1, and the guest rows stay at 0 points.
        manager.onLoginChanged();
        settle();
        assertEquals(10, row(session, account, 15).getPoint());
        assertEquals(1, row(session, account, 15).getAccountType());
        assertEquals(10, row(session, account, 13).getPoint());
        assertEquals(0, row(session, guest, 15).getPoint());
        assertEquals(0, row(session, guest, 13).getPoint());
    }

    @Test
    public void claimingSendsThePointsAndAnExpiredSessionGivesTheServersMessage() {
        DaoSession session = CoreTestWiring.wire();
        UserBean user = login(null);
        DiamondsManager manager = DiamondsManager.getInstance();
        manager.saveDiamonds(null, 15, 10);
        settle();

        final AtomicReference<DiamondsRespBean> claimed = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        DiamondsDataSource.PointCallback callback = new DiamondsDataSource.PointCallback() {
            public void onSuccess(DiamondsRespBean respBean) {
                claimed.set(respBean);
            }

            public void onError(int errno, String msg) {
                error.set(errno + " " + msg);
            }
        };
        // Claims 10 points as type 17. The snapshot shows 10 afterward, and the local type-15 row
        // drops to 0.
        manager.addDiamonds(17, 10, callback);
        TestSupport.await("claim", () -> claimed.get() != null);
        assertEquals(10, claimed.get().getPoint());
        assertEquals(10, manager.getSnapshotBean().getPoint());
        assertEquals(0, row(session, user, 15).getPoint());

        // After the reset the token is unknown to the server, so the same claim gets errno 401.
        // The callback joins errno and message with a space.
        ApiServer.get().reset();   // the server forgets the session
        manager.addDiamonds(17, 10, callback);
        TestSupport.await("refused", () -> error.get() != null);
        assertEquals("401 invalid access_token", error.get());
    }

    /** The temporary user (phone null) or a captcha login. */
    private static UserBean login(String phone) {
        // The atomic reference carries the user out of the callback, which may run on another
        // thread.
        final AtomicReference<UserBean> user = new AtomicReference<>();
        LoginManager.ResultCallback callback = new LoginManager.ResultCallback() {
            public void onSuccess(UserBean u) {
                user.set(u);
            }

            // Errors are ignored; a failed login just lets the await below time out.
            public void onError(int errCode, String errMsg) {
            }
        };
        if (phone == null) {
            // A null phone asks for the temporary user, with no captcha needed.
            LoginManager.getInstance().fetchUser(callback);
        } else {
            LoginManager.getInstance().register(new Credentials(phone, CoreTestWiring.smsCaptcha(phone), 86), callback);
        }
        TestSupport.await("user", () -> user.get() != null);
        return user.get();
    }

    /** Waits for the saves queued before it (one io thread, in order). */
    private static void settle() {
        final AtomicReference<List<DiamondsBean>> list = new AtomicReference<>();
        // The loaded list is never inspected; only its arrival matters, since it signals that the
        // earlier saves have run.
        DiamondsManager.getInstance().loadDiamondsList(new DiamondsDataSource.ListCallback() {
            public void onSuccess(List<DiamondsBean> l) {
                list.set(l);
            }
        });
        TestSupport.await("diamonds", () -> list.get() != null);
    }

    private static DiamondsBean row(DaoSession session, UserBean user, int type) {
        // Greendao's unique() returns the single row for that user and type, or null when there is
        // none.
        return session.getDiamondsBeanDao().queryBuilder()
                .where(DiamondsBeanDao.Properties.uid.eq(user.getUserId()), DiamondsBeanDao.Properties.type.eq(type))
                .unique();
    }

    private static String ago(long ms) {
        // Formats now minus ms with the pattern "yyyyMMdd HH:mm:ss" and Locale.CHINA; the result
        // is written into the row's date field.
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - ms));
    }
}

/*
 * Exercises the mine tab inside a running MainActivity. setUp resets the local ApiServer, starts a
 * fresh process, launches the app and switches to the mine tab. It then finds the MineFragment
 * among the support fragments and clears the started intents, so each check sees only the launches
 * it caused. Tests drive the fragment's views by id and call onResume by hand wherever the
 * fragment only refreshes on resume: after login, after the diamonds load and after a cache file
 * is written. The logout test checks that a new temporary user replaces both the earlier guest and
 * the logged-in user.
 */
package com.ralvovia.hy.mine;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.mine.widget.MenuItemView;
import com.ralvovia.hy.updates.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static com.ralvovia.hy.AppStartTest.freshProcess;
import static com.ralvovia.hy.AppStartTest.idle;
import static com.ralvovia.hy.AppStartTest.startApp;
import static com.ralvovia.hy.mine.MineTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (MainActivity's fourth tab): guest and logged-in views, log out, cache, version and update, about. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Kept from setUp so tests can call the fragment's onResume directly; it stays null if the tab
     * added no MineFragment.
     */
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() {
        ApiServer.start().reset();
        freshProcess();
        main = startApp();
        click(main, R.id.main_mine);
        // Scans every fragment; if several are MineFragment, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        // Startup may already have launched activities, and clearing them keeps started() from
        // returning an intent the test did not cause.
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * Pops the next started activity and returns its class name, or null if nothing was started;
     * each call consumes one intent, in order.
     */
    private String started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void guestLogsInSeesTheProfileAndLogsOutToANewGuest() {
        assertEquals(main.getString(R.string.mine_setting_temporary_user), text(main, R.id.iv_fragment_mine_user_name));
        assertTrue(main.findViewById(R.id.tv_activity_mine_setting_login).isShown());
        assertFalse(main.findViewById(R.id.tv_activity_mine_setting_logout).isShown());
        // a guest's icon, follows and collections lead to the login screen
        click(main, R.id.iv_fragment_mine_user_icon);
        assertEquals(LoginActivity.class.getName(), started());
        click(main, R.id.rl_activity_mine_setting_collection);
        assertEquals(LoginActivity.class.getName(), started());
        click(main, R.id.tv_activity_mine_setting_login);
        assertEquals(LoginActivity.class.getName(), started());

        // The guest is captured before the login so that the final user id can be compared against
        // both earlier users.
        UserBean guest = LoginManager.getInstance().getCurrentUser();
        UserBean user = MineTestSupport.loginPhone("13900001111");
        // The fragment shows the new user only after onResume; the name row then shows getSession.
        mine.onResume();
        assertEquals(user.getSession(), text(main, R.id.iv_fragment_mine_user_name));
        assertTrue(main.findViewById(R.id.tv_activity_mine_setting_logout).isShown());
        assertTrue(main.findViewById(R.id.rl_activity_mine_setting_edit_user).isShown());
        // The diamonds load asynchronously after login, and a second onResume shows the snapshot's
        // points as a decimal string.
        await("the diamonds", () -> DiamondsManager.getInstance().getSnapshotBean() != null);
        mine.onResume();
        assertEquals(String.valueOf(DiamondsManager.getInstance().getSnapshotBean().getPoint()),
                text(main, R.id.iv_fragment_mine_user_diamonds));

        // the discover tab's diamonds list, posted 200 ms after a resume, lands before the logout
        HomeSupport.settle();
        // Logout finishes asynchronously; the login row showing again marks the return to the
        // guest view.
        click(main, R.id.tv_activity_mine_setting_logout);
        await("the guest view", () -> main.findViewById(R.id.tv_activity_mine_setting_login).isShown());
        UserBean next = LoginManager.getInstance().getCurrentUser();
        assertTrue(next.isTemporary());
        // Both inequalities show that logout made a fresh temporary user rather than restoring the
        // old guest.
        assertNotEquals(guest.getUserId(), next.getUserId());
        assertNotEquals(user.getUserId(), next.getUserId());
    }

    @Test
    public void cacheIsSizedAndCleared() throws Exception {
        // Writes 2048 zero bytes into the cache directory so that the size onResume computes is
        // not 0.0B.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "page.bin"))) {
            out.write(new byte[2048]);
        }
        mine.onResume();
        MenuItemView cache = (MenuItemView) main.findViewById(R.id.rl_activity_mine_setting_clear_cache);
        assertNotEquals("0.0B", cache.getContentText());
        click(main, R.id.rl_activity_mine_setting_clear_cache);
        // The clear takes effect at once: the row reads 0.0B and the done toast is shown without
        // any wait.
        assertEquals("0.0B", cache.getContentText());
        assertEquals(main.getString(R.string.mine_setting_clear_cache_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAboutFeedbackAndSettingsOpen() {
        // Granted up front so the update flow is not held up by a storage permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("1.0.0", ((MenuItemView) main.findViewById(R.id.rl_activity_mine_setting_check_update)).getContentText());
        // the main screen's own check at start comes first: the stand-in's 1.1.0 (code 2) is newer than code 1
        await("the start's update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Saved so that the next wait can tell the dialog the click opens from the one opened at
        // start.
        final android.app.Dialog atStart = ShadowDialog.getLatestDialog();
        click(main, R.id.rl_activity_mine_setting_check_update);
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != atStart
                && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(main.getString(R.string.mine_login_account_have_updates),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());

        click(main, R.id.rl_activity_mine_setting_about);
        Intent about = shadowOf(app()).getNextStartedActivity();
        assertEquals(AboutHyActivity.class.getName(), about.getComponent().getClassName());
        // Builds the about screen from the captured intent and checks that it shows the version
        // name with its "HY V" prefix.
        assertEquals("HY V1.0.0", text(Robolectric.buildActivity(AboutHyActivity.class, about).setup().get(), R.id.tv_about));
        click(main, R.id.rl_fragment_mine_feedback);
        // Only checks that feedback starts some activity; which activity it starts is not
        // asserted.
        assertNotNull(started());
        click(main, R.id.rl_fragment_mine_settings);
        assertEquals(com.ralvovia.hy.mine.settings.SettingActivity.class.getName(), started());
        click(main, R.id.rl_activity_mine_setting_share);
        // shareWindow is read straight from MainActivity, and the share row must leave it showing.
        assertTrue(main.shareWindow.isShowing());
    }
}

/*
 * Covers the settings screen for a temporary user and for a phone login. The guest test checks
 * that the edit and logout rows are hidden and flips the push switch in UserPreferences. It then
 * runs the update check: an UpdateDialog appears, its first button starts a download, and a second
 * check only shows the downloading toast while the DownloadDialog stays the latest dialog. The
 * logout test waits for the screen to finish and checks that a new temporary user replaced the old
 * one. It then asks the API for points with the old token and expects a 401.
 */
package com.ralvovia.hy.mine.settings;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.mine.widget.MenuItemView;
import com.ralvovia.hy.updates.dialog.DownloadDialog;
import com.ralvovia.hy.updates.dialog.UpdateDialog;
import com.ralvovia.hy.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static com.ralvovia.hy.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: rows for a logged-in user, the switches, and log out to a new temporary user. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh process with a temporary user; the logout test logs in on
        // top of that.
        MineTestSupport.start();
    }

    @Test
    public void aGuestSeesNoEditOrLogoutRowAndChecksForAnUpdate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_activity_mine_setting_edit_user).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_activity_mine_setting_logout).getVisibility());

        // The prior value is read first, so the test holds whichever way the switch started.
        boolean push = UserPreferences.getInstance().isPushNotificationEnabled();
        click(settings, R.id.rl_activity_mine_setting_notify);
        assertEquals(!push, UserPreferences.getInstance().isPushNotificationEnabled());

        // Storage permission is granted so that the update flow goes straight to its dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("1.0.0", ((MenuItemView) settings.findViewById(R.id.rl_activity_mine_setting_check_update)).getContentText());
        click(settings, R.id.rl_activity_mine_setting_check_update);
        await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(settings.getString(R.string.mine_login_account_have_updates),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());

        // the download runs; a second check says so and starts no other
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // Runs the button's posted work so the DownloadDialog is the latest dialog before it is
        // checked.
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        click(settings, R.id.rl_activity_mine_setting_check_update);
        await("the downloading toast", () -> settings.getString(R.string.mine_setting_downloading)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The DownloadDialog is still the latest dialog, so the second check opened no new one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void logoutDeletesTheSessionAndMakesANewTemporaryUser() throws Exception {
        UserBean user = MineTestSupport.loginPhone("13700002222");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.tv_activity_mine_setting_logout).isShown());

        click(settings, R.id.tv_activity_mine_setting_logout);
        // The settings screen finishing is the sign that the logout's asynchronous work is done.
        await("the screen to close", settings::isFinishing);
        UserBean next = LoginManager.getInstance().getCurrentUser();
        assertTrue(next.isTemporary());
        assertNotEquals(user.getUserId(), next.getUserId());
        // the old session is gone on the server
        Request request = new Request.Builder().url(System.getProperty("hy.api.url") + "v1/point?uid="
                + user.getUserId() + "&access_token=" + user.getName()).build();
        // The old uid and token are sent to v1/point; a 401 shows the server no longer accepts
        // that session.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(401, response.code());
        }
    }
}

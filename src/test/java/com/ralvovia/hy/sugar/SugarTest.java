/*
 * Tests the sugar screens, each on its own host. SugarFragment is added to a plain
 * FragmentActivity, while SignActivity, AdsSettingActivity, RecordActivity, SugarSecretActivity
 * and InviteFriendsActivity are each built alone. The fragment's candy list and action tiles fill
 * in from the API server asynchronously, so both are awaited before any click. Started activities
 * are read from the application's queue. The ad settings test checks that the frame switch turns
 * on only while push is on, and goes off with it.
 */
package com.ralvovia.hy.sugar;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.sugar.invite.InviteFriendsActivity;
import com.ralvovia.hy.sugar.record.RecordActivity;
import com.ralvovia.hy.sugar.sign.SignActivity;
import com.ralvovia.hy.util.AdsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

import static com.ralvovia.hy.main.StartSupport.app;
import static com.ralvovia.hy.main.StartSupport.await;
import static com.ralvovia.hy.main.StartSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sugar tab of the other version: no tab of this version hosts it, so a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class SugarTest {

    @Before
    public void setUp() {
        // Both the API server and the app's process state are reset before each test, so the login
        // state and preferences start over.
        ApiServer.start().reset();
        StartSupport.freshProcess();
    }

    @Test
    public void theSugarTabListsTheCandyAndOpensItsPage() {
        AppStartTest.startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SugarFragment()).commitNow();
        ViewGroup candies = (ViewGroup) host.findViewById(R.id.discover_sugar_ll);
        await("the candy list", () -> candies.getChildCount() > 0);
        // Intents queued during app start are cleared, so the next started activity is the one the
        // candy tap opens.
        shadowOf(app()).clearNextStartedActivities();
        candies.getChildAt(0).findViewById(R.id.iv_sugar_item).performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoadAdsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host.getString(R.string.discover_sugar), page.getStringExtra("title"));

        // the action tiles: a link tile opens its page; the sign-in tile asks a guest to log in, else shows the calendar
        ViewGroup actions = (ViewGroup) host.findViewById(R.id.ll_sugar_actions);
        await("the action tiles", () -> actions.getChildCount() == 5);
        // The tiles are found by the ids 6 and 1, not by resource ids. Tile 6 opens a url ending
        // in page/1001.html, and tile 1 is the sign-in tile.
        host.findViewById(6).performClick();
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra("url").endsWith("page/1001.html"));
        host.findViewById(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // A session on the current user is enough for the sign-in tile to stop sending the user to
        // login. The calendar then opens only after more work, so the queue is polled with peek,
        // which does not consume the intent, until SignActivity is at its head.
        LoginManager.getInstance().getCurrentUser().setSession("tester");
        host.findViewById(1).performClick();
        await("the sign-in calendar", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && SignActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The -1 default would show the extra was missing; the screen was started with isCheckIn
        // 0.
        assertEquals(0, shadowOf(app()).getNextStartedActivity().getIntExtra("isCheckIn", -1));
    }

    @Test
    public void theSignCalendarMarksTheDaysDone() {
        // With 3 check-in days, the check shows index 2 selected and index 3 not, out of seven day
        // views. With isCheckIn 1, the state text is the done string formatted with 3.
        Intent intent = new Intent(app(), SignActivity.class).putExtra("checkInDays", 3).putExtra("isCheckIn", 1);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        ViewGroup days = (ViewGroup) sign.findViewById(R.id.ll_sign_days);
        assertEquals(7, days.getChildCount());
        assertTrue(days.getChildAt(2).isSelected());
        assertFalse(days.getChildAt(3).isSelected());
        assertEquals(sign.getString(R.string.sugar_sign_done, 3),
                ((TextView) sign.findViewById(R.id.tv_sign_state)).getText().toString());
    }

    @Test
    public void theAdSettingsNeedPushForTheRedPacket() {
        AdsPreferences.getInstance().setPushEnabled(false);
        AdsPreferences.getInstance().setFrameEnabled(false);
        AdsSettingActivity settings = Robolectric.buildActivity(AdsSettingActivity.class).setup().get();
        // With push off, a tap on frame is refused. After push goes on, frame turns on, and
        // turning push off again clears frame too.
        click(settings, R.id.rl_ads_frame);
        assertFalse(AdsPreferences.getInstance().isFrameEnabled());
        click(settings, R.id.rl_ads_push);
        click(settings, R.id.rl_ads_frame);
        assertTrue(AdsPreferences.getInstance().isFrameEnabled());
        click(settings, R.id.rl_ads_push);
        assertFalse(AdsPreferences.getInstance().isFrameEnabled());
    }

    @Test
    public void theRecordSecretAndInviteScreensOpen() {
        AppStartTest.startApp();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // After a fresh process, today's count is formatted with 0.
        assertEquals(record.getString(R.string.sugar_today_count, 0),
                ((TextView) record.findViewById(R.id.tv_record_today)).getText().toString());
        SugarSecretActivity secret = Robolectric.buildActivity(SugarSecretActivity.class).setup().get();
        assertEquals(secret.getString(R.string.sugar_secret),
                ((TextView) secret.findViewById(R.id.tv_top_bar_title)).getText().toString());
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The share tap must leave the invite screen's shareWindow showing.
        click(invite, R.id.tv_invite_share);
        assertTrue(invite.shareWindow.isShowing());
    }
}

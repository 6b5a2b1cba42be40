/*
 * Tests MainActivity end to end under Robolectric: tab switching and the return to Discover after
 * a login, the update dialog sent by the server, push messages through GTServiceManager, first-run
 * guides, the share window, the overlay permission request, statistics counters, online-time
 * bookkeeping and the notification reward. setUp restarts and resets ApiServer and calls
 * StartSupport.freshProcess, and each test then launches the app with startApp or
 * startAppController. The helpers fragment, nextActivity and guide find a fragment by type, an
 * intent in the started-activity queue and a GuideView in the view tree. Many steps post work to
 * the main looper, so idle() runs before state that a click or result changes is checked.
 */
package com.ralvovia.hy.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.discover.DiscoverFragment;
import com.ralvovia.hy.discover.DiscoverGetDiamondsActivity;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.ChainFragment;
import com.ralvovia.hy.mine.MineFragment;
import com.ralvovia.hy.updates.dialog.DownloadDialog;
import com.ralvovia.hy.updates.dialog.UpdateDialog;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.widget.GuideView;
import com.igexin.sdk.GTServiceManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;

import standin.api.ApiServer;

import static com.ralvovia.hy.main.StartSupport.app;
import static com.ralvovia.hy.main.StartSupport.await;
import static com.ralvovia.hy.main.StartSupport.click;
import static com.ralvovia.hy.main.StartSupport.idle;
import static com.ralvovia.hy.AppStartTest.startApp;
import static com.ralvovia.hy.main.StartSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // start() returns the server so reset() can be chained. Running both before every test
        // keeps one test's server state from reaching the next.
        ApiServer.start().reset();
        StartSupport.freshProcess();
    }

    /**
     * Returns the first fragment of the given type. A missing fragment throws an AssertionError
     * naming the type, so the test fails with a clear message.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Consumes the started-activity queue and discards intents of other types along the way. It
     * returns null once the queue is empty, so a later call cannot see the intents skipped here.
     */
    private static Intent nextActivity(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndALoginFromDiscoverComesBackToDiscover() {
        MainActivity main = startApp();
        click(main, R.id.main_quotations);
        assertFalse(fragment(main, ChainFragment.class).isHidden());
        assertTrue(fragment(main, NewsFragment.class).isHidden());
        // The selected tab is marked by its text colour, so the colour check confirms that
        // Quotations is now the active tab.
        assertEquals(Color.parseColor("#FFC40E"), ((RadioButton) main.findViewById(R.id.main_quotations)).getCurrentTextColor());

        // a temporary user taps the diamonds on Discover: the mine tab and the login screen open
        click(main, R.id.main_discovery);
        // The user is still temporary here, so tapping the diamonds count switches to the mine tab
        // and starts the login screen instead of the diamonds page.
        click(main, R.id.tv_diamonds_count);
        assertFalse(fragment(main, MineFragment.class).isHidden());
        // a result while the mine tab shows goes to the mine fragment
        main.onActivityResult(7, Activity.RESULT_OK, null);
        boolean mineGotIt = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("rum")) {
            mineGotIt |= item.msg.startsWith("MineFragment: onActivityResult requestCode = 7");
        }
        assertTrue(mineGotIt);
        // logged in (the login screen is another area's): back on the main screen Discover shows
        LoginManager.getInstance().getCurrentUser().setSession("tester");
        // Clearing the queue ensures that nextActivity finds only activities started by the resume
        // steps below.
        shadowOf(app()).clearNextStartedActivities();
        // Mirrors coming back from the login screen: the activity's pause and resume, then the
        // mine fragment's own resume, then idle() to run what they posted.
        main.onPause();
        main.onResume();
        fragment(main, MineFragment.class).onResume();
        idle();
        assertFalse(fragment(main, DiscoverFragment.class).isHidden());
        assertTrue(fragment(main, ChainFragment.class).isHidden());
        assertTrue(((RadioButton) main.findViewById(R.id.main_discovery)).isChecked());
        // After the return, the diamonds tap from before the login goes on to
        // DiscoverGetDiamondsActivity.
        assertNotNull(nextActivity(DiscoverGetDiamondsActivity.class));
    }

    @Test
    public void anUpdateFromTheServerShowsTheDialogAndTheDownload() {
        MainActivity main = startApp();
        // The dialog appears only after the server's answer arrives, so the test polls for it.
        await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.mine_login_account_have_updates),
                ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        ((Button) dialog.findViewById(R.id.btn_1)).performClick();
        idle();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        assertTrue(download.isShowing());
    }

    @Test
    public void pushFollowsTheSwitchAndAMessageOpensTheAdPage() {
        // Push must be enabled before startApp, so that the start brings up the push service.
        AdsPreferences.getInstance().setPushEnabled(true);
        MainActivity main = startApp();
        byte[] payload = "{\"type\":\"1\",\"url\":\"https://example.com/ad\"}".getBytes(StandardCharsets.UTF_8);
        // deliver returns true only while the push service passes messages on to the app. The same
        // call returns false once the switch is off.
        assertTrue(GTServiceManager.getInstance().deliver(main, new GTTransmitMessage("a", "t", "m", payload)));
        // Other services started at launch are skipped until the push IntentService's intent is
        // found. The loop stops at null, so a missing intent fails the assertNotNull below.
        Intent service = shadowOf(app()).getNextStartedService();
        while (service != null && !com.ralvovia.hy.push.IntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app()).getNextStartedService();
        }
        assertNotNull(service);
        // Building the service and calling startCommand with the delivered intent runs the
        // handling that opens the ad page.
        Robolectric.buildService(com.ralvovia.hy.push.IntentService.class, service).create().startCommand(0, 1);
        Intent ad = nextActivity(LoadAdsActivity.class);
        assertEquals("https://example.com/ad", ad.getStringExtra("url"));
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, so the intent
        // must carry it.
        assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the push switch on Discover stops the service: messages are no longer handed on
        click(main, R.id.main_discovery);
        // Toggling the push row on Discover turns the preference off and stops the service.
        click(main, R.id.rl_ads_push);
        assertFalse(AdsPreferences.getInstance().isPushEnabled());
        assertFalse(GTServiceManager.getInstance().deliver(main, new GTTransmitMessage("a", "t", "m", payload)));
    }

    @Test
    public void theNewsGuideLeadsToTheDiscoverGuideOncePerVersion() {
        MainActivity main = startApp();
        GuideView news = guide(main);
        assertNotNull(news);
        news.performClick();
        idle();
        GuideView discover = guide(main);
        assertNotNull("the main screen's guide over the Discover tab", discover);
        // A reference check: the Discover guide must be a new view, not the News guide left in
        // place.
        assertTrue(discover != news);
        discover.performClick();
        assertNull(guide(main));

        // shown once: not again on the next start
        StartSupport.freshProcess();
        assertNull(guide(startApp()));
    }

    /**
     * Returns the first GuideView in the decor view's tree as listed by views(), or null when no
     * guide is shown.
     */
    private static GuideView guide(Activity activity) {
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof GuideView) {
                return (GuideView) v;
            }
        }
        return null;
    }

    @Test
    public void sharingTheAppOpensTheShareWindowAndBackClosesIt() {
        MainActivity main = startApp();
        click(main, R.id.main_discovery);
        click(main, R.id.mtv_tab_share_app);
        // shareWindow is read directly from MainActivity, so it must stay visible to this package.
        assertNotNull(main.shareWindow);
        assertTrue(main.shareWindow.isShowing());
        // Back closes the share window instead of leaving the activity.
        main.onBackPressed();
        assertFalse(main.shareWindow.isShowing());
    }

    @Test
    public void theRedPacketAsksForTheOverlayAndARefusalTurnsItOff() {
        AdsPreferences.getInstance().setPushEnabled(true);
        AdsPreferences.getInstance().setFrameEnabled(true);
        // Both switches are on and overlays are not yet allowed, so starting the app must ask for
        // the overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = startApp();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // Delivering RESULT_CANCELED to the request stands for the user's refusal. idle() lets the
        // handler run, and it turns the frame switch off.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(AdsPreferences.getInstance().isFrameEnabled());
    }

    @Test
    public void statisticsAreCountedDailyReportedOnPauseAndOnExit() {
        AdsPreferences.getInstance().setSplashEnabled(true);
        ActivityController<MainActivity> main = AppStartTest.startAppController();
        // The splash counter reads 1 after start, 0 once pause has reported it, and 1 again after
        // stop and destroy, so the exit path counts the switch anew.
        assertEquals(1, StatsCounter.getInstance().getAdsSplashViewSwitch());
        main.pause();
        assertEquals(0, StatsCounter.getInstance().getAdsSplashViewSwitch());
        main.stop().destroy();
        assertEquals(1, StatsCounter.getInstance().getAdsSplashViewSwitch());
    }

    @Test
    public void onlineTimeIsAddedAfterALongPause() {
        MainActivity main = startApp();
        // Start is set to 5 minutes ago and pause to 1 minute after that, so pause minus start is
        // 60000 ms. Resuming must add exactly that to the online time and reset the start time to
        // 0.
        long start = System.currentTimeMillis() - 5 * 60 * 1000;
        DiamondsPrefs.getInstance().setStartAppTime(start);
        DiamondsPrefs.getInstance().setPauseAppTime(start + 60 * 1000);
        long before = DiamondsPrefs.getInstance().getAppOnlineTime();
        main.onResume();
        assertEquals(before + 60 * 1000, DiamondsPrefs.getInstance().getAppOnlineTime());
        assertEquals(0L, DiamondsPrefs.getInstance().getStartAppTime());
    }

    @Test
    public void aNotificationClickOpensTheAdInTheBrowserAndEarnsDiamonds() {
        startApp();
        // A browser activity with an https VIEW filter is registered, so the ad link resolves to
        // it and the started intent names its class.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // Intents left over from the start are dropped, so the next started activity is the one
        // the broadcast opens.
        shadowOf(app()).clearNextStartedActivities();

        // An explicit broadcast to NotificationClickReceiver acts as a tap on the notification.
        app().sendBroadcast(new Intent(app(), MainActivity.NotificationClickReceiver.class));
        idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.browser.Main", opened.getComponent().getClassName());
        assertTrue(opened.getDataString().startsWith("https://engine.lvehaisen.com/index/activity"));
        final List<DiamondsBean> rows = new ArrayList<>();
        // Only onSuccess is overridden, so an error never fills the rows and the wait does not end
        // through it.
        DiamondsManager.getInstance().loadDiamondsList(new DiamondsDataSource.ListCallback() {
            @Override
            public void onSuccess(List<DiamondsBean> list) {
                rows.addAll(list);
            }
        });
        await("the diamonds rows", () -> !rows.isEmpty());
        boolean found = false;
        for (DiamondsBean row : rows) {
            // A row with type 4 and 20 points is the reward this click is expected to add. Any one
            // matching row is enough.
            found |= row.getType() == 4 && row.getPoint() == 20;
        }
        assertTrue(found);
    }
}

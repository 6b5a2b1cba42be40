/*
 * Robolectric tests of the discover tab: daily sign-in, claiming diamonds on the "get diamonds"
 * screen, the candy list, the ad switches, and diamonds list answers that land late. Each test
 * resets the local API server and starts a fresh process, so local preferences and the server's
 * balance begin clean. awaitTheTabsList depends on diamonds list requests being answered in the
 * order they were asked, which lets a test wait on its own request to know the tab's earlier one
 * has landed.
 */
package com.ralvovia.hy.discover;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.discover.widget.AdsItemView;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserRepository;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.util.AdsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.api.ApiServer;

import static com.ralvovia.hy.main.StartSupport.app;
import static com.ralvovia.hy.main.StartSupport.await;
import static com.ralvovia.hy.main.StartSupport.click;
import static com.ralvovia.hy.main.StartSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
        StartSupport.freshProcess();
    }

    /**
     * Starts the app and switches to the discover tab by clicking its bottom button.
     */
    private static MainActivity openDiscover() {
        MainActivity main = AppStartTest.startApp();
        click(main, R.id.main_discovery);
        return main;
    }

    @Test
    public void signingInOnceADayEarnsDiamondsToClaim() {
        MainActivity main = openDiscover();
        TextView sign = (TextView) main.findViewById(R.id.tv_sign);
        sign.performClick();
        // The sign button's text changes to the "done" string once the server has answered.
        await("the sign-in answer", () -> main.getString(R.string.discover_menu_tab_sign_done).equals(sign.getText().toString()));
        // The same yyyyMMdd form, in the default time zone, that the app stores as the last sign
        // date.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, DiamondsPrefs.getInstance().getLastSignDate());
        // the server remembers the day even when the phone forgot it (402071): the day is stored again, no diamonds
        DiamondsPrefs.getInstance().setLastSignDate("");
        click(main, R.id.tv_sign);
        await("the second answer", () -> today.equals(DiamondsPrefs.getInstance().getLastSignDate()));

        // the ten diamonds of the sign-in, then the 200 of a registration (saved as the login screens save it), are
        // claimed on the "get diamonds" screen: the server keeps the app's total, also for the next start
        DiamondsManager.getInstance().saveDiamonds(null, 14, 200);
        DiscoverGetDiamondsActivity claim = Robolectric.buildActivity(DiscoverGetDiamondsActivity.class).setup().get();
        AdsItemView signRow = (AdsItemView) claim.findViewById(R.id.rl_item_view_sign);
        AdsItemView registerRow = (AdsItemView) claim.findViewById(R.id.rl_item_view_register);
        // Both rows must show their unclaimed local amounts, 10 and 200, before the test claims
        // them.
        await("the local diamonds", () -> signRow.isShown() && "10".equals(signRow.getSeeDiamondsView().getText().toString())
                && "200".equals(registerRow.getSeeDiamondsView().getText().toString()));
        signRow.getRightBtn().performClick();
        // A claimed row hides itself.
        await("the first claim", () -> !signRow.isShown());
        assertEquals(10, DiamondsManager.getInstance().getSnapshotBean().getPoint());
        registerRow.getRightBtn().performClick();
        await("the second claim", () -> claim.findViewById(R.id.ll_no_diamonds).isShown());
        // 10 from the sign-in plus 200 from the registration makes 210.
        assertEquals(210, DiamondsManager.getInstance().getSnapshotBean().getPoint());
        UserBean user = LoginManager.getInstance().getCurrentUser();
        assertEquals(210, DetailSupport.get("v1/point?uid=" + user.getUserId() + "&access_token=" + user.getName(),
                JsonObject.class).get("point").getAsInt());
        // A fresh process starts with no snapshot, so the 210 read after the restart can only have
        // come from the server.
        StartSupport.freshProcess();
        AppStartTest.startApp();
        await("the balance", () -> DiamondsManager.getInstance().getSnapshotBean() != null);
        assertEquals(210, DiamondsManager.getInstance().getSnapshotBean().getPoint());
    }

    @Test
    public void aClaimedRowShowsAgainWhenItEarnsMore() {
        AppStartTest.startApp();
        // Adds 10 unclaimed diamonds so the sign row has something to show.
        DiamondsManager.getInstance().saveDiamonds(null, 13, 10);
        ActivityController<DiscoverGetDiamondsActivity> claim =
                Robolectric.buildActivity(DiscoverGetDiamondsActivity.class).setup();
        AdsItemView signRow = (AdsItemView) claim.get().findViewById(R.id.rl_item_view_sign);
        await("the local diamonds", signRow::isShown);
        signRow.getRightBtn().performClick();
        await("the claim", () -> !signRow.isShown());

        // the next day's sign-in: the row is back on the next return to the screen
        DiamondsManager.getInstance().saveDiamonds(null, 13, 10);
        // Pausing and resuming the screen makes it read the local diamonds again, which brings the
        // row back.
        claim.pause().resume();
        await("the new diamonds", () -> signRow.isShown() && "10".equals(signRow.getSeeDiamondsView().getText().toString()));
    }

    @Test
    public void theCandyListOpensTheCandyPage() {
        MainActivity main = openDiscover();
        ViewGroup candies = (ViewGroup) main.findViewById(R.id.discover_sugar_ll);
        await("the candy list", () -> candies.getChildCount() > 0);
        // Tapping the first candy image starts the ad page, with its title and url passed as
        // extras.
        candies.getChildAt(0).findViewById(R.id.iv_sugar_item).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadAdsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(main.getString(R.string.discover_sugar), page.getStringExtra("title"));
        // Built from the started intent, so the page's title bar and web view use those same
        // extras.
        LoadAdsActivity ads = Robolectric.buildActivity(LoadAdsActivity.class, page).setup().get();
        assertEquals(main.getString(R.string.discover_sugar),
                ((TextView) ads.findViewById(R.id.tv_top_bar_title)).getText().toString());
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) ads.findViewById(R.id.load_ads_wv)).getLastLoadedUrl());
    }

    @Test
    public void theAdSwitchesSetTheAdSettings() {
        // Push and the frame ad both start switched off, so the first frame tap is refused.
        AdsPreferences.getInstance().setPushEnabled(false);
        AdsPreferences.getInstance().setFrameEnabled(false);
        MainActivity main = openDiscover();
        boolean splash = AdsPreferences.getInstance().isSplashEnabled();
        // Each tap on the splash row flips its setting.
        click(main, R.id.rl_ads_splash);
        assertEquals(!splash, AdsPreferences.getInstance().isSplashEnabled());

        // the red packet needs push
        click(main, R.id.rl_ads_frame);
        assertFalse(AdsPreferences.getInstance().isFrameEnabled());
        assertEquals(main.getString(R.string.ads_open_push), ShadowToast.getTextOfLatestToast());
        // With push on, the frame ad can be turned on; turning push off again also turns the frame
        // ad off.
        click(main, R.id.rl_ads_push);
        click(main, R.id.rl_ads_frame);
        assertTrue(AdsPreferences.getInstance().isFrameEnabled());
        click(main, R.id.rl_ads_push);
        assertFalse(AdsPreferences.getInstance().isFrameEnabled());
    }

    @Test
    public void theClaimScreenOpensBeforeTheBalanceIsKnown() {
        // A first start, then a fresh process with the server stopped, so this start cannot fetch
        // a balance.
        AppStartTest.startApp();
        StartSupport.freshProcess();
        ApiServer.get().stop();
        try {
            AppStartTest.startApp();
            DiscoverGetDiamondsActivity claim = Robolectric.buildActivity(DiscoverGetDiamondsActivity.class).setup().get();
            TextView count = (TextView) claim.findViewById(R.id.discover_diamonds_count);
            await("the counts", () -> count.getText().length() > 0);
            // The count view falls back to the count string formatted with 0.
            assertEquals(app().getString(R.string.discover_all_count, 0), count.getText().toString());
        } finally {
            // Restarted in finally so that later tests find the server running even when this one
            // fails.
            ApiServer.start();
        }
    }

    /** Asks for one more diamonds list and waits for it; the single IO thread answers the tab's own first. */
    private static void awaitTheTabsList(Runnable meanwhile) {
        // meanwhile runs after the request is queued but before any answer is drained. The loop
        // idles the main looper and yields for up to 15 seconds of wall time, then fails if the
        // answer has not landed.
        boolean[] landed = new boolean[1];
        DiamondsManager.getInstance().loadDiamondsList(list -> landed[0] = true);
        meanwhile.run();
        long end = System.currentTimeMillis() + 15000;
        while (!landed[0] && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        assertTrue(landed[0]);
    }

    @Test
    public void aDiamondsListThatLandsBetweenUsersShowsTheRegisterRow() {
        MainActivity main = openDiscover();
        // the list is asked for 200 ms after the tab shows, with the user still there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // it is answered while there is no user, as in a logout before the next guest is fetched
        UserRepository users = LoginManager.getInstance().getRepository();
        try {
            awaitTheTabsList(() -> LoginManager.getInstance().setRepository(null));
        } finally {
            LoginManager.getInstance().setRepository(users);
        }
        // With no user at the moment the list lands, the tab shows its register entry.
        assertTrue(main.findViewById(R.id.mtv_tab_register).isShown());
    }

    @Test
    public void aDiamondsListThatLandsAfterTheScreenClosedIsDropped() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = AppStartTest.startAppController();
        click(controller.get(), R.id.main_discovery);
        // The activity is destroyed before the tab's 200 ms delay ends, so the tab's request goes
        // out only after the screen is gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Nothing runs meanwhile; the test passes if the tab's late answer lands without throwing.
        awaitTheTabsList(() -> { });
    }
}

/*
 * Opens CurrencyDetailActivity with a coin id and a lowercase name as intent extras, and checks
 * what it loads from the server. The checks cover the price-change badge, the two-line trend chart
 * per period, the periodic chart reload on the activity's handler, and the self-selected toggle in
 * the top bar. Every test starts as a guest; two then mark the user logged in, and the third
 * checks that a guest is sent to login. The trend helper reads the private trendData field, so a
 * new array object marks each reload.
 */
package com.ralvovia.hy.market;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.TestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin detail: figures, trend chart refreshed while open and stopped on close, add/remove self-selected. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyDetailActivityTest {

    @Before
    public void setUp() {
        MarketSupport.startAsGuest();
    }

    private ActivityController<CurrencyDetailActivity> open(int coinId, String lowerName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyDetailActivity.class)
                .putExtra("coinId", coinId).putExtra("name", lowerName);
        // setup() takes the activity through create, start and resume, so loading has already
        // begun when the controller is returned.
        return Robolectric.buildActivity(CurrencyDetailActivity.class, intent).setup();
    }

    private static int drawableRes(ImageView view) {
        // Compares the resource id the drawable was created from, which Robolectric records, not
        // the images themselves.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsFiguresAndChartAndRefreshesOnlyWhileOpen() {
        MarketSupport.login();
        ActivityController<CurrencyDetailActivity> controller = open(1, "bitcoin");
        final CurrencyDetailActivity activity = controller.get();
        final TextView percent = activity.findViewById(R.id.currency_detail_price_percent);
        TestSupport.await("detail", () -> percent.getText().length() > 0);
        TestSupport.await("trend", () -> activity.lineChart.getLineChartData().getLines().size() == 2);
        assertFalse(activity.lineChart.getLineChartData().getLines().get(0).getValues().isEmpty());
        // a rise (+2.35 in the seed) gets the green badge
        assertEquals("+2.35%", percent.getText().toString());
        // A positive change gets a "+" sign, two decimals and the green badge background.
        assertEquals(R.drawable.currency_price_state_green_bg, shadowOf(percent.getBackground()).getCreatedFromResId());

        // a period tab asks for that period's trend (the stand-in serves 24 hourly and 28 weekly points)
        assertEquals(24, activity.lineChart.getLineChartData().getLines().get(0).getValues().size());
        activity.findViewById(R.id.currency_detail_week).performClick();
        TestSupport.await("week trend", () -> activity.lineChart.getLineChartData().getLines().get(0).getValues().size() == 28);
        // Idling runs the work the week response posted before the handler is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the chart reloads every 10 s while the screen is open
        assertTrue(activity.handler.hasCallbacks(activity.refreshTask));
        final JSONArray first = trend(activity);
        // Moving the clock 10 s makes refreshTask due. The wait then idles the looper until
        // trendData is a different array, compared by identity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        TestSupport.await("reloaded trend", () -> trend(activity) != first);

        // a reload still under way when the screen closes queues no further one
        final JSONArray second = trend(activity);
        // This advance starts one more reload, and the screen is finished and destroyed before its
        // response is handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.finish();
        controller.pause().stop().destroy();
        // The test waits until the late response is stored and then finds no refreshTask queued,
        // so an answer that arrives after destroy schedules no further reload.
        TestSupport.await("last response", () -> trend(activity) != second);
        assertFalse(activity.handler.hasCallbacks(activity.refreshTask));
    }

    private static JSONArray trend(CurrencyDetailActivity activity) {
        try {
            // The field is private, so it is read reflectively; the identity checks above rely on
            // getting the activity's own array object.
            java.lang.reflect.Field f = CurrencyDetailActivity.class.getDeclaredField("trendData");
            f.setAccessible(true);
            return (JSONArray) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addAndRemoveSelfSelectedCoin() {
        MarketSupport.login();
        final CurrencyDetailActivity activity = open(3, "ripple").get();
        final ImageView add = activity.findViewById(R.id.iv_top_bar_add);
        // Waits until the top-bar button has an image and is on screen before reading its state.
        TestSupport.await("detail", () -> add.getDrawable() != null && add.isShown());
        assertEquals(R.drawable.market_self_unselected, drawableRes(add));

        add.performClick();
        TestSupport.await("added", () -> drawableRes(add) == R.drawable.market_self_selected);
        // Asks the server too, so the check covers the saved list as well as the icon.
        assertTrue(MarketSupport.selfSelectedIds().contains(3));

        // Lets the work posted by the first tap run before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.performClick();
        TestSupport.await("removed", () -> drawableRes(add) == R.drawable.market_self_unselected);
        assertFalse(MarketSupport.selfSelectedIds().contains(3));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfAdding() {
        CurrencyDetailActivity activity = open(3, "ripple").get();
        final ImageView add = activity.findViewById(R.id.iv_top_bar_add);
        TestSupport.await("detail", () -> add.isShown());
        add.performClick();
        MarketSupport.loginPromptLeadsToLogin(activity);
        // After the prompt the icon is still unselected and the server list is empty: nothing was
        // added for the guest.
        assertEquals(R.drawable.market_self_unselected, drawableRes(add));
        assertTrue(MarketSupport.selfSelected().isEmpty());
    }
}

/*
 * Drives the coin search screen under Robolectric, using market data prepared by MarketSupport.
 * Every test starts as a guest, opens the activity and waits for the hot-coin list to fill. It
 * then submits a keyword through the editor's search action and waits for the first result row to
 * be bound. The logged-in test saves a coin with the row's check, opens its detail and clears the
 * history. The guest test shows that the check is refused and leads to login.
 */
package com.ralvovia.hy.market.search;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvovia.hy.R;
import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.market.CurrencyDetailActivity;
import com.ralvovia.hy.market.MarketSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coin search: hot coins, results, search history, self-selection from a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchCurrencyActivityTest {

    @Before
    public void setUp() {
        // Every test begins as a guest, so the logged-in test must call MarketSupport.login
        // itself, before it opens the screen.
        MarketSupport.startAsGuest();
    }

    /**
     * Builds and sets up the activity, then waits on the hot-coin flow so that its first load has
     * finished before any search starts.
     */
    private SearchCurrencyActivity open() {
        final SearchCurrencyActivity activity = Robolectric.buildActivity(SearchCurrencyActivity.class).setup().get();
        final ViewGroup hot = activity.findViewById(R.id.fl_hot_search);
        TestSupport.await("hot coins", () -> hot.getChildCount() > 0);
        return activity;
    }

    private static RecyclerView search(SearchCurrencyActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(keyword);
        // Fires the IME search action on the field directly, the path the keyboard's search key
        // takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history panel is already hidden when the search call returns, before any results
        // arrive, so this check needs no wait.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        final RecyclerView results = activity.findViewById(R.id.rv_search_result);
        // Both conditions are needed: the adapter can count items before a holder exists for
        // position 0, and callers go straight to that holder.
        TestSupport.await("results", () -> results.getAdapter().getItemCount() > 0
                && results.findViewHolderForAdapterPosition(0) != null);
        return results;
    }

    @Test
    public void searchKeepsHistorySelectsACoinOpensItAndClearsHistory() {
        MarketSupport.login();
        SearchCurrencyActivity activity = open();
        RecyclerView results = search(activity, "btc");
        final ViewGroup history = activity.findViewById(R.id.fl_search_history);
        // The single search just made is the one history entry.
        TestSupport.await("history", () -> history.getChildCount() == 1);

        // the row's check adds the coin to the self-selected list
        CheckBox check = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_search_item_choice);
        // Pressing around performClick mirrors a real tap; the coin is then expected to be the
        // only self-selected id, 1.
        check.setPressed(true);
        check.performClick();
        check.setPressed(false);
        TestSupport.await("saved", () -> MarketSupport.selfSelectedIds().equals(Collections.singletonList(1)));

        // a row opens the detail with the coin id and its lower-case name
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail intent is taken from the activity's shadow; its extras must carry id 1 and
        // the name in lower case.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("coinId", 0));
        assertEquals("bitcoin", next.getStringExtra("name"));

        // Drains the main-looper work left by the row tap before the clear, so the clear is not
        // queued behind it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_clear).performClick();
        TestSupport.await("history cleared", () -> history.getChildCount() == 0);
    }

    @Test
    public void guestTappingTheCheckIsSentToLogin() {
        SearchCurrencyActivity activity = open();
        RecyclerView results = search(activity, "btc");
        CheckBox check = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_search_item_choice);
        // A real touch down and up at (2,2) goes through the check's touch handling rather than
        // performClick, which is the path a guest's tap takes.
        long now = SystemClock.uptimeMillis();
        check.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        check.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // For a guest the check stays unchecked, and after following the login prompt nothing has
        // been saved.
        assertFalse(check.isChecked());
        MarketSupport.loginPromptLeadsToLogin(activity);
        assertTrue(MarketSupport.selfSelected().isEmpty());
    }
}

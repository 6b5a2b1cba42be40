/*
 * Checks the market page's paging against the server's 26 coins: the first request gives 20, and
 * scrolling to the last row loads the other 6. A pause and resume of the main activity reloads
 * from page 1. A set of coin ids then shows the reload replaced the list instead of adding to it,
 * and a second scroll to the end loads page 2 again.
 */
package com.ralvovia.hy.market;

import android.support.v7.widget.RecyclerView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.market.data.bean.CurrencyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertTrue;

/** The market page pages on (26 coins served), and a reload after the end of the list shows no row twice and pages on again. */
@RunWith(RobolectricTestRunner.class)
public class MarketPagingTest {

    @Test
    public void loadsTheNextPageAndReloadsFromTheFirst() {
        ActivityController<MainActivity> main = MarketSupport.startAsGuest();
        final CurrencyFragment market = MarketSupport.page(MarketSupport.openTab(main.get()), "market_currency_type");
        await("first page", () -> market.getCurrencyList().size() == 20);

        // scrolling to the end shows the load-more footer, which asks for page 2
        RecyclerView list = market.getView().findViewById(R.id.currency_content_list_rv);
        // Scrolling to the last adapter item brings the load-more footer into view, which sends
        // the page 2 request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("second page, the end of the list", () -> market.getCurrencyList().size() == 26);

        // back on the tab (after a coin's detail screen, opened from the top) the list is reloaded from page 1: no row twice
        list.scrollToPosition(0);
        main.pause().resume();
        // Seeing 20 rows instead of 26 shows the list was replaced by the first page.
        await("reloaded", () -> market.getCurrencyList().size() == 20);
        Set<Integer> ids = new HashSet<>();
        for (CurrencyBean bean : market.getCurrencyList()) {
            // Set.add returns false for an id already seen, and the message names that coin.
            assertTrue("row twice: " + bean.getCoin_id(), ids.add(bean.getCoin_id()));
        }
        // the end of the list again: page 2 is asked for once more
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("all coins again", () -> market.getCurrencyList().size() == 26);
    }
}

/*
 * Drives the main screen's market tab against the ApiServer: the ranked market page, a failed
 * pull-down refresh, the self-selected page and its editor link, and a guest's attempt to add a
 * coin. Each test starts a guest session through MarketSupport, opens the tab and picks a page by
 * its "id" argument. One test stops the server, so tearDown starts it again after every test.
 */
package com.ralvovia.hy.market;

import android.content.Intent;
import android.view.View;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab of the main screen: ranked coins and pull to refresh, and the self-selected page. */
@RunWith(RobolectricTestRunner.class)
public class ChainFragmentTest {
    private ActivityController<MainActivity> main;
    private ChainFragment chain;

    @After
    public void tearDown() {
        // marketPageListsRankedCoinsAndEndsAFailedRefresh stops the server, so it is started again
        // here for the tests that follow.
        ApiServer.start();
    }

    @Test
    public void marketPageListsRankedCoinsAndEndsAFailedRefresh() {
        main = MarketSupport.startAsGuest();
        chain = MarketSupport.openTab(main.get());
        final CurrencyFragment market = MarketSupport.page(chain, "market_currency_type");
        await("first page", () -> market.getCurrencyList().size() > 0);
        // The coin of rank 1 comes first, so the page keeps the server's rank order.
        assertEquals(1, market.getCurrencyList().get(0).getRank());

        // a failed pull-down refresh closes the header
        final BGARefreshLayout refresh = market.getView().findViewById(R.id.chain_content_list_layout);
        // The server is stopped before beginRefreshing, so this refresh can only end through the
        // failure path.
        ApiServer.get().stop();
        refresh.beginRefreshing();
        // The header is open right after beginRefreshing, before any answer, so the later wait
        // sees a real change.
        assertTrue(HomeSupport.refreshing(refresh));
        await("refresh ended", () -> !HomeSupport.refreshing(refresh));
    }

    @Test
    public void selfPageListsTheSelectedCoinsAndOpensTheEditor() {
        main = MarketSupport.startAsGuest();
        // Logging in first matters: addSelfSelected sends the current user's id and name.
        MarketSupport.login();
        MarketSupport.addSelfSelected(2);
        chain = MarketSupport.openTab(main.get());
        chain.getView().findViewById(R.id.tv_self_currency).performClick();
        final CurrencyFragment self = MarketSupport.page(chain, "self_currency_type");
        // Only coin 2 was added, so the self page must hold exactly one row, with that id.
        await("self list", () -> self.getCurrencyList().size() == 1);
        assertEquals(2, self.getCurrencyList().get(0).getCoin_id());

        View edit = chain.getView().findViewById(R.id.ll_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Robolectric records the started activity instead of launching it; the click must have
        // asked for the editor.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditSelectedCurrencyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestAddingACoinIsSentToLogin() {
        main = MarketSupport.startAsGuest();
        chain = MarketSupport.openTab(main.get());
        chain.getView().findViewById(R.id.tv_self_currency).performClick();
        final CurrencyFragment self = MarketSupport.page(chain, "self_currency_type");
        final View add = self.getView().findViewById(R.id.add_self_currency_ll);
        // The add row appears asynchronously, so the tap waits until it is visible.
        await("add row", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        MarketSupport.loginPromptLeadsToLogin(main.get());
    }
}

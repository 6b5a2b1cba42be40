package com.ralvovia.hy.market;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.market.data.bean.CurrencyBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab of the main screen: ranked coins with paging and pull to refresh, and the self-selected page. */
@RunWith(RobolectricTestRunner.class)
public class ChainFragmentTest {
    private ActivityController<MainActivity> main;
    private ChainFragment chain;

    @After
    public void tearDown() {
        ApiServer.start();
    }

    private void openTab() {
        main.get().findViewById(R.id.main_quotations).performClick();
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChainFragment) {
                chain = (ChainFragment) f;
            }
        }
    }

    private CurrencyFragment page(String id) {
        await("pages", () -> chain.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : chain.getChildFragmentManager().getFragments()) {
            if (id.equals(f.getArguments().getString("id"))) {
                return (CurrencyFragment) f;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void marketPagePagesReloadsWithoutDuplicatesAndEndsAFailedRefresh() {
        main = MarketSupport.startAsGuest();
        openTab();
        final CurrencyFragment market = page("market_currency_type");
        await("first page", () -> market.getCurrencyList().size() == 20);
        assertEquals(1, market.getCurrencyList().get(0).getRank());

        // scrolling to the end shows the load-more footer, which asks for page 2
        RecyclerView list = market.getView().findViewById(R.id.currency_content_list_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("second page", () -> market.getCurrencyList().size() > 20);

        // back on the tab (after the detail screen, say) the list is reloaded from page 1: no row twice
        main.pause().resume();
        await("reloaded", () -> market.getCurrencyList().size() == 20);
        Set<Integer> ids = new HashSet<>();
        for (CurrencyBean bean : market.getCurrencyList()) {
            assertTrue("row twice: " + bean.getCoin_id(), ids.add(bean.getCoin_id()));
        }

        // a failed pull-down refresh closes the header
        final BGARefreshLayout refresh = market.getView().findViewById(R.id.chain_content_list_layout);
        ApiServer.get().stop();
        refresh.beginRefreshing();
        assertTrue(refresh.isRefreshing());
        await("refresh ended", () -> !refresh.isRefreshing());
    }

    @Test
    public void selfPageListsTheSelectedCoinsAndOpensTheEditor() {
        main = MarketSupport.startAsGuest();
        MarketSupport.login();
        MarketSupport.addSelfSelected(2);
        openTab();
        chain.getView().findViewById(R.id.tv_self_currency).performClick();
        final CurrencyFragment self = page("self_currency_type");
        await("self list", () -> self.getCurrencyList().size() == 1);
        assertEquals(2, self.getCurrencyList().get(0).getCoin_id());

        View edit = chain.getView().findViewById(R.id.ll_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditSelectedCurrencyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestAddingACoinIsSentToLogin() {
        main = MarketSupport.startAsGuest();
        openTab();
        chain.getView().findViewById(R.id.tv_self_currency).performClick();
        final CurrencyFragment self = page("self_currency_type");
        final View add = self.getView().findViewById(R.id.add_self_currency_ll);
        await("add row", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        MarketSupport.loginPromptLeadsToLogin(main.get());
    }
}

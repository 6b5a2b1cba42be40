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

/** The market page pages on (more than 20 coins served) and a reload after a load-more shows no row twice. */
@RunWith(RobolectricTestRunner.class)
public class MarketPagingTest {

    @Test
    public void loadsTheNextPageAndReloadsFromTheFirst() {
        ActivityController<MainActivity> main = MarketSupport.startAsGuest();
        final CurrencyFragment market = MarketSupport.page(MarketSupport.openTab(main.get()), "market_currency_type");
        await("first page", () -> market.getCurrencyList().size() == 20);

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
    }
}

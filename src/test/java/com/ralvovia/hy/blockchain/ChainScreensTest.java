/*
 * Hosts ChainNewsFragment and PriceChainNewsFragment in a bare AppCompatActivity with an "id"
 * argument, and starts ChainNewsdetailsActivity with and without extras, checking what each screen
 * shows. Each test first resets ApiServer, then gives the app a fresh process and start. The news
 * list is read through HomeSupport.field from the fragment's newsBeans field and waited on with
 * AppStartTest.await.
 */
package com.ralvovia.hy.blockchain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.news.data.NewsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;

/** The block-chain screens that are built: the chain news list, the price page and the chain news detail. */
@RunWith(RobolectricTestRunner.class)
public class ChainScreensTest {

    @Before
    public void setUp() {
        // The reset comes before the fresh process and app start, so the app's start-up requests
        // reach a cleared server.
        ApiServer.start().reset();
        AppStartTest.freshProcess();
        AppStartTest.startApp();
    }

    @After
    public void tearDown() {
        // Only calls start(), without resetting; the server state is cleared by the next setUp.
        ApiServer.start();
    }

    /**
     * Stores the category id under "id", then attaches the fragment with commitNow. Because of
     * commitNow, the fragment's view exists when this returns. The generic type returns the
     * caller's own fragment type.
     */
    private static <T extends Fragment> T host(T fragment, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // android.R.id.content is the activity's root content container, so no layout of its own
        // is needed.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void chainNewsListLoadsAndPages() {
        ChainNewsFragment chain = host(new ChainNewsFragment(), 201);
        // The test keeps this list reference. It relies on the fragment appending to the same list
        // object; if the field were replaced, the awaits below would never see growth.
        List<NewsBean> items = HomeSupport.field(chain, "newsBeans");
        await("the chain news", () -> items.size() > 0);
        int first = items.size();
        RecyclerView list = chain.getView().findViewById(R.id.chain_content_list_ryv);
        // Scrolling to the last adapter position is what makes the fragment request the next page.
        // The test then waits for the size to exceed the first page's count.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("the next page", () -> items.size() > first);
        // Once data is in, the empty-state background is hidden.
        assertEquals(View.GONE, chain.getView().findViewById(R.id.fragment_chain_list_default_bg_ll).getVisibility());
    }

    @Test
    public void pricePageLoadsItsWebPage() {
        // Hosted with id 0, since the price page is checked for its title and web view rather than
        // a category list.
        PriceChainNewsFragment price = host(new PriceChainNewsFragment(), 0);
        assertEquals(app().getString(R.string.app_name),
                ((TextView) price.getView().findViewById(R.id.tv_top_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, price.getView().findViewById(R.id.fragment_chain_price_wv).getVisibility());
        // With the default network present, the error layout stays hidden.
        assertEquals(View.GONE, price.getView().findViewById(R.id.fragment_price_chain_net_error_ll).getVisibility());
    }

    @Test
    public void chainNewsDetailShowsItsTitleOrTheEmptyPage() {
        Intent intent = new Intent(app(), ChainNewsdetailsActivity.class);
        intent.putExtra("title", "chain title");
        intent.putExtra("detail_url", "http://news.example/1");
        ChainNewsdetailsActivity detail = Robolectric.buildActivity(ChainNewsdetailsActivity.class, intent).setup().get();
        assertEquals("chain title", ((TextView) detail.findViewById(R.id.activity_chain_news_details_tv)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_chain_news_details_default_bg_ll).getVisibility());

        // Started with no extras at all, the detail screen shows its empty-state background
        // instead.
        ChainNewsdetailsActivity empty = Robolectric.buildActivity(ChainNewsdetailsActivity.class,
                new Intent(app(), ChainNewsdetailsActivity.class)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.activity_chain_news_details_default_bg_ll).getVisibility());
        // The back button finishes the activity.
        empty.findViewById(R.id.news_detail_iv_back).performClick();
        org.junit.Assert.assertTrue(empty.isFinishing());
    }
}

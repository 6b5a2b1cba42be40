/*
 * Robolectric tests that host the block news tab and its list fragments in a plain activity,
 * talking to the local API server, and that check the market share screen. Before each test the
 * server is reset, or reseeded with dated flash news for the one test that needs it, and only then
 * is a fresh process started, so the app's first requests meet that state. The news tests find
 * list pages through the tab's child fragments with page, then read each page's private item list
 * and date map through HomeSupport.field. Those are live objects, so the await calls poll them
 * until the loads arrive.
 */
package com.ralvovia.hy.blockchain.blocknews;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.market.MarketShareActivity;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.market.ChainFragment;
import com.ralvovia.hy.market.CurrencyFragment;
import com.ralvovia.hy.market.MarketSupport;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's news tab and list, hosted as the program hosts its own, on the API stand-in; its market share screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockNewsScreensTest {
    /**
     * Set by setUp for every test, but only the market share test reads it.
     */
    private MainActivity main;

    /**
     * Gives setUp the running method's name, so it can choose how to seed the server.
     */
    @Rule
    public final TestName test = new TestName();

    @Before
    public void setUp() throws IOException {
        // Only this test needs flash news spread over three days. Here start() is called without
        // reset(), because resetWithFlashNewsOfThreeDays does its own reset with the altered seed.
        if (test.getMethodName().equals("aRefreshThatDropsTheFirstFlashItemMovesTheDateHeadersToTheFirstItemOfEachDate")) {
            ApiServer.start();
            resetWithFlashNewsOfThreeDays();
        } else {
            ApiServer.start().reset();
        }
        AppStartTest.freshProcess();
        main = AppStartTest.startApp();
    }

    @After
    public void tearDown() {
        // Leaves the server running for whatever runs next; nothing is reset here.
        ApiServer.start();
    }

    /**
     * Builds a fully set-up activity and adds the fragment with commitNow, so the fragment's view
     * exists when the caller gets the activity back.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * A one-element array carries the result out of the lambda. A page matches only once its view
     * exists and its int "id" argument, turned into a string, equals the category id, because
     * CategoryBean ids are strings.
     */
    private static BlockNewsListFragment page(BlockNewsFragment tab, String categoryId) {
        final BlockNewsListFragment[] found = new BlockNewsListFragment[1];
        await("the page of category " + categoryId, () -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BlockNewsListFragment && f.getView() != null
                        && String.valueOf(f.getArguments().getInt("id")).equals(categoryId)) {
                    found[0] = (BlockNewsListFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void newsTabShowsTheUsersCategoriesTheFirstListAndTheFlashListByDate() {
        List<CategoryBean> categories = CategoryRepository.getInstance().getCategories();
        BlockNewsFragment tab = new BlockNewsFragment();
        host(tab);
        tab.initData(); // as the main screen does for its news tab once the categories are in
        AppStartTest.idle();

        TabLayout tabs = tab.getView().findViewById(R.id.bar_home_news_category_cttl);
        // One tab per subscribed category, in the repository's order.
        assertEquals(categories.size(), tabs.getTabCount());
        assertEquals(categories.get(0).getName(), tabs.getTabAt(0).getText().toString());
        // A live reference to the page's list; the await below polls it until the first load fills
        // it.
        List<NewsBean> first = HomeSupport.field(page(tab, categories.get(0).getId()), "newsBeans");
        await("the first category's news", () -> first.size() > 0);
        // getCatid is an int and CategoryBean ids are strings, hence the parse.
        assertEquals(Integer.parseInt(categories.get(0).getId()), first.get(0).getCatid());

        ViewPager pager = tab.getView().findViewById(R.id.home_news_content_vp);
        // Moving the pager makes it create the page for category 196, which page then finds.
        pager.setCurrentItem(indexOf(categories, "196"));
        BlockNewsListFragment flashPage = page(tab, "196");
        List<NewsBean> flashItems = HomeSupport.field(flashPage, "newsBeans");
        await("the flash news", () -> flashItems.size() > 0);
        // Maps an item position to the date header text drawn above that item.
        Map<Integer, String> dates = HomeSupport.field(flashPage, "dateTips");
        assertTrue(dates.get(0), dates.get(0).startsWith("今天"));
        RecyclerView list = flashPage.getView().findViewById(R.id.news_content_list_ryv);
        // The flash list must carry exactly one item decoration.
        assertEquals(1, list.getItemDecorationCount());

        pager.setCurrentItem(indexOf(categories, "208"));
        BlockNewsListFragment galleryPage = page(tab, "208");
        List<NewsBean> pictures = HomeSupport.field(galleryPage, "newsBeans");
        await("the pictures", () -> pictures.size() > 0);
        // The gallery page shows the first picture's title in its own title view.
        assertEquals(pictures.get(0).getTitle(),
                ((TextView) galleryPage.getView().findViewById(R.id.tv_fragment_gallery_title)).getText().toString());
    }

    @Test
    public void aDiamondsListThatLandsAfterTheGuestLeftTheTabDrawsNothing() {
        // The test needs the guest user that a fresh start signs in.
        assertTrue(LoginManager.getInstance().getCurrentUser().isTemporary());
        BlockNewsFragment tab = new BlockNewsFragment();
        AppCompatActivity activity = host(tab); // resumed: the diamonds list is asked for 200 ms later
        // The tab is removed before the 200 ms delay ends, so its delayed request starts with the
        // fragment already detached.
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the IO executor has one thread and answers on the main looper in order: a list asked now lands after the tab's
        boolean[] landed = new boolean[1];
        // Queued behind the tab's own request, so by the time this answer lands the tab's answer
        // has been delivered to the removed fragment; the test passes when that delivery throws
        // nothing.
        DiamondsManager.getInstance().loadDiamondsList(list -> landed[0] = true);
        await("the diamonds list", () -> landed[0]);
    }

    @Test
    public void aRefreshThatDropsTheFirstFlashItemMovesTheDateHeadersToTheFirstItemOfEachDate() {
        List<CategoryBean> categories = CategoryRepository.getInstance().getCategories();
        BlockNewsFragment tab = new BlockNewsFragment();
        host(tab);
        tab.initData();
        AppStartTest.idle();
        ViewPager pager = tab.getView().findViewById(R.id.home_news_content_vp);
        pager.setCurrentItem(indexOf(categories, "196"));
        BlockNewsListFragment flash = page(tab, "196");
        List<NewsBean> items = HomeSupport.field(flash, "newsBeans");
        // The seed holds exactly five flash items, in the order 1202, 1201, 1204, 1203, 1205.
        await("the flash news", () -> items.size() == 5);
        HomeSupport.settle();
        Map<Integer, String> dates = HomeSupport.field(flash, "dateTips");
        // Ages 0, 0, 1440, 1440 and 2880 minutes give dates that change at positions 0, 2 and 4,
        // so the header keys must be {0, 2, 4}.
        assertEquals(firstOfEachDate(items), dates.keySet());

        // on the headlines the user blocks the keyword 交易所, which the first flash item carries too
        pager.setCurrentItem(0);
        BlockNewsListFragment headlines = page(tab, categories.get(0).getId());
        List<NewsBean> news = HomeSupport.field(headlines, "newsBeans");
        await("the headlines", () -> news.size() > 0);
        HomeSupport.settle();
        NewsBean exchange = null;
        // Keeps the last headline whose keywords contain the word, because later matches overwrite
        // earlier ones.
        for (NewsBean bean : news) {
            if (bean.getKeywords().contains("交易所")) {
                exchange = bean;
            }
        }
        RecyclerView rows = headlines.getView().findViewById(R.id.news_content_list_ryv);
        // The adapter holds the news rows, the header rows and one more row. For example, 12
        // adapter rows with 10 news give 12 - 10 - 1 = 1 header row before the first news item.
        int header = rows.getAdapter().getItemCount() - news.size() - 1;
        // Opens the block dialog for that news item's row.
        HomeSupport.row(rows, header + news.indexOf(exchange)).findViewById(R.id.iv_fragment_list_item_shield_news_down).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) dialog.findViewById(R.id.report_dialog_keywords_items)).getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.report_dialog_keywords_submit).performClick();
        // Waits until the server stops serving 1202 to this user.
        await("the block on the server", () -> !flashOnServer().contains(1202L));

        // back on the flash page a pull to refresh brings the list without it
        pager.setCurrentItem(indexOf(categories, "196"));
        // The map and list read earlier are still this page's live objects, so the refresh updates
        // them in place.
        HomeSupport.pullDown(flash.getView().findViewById(R.id.news_content_list_bgarfl));
        await("the refreshed flash news", () -> items.size() == 4);
        // Without 1202, the ages 0, 1440, 1440 and 2880 give date changes at positions 0, 1 and 3,
        // so the header keys must move to {0, 1, 3}.
        assertEquals(firstOfEachDate(items), dates.keySet());
    }

    /** The stand-in seeded with flash news of today, yesterday and two days ago, newest first: 1202, 1201, 1204, 1203, 1205. */
    private static void resetWithFlashNewsOfThreeDays() throws IOException {
        // The path is resolved against the working directory of the test run.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/standin/api/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // 1440 minutes is one day, so the five items fall on today, yesterday and the day before.
        Map<Long, Integer> ages = new HashMap<>(); // in minutes
        ages.put(1202L, 0);
        ages.put(1201L, 0);
        ages.put(1204L, 1440);
        ages.put(1203L, 1440);
        ages.put(1205L, 2880);
        for (JsonElement item : seed.getAsJsonArray("news")) {
            // Items are matched by their "cid"; any item whose cid is not in the map keeps its
            // seed values.
            Integer age = ages.get(item.getAsJsonObject().get("cid").getAsLong());
            if (age != null) {
                item.getAsJsonObject().addProperty("age", age);
            }
        }
        Path file = Files.createTempFile("seed", ".json");
        try {
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            // The property is set only around the reset and is cleared in finally, so later resets
            // fall back to their usual seed. Deleting the temp file right after relies on reset
            // having read it during the call.
            System.setProperty("hy.api.seed", file.toString());
            ApiServer.get().reset();
        } finally {
            System.clearProperty("hy.api.seed");
            Files.delete(file);
        }
    }

    /** The positions where a new date starts. */
    private static Set<Integer> firstOfEachDate(List<NewsBean> items) {
        // pubdate is in seconds, so it is multiplied by 1000 for milliseconds. A position starts a
        // date when its formatted date differs from the previous item's; position 0 always does.
        // An empty list gives an empty set.
        Set<Integer> out = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (i == 0 || !DateUtils.formatDate(items.get(i).getPubdate() * 1000L)
                    .equals(DateUtils.formatDate(items.get(i - 1).getPubdate() * 1000L))) {
                out.add(i);
            }
        }
        return out;
    }

    /** The flash news the stand-in serves the current user. */
    private static List<Long> flashOnServer() {
        // Asks the server directly, as this user, for up to 50 flash items of category 196,
        // sending the user name as the access_token.
        UserBean user = LoginManager.getInstance().getCurrentUser();
        NewsRemoteBean page = DetailSupport.get("v1/content?option=0&catid=196&time=0&page_size=50&last_id=0&uid="
                + user.getUserId() + "&access_token=" + user.getName(), NewsRemoteBean.class);
        List<Long> cids = new ArrayList<>();
        for (NewsBean item : page.getCollections()) {
            cids.add(item.getCid());
        }
        return cids;
    }

    /**
     * Returns the category's position in the list, which the tests use as its pager position; an
     * unknown id fails the test with an AssertionError.
     */
    private static int indexOf(List<CategoryBean> categories, String id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no category " + id);
    }

    @Test
    public void newsListLoadsItsCategoryAndPages() {
        BlockNewsListFragment page = new BlockNewsListFragment();
        // Sets the list type before the fragment is attached.
        page.setListType(4);
        Bundle args = new Bundle();
        args.putString("name", "头条");
        args.putInt("id", 201);
        page.setArguments(args);
        host(page);

        List<NewsBean> items = HomeSupport.field(page, "newsBeans");
        await("the first page", () -> items.size() > 0);
        for (NewsBean item : items) {
            assertEquals(201, item.getCatid());
        }
        // Once items have loaded, the empty-state background is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.fragment_news_list_default_bg_ll).getVisibility());
        int first = items.size();
        RecyclerView list = page.getView().findViewById(R.id.news_content_list_ryv);
        // Scrolling to the last adapter row is what makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("the next page", () -> items.size() > first);
    }

    @Test
    public void marketShareShowsTheTopThreeCoinsAndOpensTheShareWindow() {
        ChainFragment chain = MarketSupport.openTab(main);
        CurrencyFragment market = MarketSupport.page(chain, "market_currency_type");
        await("the coins", () -> market.getCurrencyList().size() >= 3);
        // Fills the static CurrencyFragment.topCurrencies list that the share screen reads.
        chain.prepareShare(); // what the news tab's share button does on the market tab
        // A copy, so the assertions below compare against the coins as they were chosen here.
        List<CurrencyBean> top = new ArrayList<>(CurrencyFragment.topCurrencies);
        assertEquals(market.getCurrencyList().get(0).getSymbol(), top.get(0).getSymbol());

        MarketShareActivity share = Robolectric.buildActivity(MarketShareActivity.class).setup().get();
        AppStartTest.idle();
        LinearLayout rows = share.findViewById(R.id.ll_market_share_coins);
        // The share screen draws exactly one row per top coin, each row starting with that coin's
        // symbol.
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) rows.getChildAt(i)).getText().toString().startsWith(top.get(i).getSymbol()));
        }
        assertTrue(share.shareWindow.isShowing());
    }
}

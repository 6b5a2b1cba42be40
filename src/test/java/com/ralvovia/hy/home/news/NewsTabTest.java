/*
 * Drives MainActivity's news tab under Robolectric against the local ApiServer, which each test
 * starts and resets before faking a fresh process. The helpers reach into fragments through
 * HomeSupport: a list page's live item list is read from its newsBeans field, and a row is found
 * by adding a header offset to the item's index, where the offset is the adapter count minus the
 * items minus one footer row. refresh and firstPage wrap the pull-down and first-load waits, and
 * serverTrend queries the server directly so a test can wait for UI posts to land before it acts
 * again. Category tests save an order on the server, then start a fresh process to read it back.
 */
package com.ralvovia.hy.home.news;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.TipView;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.widget.GuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab, MainActivity's first tab: category tabs, the lists with their paging, refresh and item actions. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Before
    public void setUp() {
        // The server is reset before freshProcess so the restarted app sees only the server's
        // initial data.
        ApiServer.start().reset();
        AppStartTest.freshProcess();
    }

    @After
    public void tearDown() {
        // Some tests stop the server midway; starting it again leaves it running once the test is
        // over.
        ApiServer.start();
    }

    /**
     * Returns the fragment's own list, not a copy, so adding to it changes what the adapter binds.
     */
    private static List<NewsBean> items(NewsListFragment page) {
        return HomeSupport.field(page, "newsBeans");
    }

    /**
     * Walks every view under the decor view and keeps only the GuideView overlays, in traversal
     * order.
     */
    private static List<GuideView> guides(MainActivity main) {
        List<GuideView> out = new ArrayList<>();
        for (View v : AppStartTest.views(main.getWindow().getDecorView())) {
            if (v instanceof GuideView) {
                out.add((GuideView) v);
            }
        }
        return out;
    }

    /**
     * A set, so comparing its size with the list's size shows whether any cid appears twice.
     */
    private static Set<Long> cids(List<NewsBean> beans) {
        Set<Long> out = new HashSet<>();
        for (NewsBean bean : beans) {
            out.add(bean.getCid());
        }
        return out;
    }

    @Test
    public void tabsFollowTheCategoriesAndTheListPagesRefreshesAndOpensItems() {
        MainActivity main = AppStartTest.startApp();
        NewsFragment tab = HomeSupport.newsTab(main);
        List<CategoryBean> categories = CategoryRepository.getInstance().getCategories();
        TabLayout tabs = tab.getView().findViewById(R.id.bar_home_news_category_cttl);
        assertEquals(categories.size(), tabs.getTabCount());
        assertEquals(categories.get(0).getName(), tabs.getTabAt(0).getText().toString());
        // a temporary user sees the login prompt in place of the diamonds; the guide hands on to MainActivity's guide
        assertEquals(app().getString(R.string.main_fragment_login),
                ((TextView) tab.getView().findViewById(R.id.tv_top_bar_diamonds_count)).getText().toString());
        // Taking the first guide and then finding exactly one afterwards shows the tab's guide
        // left the tree and a single new one took its place.
        GuideView guide = guides(main).get(0);
        guide.performClick();
        assertEquals(null, guide.getParent());
        assertEquals(1, guides(main).size());

        NewsListFragment first = HomeSupport.page(tab, categories.get(0).getId());
        RecyclerView list = first.getView().findViewById(R.id.news_content_list_ryv);
        // Waits until the first response has filled the list, and keeps that size as the page
        // length the later checks compare against.
        await("the first page", () -> items(first).size() > 0);
        int firstPage = items(first).size();

        // every row binds in its own layout and shows its title
        Set<Integer> types = new HashSet<>();
        // Index of the first news row: whatever the adapter holds beyond the items and the one
        // footer sits above them.
        int top = list.getAdapter().getItemCount() - firstPage - 1;
        for (int i = 0; i < firstPage; i++) {
            View row = HomeSupport.row(list, top + i);
            types.add(list.getAdapter().getItemViewType(top + i));
            assertEquals(items(first).get(i).getTitle(),
                    ((TextView) row.findViewById(R.id.fragment_news_text_item_tv)).getText().toString());
        }
        // The first page must cover all five of these view types, so each row layout is bound at
        // least once.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(100, 101, 102, 103, 106)));

        // the load-more footer asks for the page after the last item (last_id paging)
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("the second page", () -> items(first).size() > firstPage);
        // A duplicate cid would make the set smaller than the list, which would mean the next page
        // overlapped the last one.
        assertEquals(items(first).size(), cids(items(first)).size());

        // a pull to refresh starts over with the newest page and tells what came
        refresh(first);
        TipView tip = first.getView().findViewById(R.id.news_list_tap_tip_view);
        // After the refresh the list is back to one page's length, so the refresh replaced the
        // rows instead of appending to them.
        assertEquals(firstPage, items(first).size());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app().getString(R.string.news_list_tip_no_data), tip.getText().toString());

        // a text row opens the graph-text detail with its item
        int position = 0;
        // Finds the first item with modtype 0; if the list had none, the loop would run off the
        // end and throw.
        while (items(first).get(position).getModtype() != 0) {
            position++;
        }
        NewsBean opened = items(first).get(position);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The offset is worked out again because the refresh changed the list since the earlier
        // one was taken.
        int header = adapter.getItemCount() - items(first).size() - 1;
        HomeSupport.row(list, header + position).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(GraphTextDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The item reaches the detail screen as a Parcelable under this extra key; matching cids
        // shows the tapped row was the one sent.
        NewsBean extra = intent.getParcelableExtra("ROUTER_PARCELABLE_EXTRA_KEY");
        assertEquals(opened.getCid(), extra.getCid());
    }

    private static NewsListFragment firstPage(MainActivity main) {
        NewsFragment tab = HomeSupport.newsTab(main);
        NewsListFragment page = HomeSupport.page(tab, CategoryRepository.getInstance().getCategories().get(0).getId());
        // A page counts as loaded once its live list is non-empty; settle is then called before
        // the page is returned.
        await("the first page", () -> items(page).size() > 0);
        HomeSupport.settle();
        return page;
    }

    /** A pull to refresh, waited for until the list has answered. */
    /** The item's trend state for the current user, read straight from the API stand-in. */
    private static int serverTrend(long cid) {
        // The query uses the current user's id and name, so the is_trends value it reads is that
        // user's view of the item.
        UserBean user = LoginManager.getInstance().getCurrentUser();
        try (java.io.InputStream in = new java.net.URL(System.getProperty("hy.api.url") + "v1/content?option=0&catid=196&time=0"
                + "&page_size=50&last_id=0&uid=" + user.getUserId() + "&access_token=" + user.getName()).openStream()) {
            // The request asks for category 196 with last_id 0 and page size 50, so the item must
            // be on that first page of up to 50 to be found.
            for (com.google.gson.JsonElement item : new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8"))
                    .getAsJsonObject().getAsJsonArray("collections")) {
                if (item.getAsJsonObject().get("cid").getAsLong() == cid) {
                    return item.getAsJsonObject().get("is_trends").getAsInt();
                }
            }
            // -1 means the cid was not on that page, which never equals a trend state the tests
            // wait for.
            return -1;
        } catch (java.io.IOException e) {
            // An IOException becomes an assertion failure, so an unreachable server fails the wait
            // at once instead of retrying.
            throw new AssertionError(e);
        }
    }

    private static void refresh(NewsListFragment page) {
        BGARefreshLayout layout = page.getView().findViewById(R.id.news_content_list_bgarfl);
        HomeSupport.pullDown(layout);
        // Checks that the pull started a refresh before waiting for it to end; otherwise the wait
        // could pass at once with nothing reloaded.
        assertTrue(HomeSupport.refreshing(layout));
        await("the refresh", () -> !HomeSupport.refreshing(layout));
    }

    /** The shield icon of the item's row. */
    private static View shield(NewsListFragment page, NewsBean bean) {
        RecyclerView list = page.getView().findViewById(R.id.news_content_list_ryv);
        // The row is found by the item's current index, so it stays correct after earlier rows
        // have been removed.
        int header = list.getAdapter().getItemCount() - items(page).size() - 1;
        return HomeSupport.row(list, header + items(page).indexOf(bean)).findViewById(R.id.iv_fragment_list_item_shield_news_down);
    }

    @Test
    public void dislikeReportAndKeywordsRemoveTheRightRowAndTheServerLeavesThemOut() {
        NewsListFragment page = firstPage(AppStartTest.startApp());
        // Each action removes a row, which shifts the later indices: get(2) next is the item first
        // at index 3, and get(3) after that is the item first at index 5.
        NewsBean disliked = items(page).get(1);
        shield(page, disliked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_dialog_dislike).performClick();
        assertFalse(items(page).contains(disliked));

        NewsBean reported = items(page).get(2);
        shield(page, reported).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.report_dialog_report).performClick();
        android.view.ViewGroup reasons = dialog.findViewById(R.id.report_dialog_reasons_items);
        ((CheckBox) reasons.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.report_dialog_report_submit).performClick();
        assertFalse(items(page).contains(reported));
        assertFalse(dialog.isShowing());

        NewsBean byKeyword = items(page).get(3);
        shield(page, byKeyword).performClick();
        android.app.Dialog keywords = ShadowDialog.getLatestDialog();
        // The keywords dialog names the item's source user in its block-source line.
        assertEquals(app().getString(R.string.home_report_block_source, byKeyword.getCopyfrom().getUsername()),
                ((TextView) keywords.findViewById(R.id.report_dialog_block_source)).getText().toString());
        android.view.ViewGroup words = keywords.findViewById(R.id.report_dialog_keywords_items);
        ((CheckBox) words.getChildAt(0)).setChecked(true);
        keywords.findViewById(R.id.report_dialog_keywords_submit).performClick();
        assertFalse(items(page).contains(byKeyword));

        // the server recorded both: a refresh does not bring them back
        AppStartTest.idle();
        refresh(page);
        Set<Long> shown = cids(items(page));
        assertFalse(shown.contains(disliked.getCid()));
        assertFalse(shown.contains(reported.getCid()));
        assertFalse(shown.contains(byKeyword.getCid()));
    }

    @Test
    public void flashNewsLikeDislikeAndUndoCountAndReachTheServer() {
        MainActivity main = AppStartTest.startApp();
        NewsListFragment flash = HomeSupport.openPage(HomeSupport.newsTab(main), "196");
        await("the flash news", () -> items(flash).size() > 0);
        NewsBean bean = items(flash).get(0);
        // Counts are read before any press, so every later check is this baseline plus or minus
        // one.
        int good = bean.getGoodTrendsNum();
        int bad = bean.getBadTrendsNum();
        RecyclerView list = flash.getView().findViewById(R.id.news_content_list_ryv);
        int header = list.getAdapter().getItemCount() - items(flash).size() - 1;
        View row = HomeSupport.row(list, header);
        CheckBox goodBox = row.findViewById(R.id.cb_fragment_news_list_item_good_down);
        CheckBox badBox = row.findViewById(R.id.cb_fragment_news_list_item_empty_down);

        HomeSupport.press(goodBox);
        assertEquals(app().getString(R.string.news_list_good_trends) + (good + 1), goodBox.getText().toString());
        // the two posts go on separate threads: let the first land before the second is sent
        await("the like on the server", () -> serverTrend(bean.getCid()) == 1);
        HomeSupport.press(badBox);
        // Pressing dislike clears the like, so the like count goes back to its baseline while the
        // dislike count gains one.
        assertFalse(goodBox.isChecked());
        assertEquals(app().getString(R.string.news_list_good_trends) + good, goodBox.getText().toString());
        assertEquals(app().getString(R.string.news_list_bad_trends) + (bad + 1), badBox.getText().toString());

        await("the dislike on the server", () -> serverTrend(bean.getCid()) == 2);
        refresh(flash);
        NewsBean fresh = items(flash).get(0);
        // The refreshed first item is the same cid, and its counts and is_trends value now come
        // from the server, not from the local row.
        assertEquals(bean.getCid(), fresh.getCid());
        assertEquals(2, fresh.getIsTrends());
        assertEquals(good, fresh.getGoodTrendsNum());
        assertEquals(bad + 1, fresh.getBadTrendsNum());

        // undo
        View again = HomeSupport.row(list, header);
        HomeSupport.press((CheckBox) again.findViewById(R.id.cb_fragment_news_list_item_empty_down));
        // Pressing the dislike again undoes it, so the server's trend returns to 0 and the dislike
        // count to its baseline.
        await("the undo on the server", () -> serverTrend(bean.getCid()) == 0);
        refresh(flash);
        assertEquals(bad, items(flash).get(0).getBadTrendsNum());
        assertEquals(0, items(flash).get(0).getIsTrends());
    }

    @Test
    public void galleryCategoryShowsItsPicturesAndOfflineListRetries() {
        MainActivity main = AppStartTest.startApp();
        NewsFragment tab = HomeSupport.newsTab(main);
        NewsListFragment gallery = HomeSupport.openPage(tab, "208");
        android.support.v4.view.ViewPager pager = gallery.getView().findViewById(R.id.vp_fragment_gallery_pager);
        // The gallery page shows its items in a pager; the title view must match the first item
        // once the pager has pages.
        await("the gallery", () -> pager.getAdapter().getCount() > 0);
        assertEquals(items(gallery).get(0).getTitle(),
                ((TextView) gallery.getView().findViewById(R.id.tv_fragment_gallery_title)).getText().toString());

        // offline, a refresh of the first list shows the error page; its tap retries once the network is back
        tab.selectPage(0);
        NewsListFragment first = firstPage(main);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Both the server and the device's network are taken away, so the page sees it is offline
        // rather than only getting a failed request.
        ApiServer.get().stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeSupport.pullDown(first.getView().findViewById(R.id.news_content_list_bgarfl));
        View error = first.getView().findViewById(R.id.fragment_news_list_net_error_ll);
        await("the error page", () -> error.getVisibility() == View.VISIBLE);
        // The tip line shows the network text while the error page is up.
        assertEquals(app().getString(R.string.news_list_tip_net),
                ((TextView) first.getView().findViewById(R.id.news_list_tap_tip_view)).getText().toString());

        ApiServer.start();
        // The saved NetworkInfo is put back so the retry sees a connected device again.
        shadowOf(cm).setActiveNetworkInfo(network);
        error.performClick();
        // Passes only when the error page is hidden and the list has items again, both caused by
        // the tap on the error page.
        await("the list again", () -> error.getVisibility() == View.GONE && items(first).size() > 0);
    }

    @Test
    public void flashNewsShareCardShowsTheItemAndClosesAfterASharedCard() {
        MainActivity main = AppStartTest.startApp();
        NewsListFragment flash = HomeSupport.openPage(HomeSupport.newsTab(main), "196");
        await("the flash news", () -> items(flash).size() > 0);
        RecyclerView list = flash.getView().findViewById(R.id.news_content_list_ryv);
        int header = list.getAdapter().getItemCount() - items(flash).size() - 1;
        HomeSupport.row(list, header).findViewById(R.id.ll_fragment_news_list_item_share_down).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShareFlashNewsActivity.class.getName(), intent.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<ShareFlashNewsActivity> controller =
                org.robolectric.Robolectric.buildActivity(ShareFlashNewsActivity.class, intent).setup();
        ShareFlashNewsActivity share = controller.get();
        assertEquals(items(flash).get(0).getTitle(),
                ((TextView) share.findViewById(R.id.tv_flash_content)).getText().toString());
        // The share buttons are used only after shareWindow exists, since the card is built
        // asynchronously.
        await("the share card", () -> share.shareWindow != null);
        share.findViewById(R.id.share_flash_weibo).performClick();
        // Weibo hands its answer back to the sharing screen as a new intent
        Intent answer;
        // Each call removes one started activity, so the loop skips everything else and stops at
        // the first intent back to the sharing screen, or at null when none is left.
        do {
            answer = shadowOf(share).getNextStartedActivity();
        } while (answer != null && !ShareFlashNewsActivity.class.getName().equals(answer.getComponent().getClassName()));
        assertNotNull(answer);
        // Delivering that intent as a new intent is what must make the screen finish.
        controller.newIntent(answer);
        assertTrue(share.isFinishing());
    }

    @Test
    public void withAdsSwitchedOnAndNoAdServedTheListShowsAndTheAdPlacesStayEmpty() {
        com.ralvovia.hy.util.AdsPreferences.getInstance().setNativeEnabled(true);
        com.ralvovia.hy.util.AdsPreferences.getInstance().setSlideEnabled(true);
        MainActivity main = AppStartTest.startApp();
        NewsListFragment first = firstPage(main);
        RecyclerView list = first.getView().findViewById(R.id.news_content_list_ryv);
        // With both ad switches on, index 3 is an inserted row with cid -100; with no ad served
        // its layout has zero height, while the next row still shows.
        assertEquals(-100, items(first).get(3).getCid());
        int header = list.getAdapter().getItemCount() - items(first).size() - 1;
        assertEquals(0, HomeSupport.row(list, header + 3).findViewById(R.id.fragment_news_center_single_item_ll).getHeight());
        assertTrue(HomeSupport.row(list, header + 4).getHeight() > 0);

        // leaving the news tab and coming back applies the ad switches again
        ((android.widget.RadioButton) main.findViewById(R.id.main_quotations)).performClick();
        // The slide switch is changed while another tab is showing, so coming back to news must
        // apply the new value without emptying the rows.
        com.ralvovia.hy.util.AdsPreferences.getInstance().setSlideEnabled(false);
        ((android.widget.RadioButton) main.findViewById(R.id.main_news)).performClick();
        AppStartTest.idle();
        assertTrue(HomeSupport.row(list, header + 4).getHeight() > 0);
    }

    @Test
    public void aShareTapBeforeTheCardIsReadyDoesNotCloseTheScreen() {
        // Only a title and a publish time are set, enough for the share screen to build its card.
        NewsBean bean = new NewsBean();
        bean.setTitle("flash");
        bean.setPubdate(1500000000L);
        ShareFlashNewsActivity share = org.robolectric.Robolectric.buildActivity(ShareFlashNewsActivity.class,
                new Intent(app(), ShareFlashNewsActivity.class).putExtra("newsBean", bean)).setup().get();
        share.findViewById(R.id.share_flash_wx).performClick();
        // A tap before shareWindow exists must not finish the screen; the card is still built
        // afterwards.
        assertFalse(share.isFinishing());
        await("the share card", () -> share.shareWindow != null);
    }

    @Test
    public void aPictureItemWithoutThumbsBindsInTheList() {
        NewsListFragment first = firstPage(AppStartTest.startApp());
        NewsBean bean = new NewsBean();
        bean.setCid(99001);
        // modtype 1 with viewtype 0 and no thumbnails set is the case under test, and it must bind
        // without throwing.
        bean.setModtype(1);
        bean.setViewtype(0);
        bean.setTitle("pictures without thumbs");
        bean.setCopyfrom(items(first).get(0).getCopyfrom());
        // The item goes to the front of the fragment's live list, so after notifyDataSetChanged it
        // is the first row below the header.
        items(first).add(0, bean);
        RecyclerView list = first.getView().findViewById(R.id.news_content_list_ryv);
        list.getAdapter().notifyDataSetChanged();
        int header = list.getAdapter().getItemCount() - items(first).size() - 1;
        // The new item must get view type 102 even without thumbnails.
        assertEquals(102, list.getAdapter().getItemViewType(header));
        assertNotNull(HomeSupport.row(list, header));
    }

    /** Saves these categories (in this order) as the current user's on the server. */
    private static void saveOnServer(List<CategoryBean> categories) {
        // A one-element array lets the callback set a flag that the waiting lambda can read.
        final boolean[] saved = {false};
        new com.ralvovia.hy.home.category.data.source.remote.CategoryRemoteDataSource().saveCategories(categories,
                new com.ralvovia.hy.home.category.data.source.CategoryDataSource.SaveCallback() {
                    @Override
                    public void onSuccess(com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean bean) {
                        saved[0] = true;
                    }

                    // Errors are ignored, so a failed save leaves the flag false and the wait
                    // below does not pass.
                    @Override
                    public void onError(int status, String errorMessage) {
                    }
                });
        await("the server's categories", () -> saved[0]);
    }

    /** Starts the app and saves the account's categories on the server with the category id first. */
    private static void putFirstOnServer(String id) {
        AppStartTest.startApp();
        // Takes a copy of the current categories so the repository's own list is left as it is.
        List<CategoryBean> mine = new ArrayList<>(CategoryRepository.getInstance().getCategories());
        int index = 0;
        // Finds the index of the given id; an id not in the list would run past the end and throw.
        while (!id.equals(mine.get(index).getId())) {
            index++;
        }
        // Moves that entry to the front and keeps the rest in order, e.g. [a, b, 196] becomes
        // [196, a, b].
        mine.add(0, mine.remove(index));
        saveOnServer(mine);
    }

    @Test
    public void aFirstCategoryWithoutSlidesKeepsItsListWhenTheTabComesBack() {
        // The order is saved under the current account, and the fresh process below loads it as
        // that account's tabs.
        putFirstOnServer("196");

        // the next start shows the flash news first; its ads are on, and it has no slides
        com.ralvovia.hy.util.AdsPreferences.getInstance().setSlideEnabled(true);
        AppStartTest.freshProcess();
        MainActivity main = AppStartTest.startApp();
        NewsListFragment first = firstPage(main);
        // The first page's "id" argument shows the saved order was applied after the restart.
        assertEquals(196, first.getArguments().getInt("id"));
        ((android.widget.RadioButton) main.findViewById(R.id.main_quotations)).performClick();
        ((android.widget.RadioButton) main.findViewById(R.id.main_news)).performClick();
        AppStartTest.idle();
        RecyclerView list = first.getView().findViewById(R.id.news_content_list_ryv);
        // The adapter holds the items plus only the footer, so no slide header came back when the
        // tab returned.
        assertEquals(items(first).size() + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void theColumnCategoryFirstShowsItsColumnsWhenTheTabComesBack() {
        putFirstOnServer("207");

        AppStartTest.freshProcess();
        MainActivity main = AppStartTest.startApp();
        ((android.widget.RadioButton) main.findViewById(R.id.main_quotations)).performClick();
        ((android.widget.RadioButton) main.findViewById(R.id.main_news)).performClick();
        AppStartTest.idle();
        // After leaving and coming back, the first page for id "207" must be a ColumnFragment, not
        // a plain list.
        assertTrue(HomeSupport.page(HomeSupport.newsTab(main), "207") instanceof com.ralvovia.hy.home.column.ColumnFragment);
    }

    @Test
    public void aLoginReloadsTheUsersCategoriesAndTheTabsFollow() {
        MainActivity main = AppStartTest.startApp();
        TabLayout tabs = HomeSupport.newsTab(main).getView().findViewById(R.id.bar_home_news_category_cttl);
        // the server holds other categories for the user now (an account's own)
        List<CategoryBean> theirs = new ArrayList<>(CategoryRepository.getInstance().getCategories());
        // Dropping the last category gives the server a list that differs from the tabs on screen.
        theirs.remove(theirs.size() - 1);
        saveOnServer(theirs);

        // after a login (VendorLoginFragment) the category source starts over and its answer goes on the bus
        CategoryRepository.getInstance().getDataSource().reset();
        CategoryRepository.getInstance().loadCategories(new CategoryRepository.LoadCategoryCallback() {
            @Override
            public void onError(int status, String errorMessage) {
            }

            @Override
            public void onSuccess(List<CategoryBean> subscribeList, List<CategoryBean> unSubscribeList) {
                // The tab layout is updated through the event bus, so the test posts the
                // subscribed list just as a real caller would.
                com.ralvovia.hy.util.EventBusUtil.post(subscribeList);
            }
        });
        // The tabs must shrink to the server's count, and the last tab must carry the name of the
        // last saved category.
        await("the user's tabs", () -> tabs.getTabCount() == theirs.size());
        assertEquals(theirs.get(theirs.size() - 1).getName(), tabs.getTabAt(theirs.size() - 1).getText().toString());
    }
}

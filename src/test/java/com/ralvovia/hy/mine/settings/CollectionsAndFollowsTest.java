/*
 * Drives the my-collections and my-follows screens under Robolectric against a local API server.
 * setUp signs in a phone user. Each test seeds that user's server state through send, then builds
 * the activity and uses await to poll its RecyclerView until the expected row count or view state
 * appears. rows counts every adapter row, including a load-more footer, so the expected bounds
 * leave room for one extra row. The offline test stops ApiServer and clears the active network,
 * and restores both in a finally block so later tests see a live server.
 */
package com.ralvovia.hy.mine.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.mine.settings.collection.MyCollectionActivity;
import com.ralvovia.hy.mine.settings.collection.adapter.MyCollectionAdapter;
import com.ralvovia.hy.mine.settings.follow.MyFollowActivity;
import com.ralvovia.hy.newdetail.DetailSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections and my follows: lists, paging, an entry removed elsewhere, the offline view and its retry. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndFollowsTest {
    /**
     * Twenty-one content ids, one more than the first page of 20 that the tests wait for, so
     * exactly one item is left for the second page.
     */
    private static final long[] CIDS = {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1101, 1102, 1103,
            1104, 1201, 1202, 1203, 1204, 1205, 1301, 1302, 1401};
    /**
     * The signed-in user whose id and name go into every request as uid and access_token.
     */
    private UserBean user;

    @Before
    public void setUp() {
        // Each test starts the shared environment and then logs in a fresh phone user, so the
        // collections it seeds belong to that user only.
        MineTestSupport.start();
        user = MineTestSupport.loginPhone("13500004444");
    }

    /** What the detail and column screens send when the user collects, follows or reports. */
    private void send(String method, String path, String json) {
        // Appends the auth query with & when the path already has a query, otherwise opens one
        // with ?; "v1/user_follow" becomes "v1/user_follow?uid=...&access_token=...".
        String sep = path.contains("?") ? "&" : "?";
        // The base URL comes from the hy.api.url system property, and the user's name is sent as
        // the access token. Every call carries a JSON body, DELETE included.
        Request request = new Request.Builder()
                .url(System.getProperty("hy.api.url") + path + sep + "uid=" + user.getUserId()
                        + "&access_token=" + user.getName())
                .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response. A non-2xx status fails the test with the path as
        // the message, and an IOException is rethrown as an AssertionError so it fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(path, response.isSuccessful());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Casts without a check, so callers must pass a RecyclerView whose adapter is set. The count
     * covers every adapter row, a load-more footer included.
     */
    private static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void collectionsPageAndRefreshAfterARemoval() {
        // Seeds all 21 collections on the server before the screen exists, so its first load sees
        // them.
        for (long cid : CIDS) {
            send("POST", "v1/user_collections", "{\"cid\":" + cid + "}");
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        View list = activity.findViewById(R.id.activity_column_content_ryv);
        // At least 20 rows means the first page has arrived.
        await("the first page", () -> rows(list) >= 20);
        // The empty-list placeholder stays hidden once there are items.
        assertEquals(View.GONE, activity.findViewById(R.id.collection_default_bg_ll).getVisibility());
        // Asks for the next page directly instead of scrolling. The 21st item, plus a footer if
        // one is shown, gives 21 or 22 rows.
        activity.onLoadMoreRequested();
        await("the second page", () -> rows(list) >= 21 && rows(list) <= 22);

        // Removing 1001 on the server leaves 20 items. A refresh that reloads from page one
        // therefore shows at most 20 items plus the footer, 21 rows.
        send("DELETE", "v1/user_collections/" + user.getUserId(), "{\"cid\":1001}");
        // The refresh callback is called directly with a null layout, because there is no pull
        // gesture to drive it.
        activity.onBGARefreshLayoutBeginRefreshing(null);
        await("the refreshed first page", () -> rows(list) <= 21);
    }

    @Test
    public void aRefreshAfterTheLastPagePagesOnAgain() {
        for (long cid : CIDS) {
            send("POST", "v1/user_collections", "{\"cid\":" + cid + "}");
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_column_content_ryv);
        await("the first page", () -> rows(list) >= 20);
        // the footer asks for the second page (one item), then for an empty third, which ends the paging
        HomeSupport.lastRowText(list);
        // 22 rows: 20 items on page one, 1 on page two, and the footer.
        await("the second page", () -> rows(list) == 22);
        // The footer shows its end-of-list text only after the empty third page has come back.
        await("the end of the list", () -> "没有更多了".equals(HomeSupport.lastRowText(list)));

        // A 22nd collection is added on the server before the refresh.
        send("POST", "v1/user_collections", "{\"cid\":1150}");
        // After the refresh, page one brings 20 items and page two brings 2; with the footer that
        // makes 23 rows. The non-null last row text confirms the footer is present.
        activity.onBGARefreshLayoutBeginRefreshing(null);
        // the refreshed list pages on: its footer asks for the second page again
        await("all 22 after the refresh", () -> HomeSupport.lastRowText(list) != null && rows(list) == 23);
    }

    @Test
    public void offlineCollectionsShowTheErrorViewAndRetryRefreshes() {
        // One collection exists so that the retry has something to list.
        send("POST", "v1/user_collections", "{\"cid\":1001}");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so the finally block can put it back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With the server stopped and no active network, the screen's first load fails however it
        // checks connectivity.
        ApiServer.get().stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        MyCollectionActivity activity;
        try {
            activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
            View error = activity.findViewById(R.id.collection_net_error_ll);
            // The activity is built inside the try, so a failed await still restores the server
            // and network.
            await("the offline view", () -> error.getVisibility() == View.VISIBLE);
        } finally {
            ApiServer.start();
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        // With the server and network back, tapping the error view retries and the seeded
        // collection appears.
        activity.findViewById(R.id.collection_net_error_ll).performClick();
        View list = activity.findViewById(R.id.activity_column_content_ryv);
        await("the list", () -> list.isShown() && rows(list) >= 1);
        // The empty-list placeholder stays hidden once the retried list has an item.
        assertEquals(View.GONE, activity.findViewById(R.id.collection_default_bg_ll).getVisibility());
    }

    @Test
    public void aRowReusedForAnItemWithoutThumbsShowsThatItemsTitleAndNoPicture() {
        NewsBean first = DetailSupport.news(201, 1007);
        NewsBean second = DetailSupport.news(201, 1009);
        // The second item has no thumbnails, so its row has to bind without any picture.
        second.setThumb(null);
        MyCollectionAdapter adapter = new MyCollectionAdapter(R.layout.activity_collect_list_right_pic_video_item,
                Arrays.asList(first, second));
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(new LinearLayoutManager(app()));
        // Creates a single holder that both binds reuse, the way a RecyclerView recycles a row.
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        // laid out as on a phone screen, so the picture has its size when the first item is bound
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Without a measured size the picture view would have no dimensions when the first item is
        // bound.
        row.itemView.layout(0, 0, 1080, row.itemView.getMeasuredHeight());
        adapter.onBindViewHolder(row, 0);
        ImageView picture = row.getView(R.id.fragment_news_right_pic_video_iv);
        // The first picture loads asynchronously and ends up as a RoundedBitmapDrawable. Waiting
        // for it keeps that load from landing after the second bind.
        await("the first item's picture", () -> picture.getDrawable() instanceof RoundedBitmapDrawable);
        // Rebinds the same holder to the item without thumbnails.
        adapter.onBindViewHolder(row, 1);
        assertEquals(second.getTitle(), ((TextView) row.getView(R.id.fragment_news_text_item_tv)).getText().toString());
        // No drawable from the first item is left behind.
        assertNull(picture.getDrawable());
    }

    @Test
    public void followsShowAnExpertWithOneArticleLeft() {
        // Follows two authors, so the list should hold at least two rows.
        send("POST", "v1/user_follow", "{\"author_id\":1}");
        send("POST", "v1/user_follow", "{\"author_id\":2}");
        // one of author 1's two articles reported: the list still shows the author
        send("POST", "v1/content_uninterested_remove", "{\"cid\":1007,\"reasons\":[1]}");
        // The activity is built only after the report, so its first load already reflects it.
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        View list = activity.findViewById(R.id.activity_follow_content_ryv);
        await("the follows", () -> rows(list) >= 2);
        RecyclerView rv = (RecyclerView) list;
        // Measured and laid out at 720x1280 so the RecyclerView actually creates child views;
        // without layout, getChildCount would be 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // At least two laid-out rows, so the author whose article was reported is still there.
        assertTrue(rv.getChildCount() >= 2);
    }
}

/*
 * Tests of the column category of the news tab and of ColumnListActivity, one expert's page, run
 * against ApiServer. Expert rows come from the page's RecyclerView through HomeSupport, and
 * expected values come from serverExperts(), which reads the server directly, so every check
 * compares the screen with the server's state. Following starts as a guest, whose tap only opens
 * LoginActivity; once the current user has a session, HomeSupport.press toggles the follow, and
 * the test polls the server until its state flips. Started activities are read from the
 * application's shadow, not from MainActivity's.
 */
package com.ralvovia.hy.home.column;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.column.data.source.ColumnDataSource;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.column.data.source.remote.ColumnRemoteDataSource;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.mine.settings.follow.MyFollowActivity;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column category of the news tab (experts, follow) and one expert's article list. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
        AppStartTest.freshProcess();
    }

    @After
    public void tearDown() {
        // Starts the server again after each test, so the next one finds it running.
        ApiServer.start();
    }

    /**
     * Asks the server for page 1 with 10 experts and returns the first answer; a failure ends the
     * test with an AssertionError.
     */
    private static List<ExpertBean> serverExperts() {
        final List<List<ExpertBean>> out = new ArrayList<>();
        ColumnRemoteDataSource.getInstance().loadColumns(1, 10, new ColumnDataSource.ExpertListCallback() {
            @Override
            public void onSuccess(List<ExpertBean> list, int hasMore) {
                out.add(list);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                throw new AssertionError(errCode + " " + msg);
            }
        });
        await("the experts", () -> !out.isEmpty());
        return out.get(0);
    }

    private static ColumnFragment columnPage(MainActivity main) {
        // Opens the news tab's page whose category id is 207.
        return HomeSupport.openPage(HomeSupport.newsTab(main), "207");
    }

    @Test
    public void expertsShowTheirArticlesAndFollowIsSaved() {
        MainActivity main = AppStartTest.startApp();
        ColumnFragment page = columnPage(main);
        RecyclerView list = page.getView().findViewById(R.id.fragment_column_content_ryv);
        List<ExpertBean> experts = serverExperts();
        // Waits for at least as many rows as the server returned experts.
        HomeSupport.awaitRows(list, experts.size() - 1);
        View row = HomeSupport.row(list, 0);
        ExpertBean expert = experts.get(0);
        assertEquals(expert.getNickname(), ((TextView) row.findViewById(R.id.fragment_column_item_name_tv)).getText().toString());
        // The row's second article line must show the title at index 1, so this expert needs at
        // least two articles.
        assertEquals(expert.getCollections().get(1).getTitle(),
                ((TextView) row.findViewById(R.id.fragment_column_tv_article2)).getText().toString());

        // an article opens the detail with its item
        row.findViewById(R.id.fragment_column_tv_article1).performClick();
        // The detail is started from the application context, so it is read from the application's
        // shadow.
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GraphTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(expert.getCollections().get(0).getCid(), ((NewsBean) detail.getParcelableExtra("newsBean")).getCid());

        // a guest is sent to the login screen; a logged-in user follows, then unfollows, and the server keeps it
        CheckBox follow = row.findViewById(R.id.btn_follow);
        // A guest's tap opens LoginActivity and leaves the box as it was: checked only when the
        // state was 1.
        int before = expert.getState();
        HomeSupport.tap(follow);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before == 1, follow.isChecked());
        // Gives the current user a session, after which the press acts on the follow.
        LoginManager.getInstance().getCurrentUser().setSession("tester");
        HomeSupport.press(follow);
        // The text flips: a followed expert, state 1, now shows the follow text, and an unfollowed
        // one the unfollow text.
        assertEquals(app().getString(before == 1 ? R.string.detail_header_text_follow : R.string.detail_header_text_off_follow),
                follow.getText().toString());
        // Each poll reloads the experts from the server, until the first one's state has flipped
        // between 0 and 1.
        await("the follow state on the server", () -> serverExperts().get(0).getState() == (before == 1 ? 0 : 1));
        HomeSupport.press(follow);
        await("the follow state back", () -> serverExperts().get(0).getState() == before);

        // a pull refreshes the experts
        android.view.ViewGroup refresh = page.getView().findViewById(R.id.fragment_column_content_bgarfl);
        HomeSupport.pullDown(refresh);
        // The refresh counts as done once the header spinner is hidden again.
        await("the refresh", () -> !HomeSupport.refreshing(refresh));
    }

    @Test
    public void anExpertsPageShowsTheHeaderPagesAndOpensAnArticle() {
        MainActivity main = AppStartTest.startApp();
        ColumnFragment page = columnPage(main);
        RecyclerView experts = page.getView().findViewById(R.id.fragment_column_content_ryv);
        HomeSupport.awaitRows(experts, 0);
        ExpertBean expert = serverExperts().get(0);
        HomeSupport.row(experts, 0).findViewById(R.id.fragment_column_item_icon_iv).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), intent.getComponent().getClassName());

        ColumnListActivity screen = Robolectric.buildActivity(ColumnListActivity.class, intent).setup().get();
        assertEquals(expert.getNickname(), ((TextView) screen.findViewById(R.id.column_list_tv_name)).getText().toString());
        assertEquals(expert.getSignature(), ((TextView) screen.findViewById(R.id.column_list_tv_signature)).getText().toString());
        // The screen's own article list, read by reflection; it is the live list, so its size
        // grows as pages arrive.
        List<NewsBean> articles = HomeSupport.field(screen, "newsList");
        await("the first page", () -> articles.size() > 0);
        int first = articles.size();
        RecyclerView list = screen.findViewById(R.id.column_list_content_list_ryv);
        // the footer asks for the page after the last article; this expert has no more
        await("the end of the list", () -> "没有更多了".equals(HomeSupport.lastRowText(list)));
        // No articles were added by the request for the next page.
        assertEquals(first, articles.size());

        // Row 0 is the header, so row 1 is the first article, matched against articles.get(0).
        HomeSupport.row(list, 1).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GraphTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(articles.get(0).getCid(), ((NewsBean) detail.getParcelableExtra("newsBean")).getCid());
        assertTrue(screen.findViewById(R.id.column_list_net_error_ll).getVisibility() != View.VISIBLE);

        // the header's follow button sends a guest to the login screen, unchanged
        CheckBox follow = HomeSupport.row(list, 0).findViewById(R.id.btn_follow);
        HomeSupport.tap(follow);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app().getString(R.string.detail_header_text_follow), follow.getText().toString());
    }

    /** The page of a followed expert, opened from 专栏 and from My follows: it shows the follow, and a tap unfollows. */
    @Test
    public void aFollowedExpertsPageShowsItAndATapUnfollows() {
        MainActivity main = AppStartTest.startApp();
        ColumnFragment page = columnPage(main);
        RecyclerView experts = page.getView().findViewById(R.id.fragment_column_content_ryv);
        HomeSupport.awaitRows(experts, 0);
        LoginManager.getInstance().getCurrentUser().setSession("tester");
        // Follows the first expert so that its page opens in the followed state.
        HomeSupport.press(HomeSupport.row(experts, 0).findViewById(R.id.btn_follow));
        await("the follow on the server", () -> serverExperts().get(0).getState() == 1);

        HomeSupport.row(experts, 0).findViewById(R.id.fragment_column_item_icon_iv).performClick();
        unfollowOnThePage(shadowOf(app()).getNextStartedActivity());
        // The expert list shows the unfollow made on the page only after a pull-down refresh.
        HomeSupport.pullDown(page.getView().findViewById(R.id.fragment_column_content_bgarfl));
        await("the list after a pull-down", () ->
                !((CheckBox) HomeSupport.row(experts, 0).findViewById(R.id.btn_follow)).isChecked());

        HomeSupport.press(HomeSupport.row(experts, 0).findViewById(R.id.btn_follow));
        await("the follow on the server", () -> serverExperts().get(0).getState() == 1);
        // After a new follow, My follows lists that expert; its row opens the same page, and after
        // the unfollow and a pull-down the list is empty.
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView followed = follows.findViewById(R.id.activity_follow_content_ryv);
        HomeSupport.awaitRows(followed, 0);
        HomeSupport.row(followed, 0).performClick();
        unfollowOnThePage(shadowOf(app()).getNextStartedActivity());
        HomeSupport.pullDown(follows.findViewById(R.id.activity_follow_content_bgarfl));
        await("My follows after a pull-down", () -> followed.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anExpertWithOneArticleShowsIt() {
        MainActivity main = AppStartTest.startApp();
        ColumnFragment page = columnPage(main);
        RecyclerView list = page.getView().findViewById(R.id.fragment_column_content_ryv);
        HomeSupport.awaitRows(list, 0);
        List<ExpertBean> experts = serverExperts();
        NewsBean only = experts.get(0).getCollections().get(0);
        // Cuts the first expert down to one article and feeds the list straight to the page
        // without the server, so the row shows only the first article line.
        experts.get(0).setCollections(new ArrayList<>(experts.get(0).getCollections().subList(0, 1)));
        page.onColumnCompleted(experts, experts.size());

        View row = HomeSupport.row(list, 0);
        assertEquals(only.getTitle(), ((TextView) row.findViewById(R.id.fragment_column_tv_article1)).getText().toString());
        assertFalse(row.findViewById(R.id.fragment_column_tv_article2).getVisibility() == View.VISIBLE);
    }

    /**
     * Expects the page intent to carry follow = 1, the page to show the unfollow text, and a press
     * to switch it to the follow text and set the server's state to 0.
     */
    private static void unfollowOnThePage(Intent intent) {
        assertEquals(ColumnListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("follow", -1));
        ColumnListActivity screen = Robolectric.buildActivity(ColumnListActivity.class, intent).setup().get();
        CheckBox follow = screen.findViewById(R.id.btn_follow);
        assertEquals(app().getString(R.string.detail_header_text_off_follow), follow.getText().toString());
        HomeSupport.press(follow);
        assertEquals(app().getString(R.string.detail_header_text_follow), follow.getText().toString());
        await("the unfollow on the server", () -> serverExperts().get(0).getState() == 0);
    }
}

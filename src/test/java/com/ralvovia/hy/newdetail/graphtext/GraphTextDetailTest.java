/*
 * Drives the article detail screen, and the screens it opens, under Robolectric against ApiServer.
 * Those screens are the comment input, the login prompt, the report screen, keyword search, the
 * original link and the author's column. open builds the detail activity with the news item under
 * the router key and runs its setup. Tests then tap views, drive the WebView through its shadow
 * client, and use AppStartTest.await to poll until server-driven state appears. Results are read
 * from views, from private fields through DetailSupport.field, from the server through
 * DetailSupport.get, and from log lines through logged and collectStates. Tests that stop the
 * server or drop the network restore them in finally blocks.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.ColumnListActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CollectRespBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentsRespBean;
import com.ralvovia.hy.newdetail.widget.CommentInputDialogActivity;
import com.ralvovia.hy.newdetail.widget.UnlandedLoginActivity;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.newdetail.graphtext.view.FlowLayout;
import com.ralvovia.hy.util.ActivityRouter;

import org.junit.Test;

import standin.api.ApiServer;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The article detail as the news list opens it (router key), on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GraphTextDetailTest {

    /**
     * Puts the news item in the parcelable extra under the key the router uses, and runs the
     * activity through setup so it is resumed. Returning the controller lets a test drive later
     * lifecycle steps itself.
     */
    static ActivityController<GraphTextDetailActivity> open(NewsBean news) {
        Intent intent = new Intent(AppStartTest.app(), GraphTextDetailActivity.class);
        intent.putExtra("ROUTER_PARCELABLE_EXTRA_KEY", news);
        return Robolectric.buildActivity(GraphTextDetailActivity.class, intent).setup();
    }

    static RecyclerView comments(GraphTextDetailActivity a) {
        // The detail's comment list, whose row 0 is the article header.
        return (RecyclerView) a.findViewById(R.id.news_detail_comment_rv);
    }

    @Test
    public void articleShowsHeaderReadsAndTheFirstCommentPage() {
        // A guest user, so the screen loads without a signed-in account.
        DetailSupport.guest();
        NewsBean news = DetailSupport.news(201, 1007);
        GraphTextDetailActivity a = open(news).get();
        assertEquals(news.getTitle(), ((TextView) a.findViewById(R.id.header_text_news_detail_tv_title)).getText().toString());
        assertEquals(news.getCopyfrom().getUsername(),
                ((TextView) a.findViewById(R.id.header_text_news_detail_tv_author)).getText().toString());
        // This seeded item has two keyword tags in the flow layout.
        assertEquals(2, ((FlowLayout) a.findViewById(R.id.fl_keyword)).getChildCount());
        // the article page: its content URL is loaded, and once it has finished the loading cover goes
        android.webkit.WebView page = (android.webkit.WebView) a.findViewById(R.id.header_text_news_detail_wv_content);
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(news.getContenturl(), shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView does not load pages itself, so the test calls onPageFinished on
        // the registered client to finish the load.
        shadowOf(page).getWebViewClient().onPageFinished(page, news.getContenturl());
        assertEquals(View.GONE, a.findViewById(R.id.state_layout).getVisibility());
        // the first page of comments is asked for at once (the list holds the header plus the 2 seeded comments)
        RecyclerView list = comments(a);
        AppStartTest.await("the first comments page", () -> list.getAdapter().getItemCount() >= 3);
        // The comment heading shows once comments are in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_detail_comment_tv).getVisibility());
        // recommended and relevant reads: each opens its own detail and closes this one
        RecyclerView recommended = (RecyclerView) a.findViewById(R.id.rv_detail_recommended_read);
        AppStartTest.await("the recommended reads", () -> recommended.getAdapter() != null
                && recommended.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_detail_recommended).getVisibility());
        // Opening a recommended read starts another detail for a different cid, and finishes this
        // one.
        DetailSupport.row(recommended, 0).performClick();
        Intent next = DetailSupport.started(a, GraphTextDetailActivity.class);
        assertTrue(((NewsBean) next.getParcelableExtra("ROUTER_PARCELABLE_EXTRA_KEY")).getCid() != 1007);
        assertTrue(a.isFinishing());
    }

    /**
     * Scans the lines ShadowLog kept under the rum tag and returns true at the first one that
     * contains the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("rum")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offlineShowsTheErrorViewAndATapRetries() {
        DetailSupport.guest();
        NewsBean news = DetailSupport.news(201, 1007);
        ConnectivityManager cm = (ConnectivityManager) AppStartTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Drops the network before the screen opens, keeping the saved info to restore later.
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiServer.get().stop();
        GraphTextDetailActivity a;
        android.webkit.WebView page;
        try {
            a = open(news).get();
            // the article page fails, and the reads and comments with it
            page = (android.webkit.WebView) a.findViewById(R.id.header_text_news_detail_wv_content);
            // Reports a main-frame failure through the code-and-description overload of
            // onReceivedError.
            shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_INTERNET_DISCONNECTED", news.getContenturl());
            // Waits until both the reads and the comments have logged their failure, so every
            // request has failed before the server comes back.
            AppStartTest.await("the failed reads and comments", () -> logged("loadNewsDetailRecommendsFailed")
                    && logged("loadNewsDetailCommentsFailed"));
        } finally {
            // Only the server is restarted here. The network stays off until after the share tap,
            // so the screen is still offline for it.
            ApiServer.start();
        }
        View state = a.findViewById(R.id.state_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.net_error_layout).getVisibility());
        a.findViewById(R.id.iv_comment_share).performClick();
        // Share while offline opens no window, so shareWindow stays null.
        assertNull(a.shareWindow);
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, tapping the state layout retries: the error view hides and the
        // loading tag shows.
        state.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.net_error_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_tag_layout).getVisibility());
        // the page loads again: once it has finished, the article shows, with its reads and comments
        shadowOf(page).getWebViewClient().onPageFinished(page, news.getContenturl());
        assertEquals(View.GONE, state.getVisibility());
        RecyclerView list = comments(a);
        RecyclerView recommended = (RecyclerView) a.findViewById(R.id.rv_detail_recommended_read);
        AppStartTest.await("the reads and comments", () -> list.getAdapter().getItemCount() >= 3
                && recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
        // Runs pending main-looper work before share is tapped.
        AppStartTest.idle();
        a.findViewById(R.id.iv_comment_share).performClick();
        // Once the content is in, share opens its window.
        assertTrue(a.shareWindow.isShowing());
    }

    /** Once the first comments are in, opens the comment input from the article and types the words. */
    private static CommentInputDialogActivity writeComment(GraphTextDetailActivity a, RecyclerView list, String words) {
        // Waits for the first page first, so a later count of 3 means the 2 seeded comments plus
        // the new one. The intent the detail started is taken from the shadow and built into an
        // input activity by hand.
        AppStartTest.await("the first comments page", () -> list.getAdapter().getItemCount() >= 3);
        a.findViewById(R.id.tv_comment_write).performClick();
        Intent input = DetailSupport.started(a, CommentInputDialogActivity.class);
        CommentInputDialogActivity dialog = Robolectric.buildActivity(CommentInputDialogActivity.class, input).setup().get();
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText(words);
        return dialog;
    }

    @Test
    public void aWrittenCommentIsSentAndShownFirstUnderTheUsersName() {
        // Signed in, so the write button opens the input instead of the login prompt.
        UserBean user = DetailSupport.signedIn();
        // another article stays open under this one (as when this one is opened from its keyword search)
        open(DetailSupport.news(201, 1009));
        // The activity built last is the one the comment is written from.
        GraphTextDetailActivity a = open(DetailSupport.news(201, 1007)).get();
        RecyclerView list = comments(a);
        CommentInputDialogActivity dialog = writeComment(a, list, "写得好");
        dialog.findViewById(R.id.tv_comment_submit).performClick();
        // Submitting closes the input screen.
        assertTrue(dialog.isFinishing());
        // shown is the activity's own list object, so later checks see it change as replies
        // arrive.
        List<CommentBean> shown = DetailSupport.field(a, "comments");
        // Three entries with a non-zero id at position 0 mean the server's stored comment is at
        // the top of the list.
        AppStartTest.await("the new comment", () -> shown.size() == 3 && shown.get(0).getCommentId() != 0);
        // Row 1 of the RecyclerView holds this comment, because row 0 is the header.
        assertEquals("写得好", shown.get(0).getContent());
        // the server's user name and head image (kept in the user's session and mobile fields)
        assertEquals("读者小王", shown.get(0).getUsername());
        // The head image URL is built on the server's base URL.
        assertEquals(ApiServer.get().url() + "files/img/u9001.png", shown.get(0).getHeadimgurl());
        // the list shows it once it has laid out the insertion
        AppStartTest.await("the new row", () -> "读者小王".equals(
                ((TextView) DetailSupport.row(list, 1).findViewById(R.id.tv_detail_comment_title)).getText().toString()));
        // the server has it first on page 1
        CommentsRespBean page = DetailSupport.get("v1/content_comment?uid=" + user.getUserId() + "&access_token="
                + user.getName() + "&cid=1007&page=1&page_size=20", CommentsRespBean.class);
        // Page 1 of article 1007, fetched straight from the server with page_size 20, has the new
        // comment first.
        assertEquals("写得好", page.getCommentList().get(0).getContent());
        // and the article under it has none of it
        CommentsRespBean other = DetailSupport.get("v1/content_comment?uid=" + user.getUserId() + "&access_token="
                + user.getName() + "&cid=1009&page=1&page_size=20", CommentsRespBean.class);
        // The other open article's comments do not include it, so the comment went to the article
        // whose input was open.
        for (CommentBean c : other.getCommentList()) {
            assertFalse("写得好".equals(c.getContent()));
        }
    }

    @Test
    public void aCommentTheServerDoesNotStoreShowsTheErrorAndIsNotListed() {
        // Signed in, so the input can be opened and the post reaches the network step.
        DetailSupport.signedIn();
        GraphTextDetailActivity a = open(DetailSupport.news(201, 1007)).get();
        CommentInputDialogActivity dialog = writeComment(a, comments(a), "写得好");
        // the server is gone when the comment is sent
        ApiServer.get().stop();
        try {
            dialog.findViewById(R.id.tv_comment_submit).performClick();
            // The failure is seen through the saveComment onError log line.
            AppStartTest.await("the failed post", () -> logged("saveComment onError"));
        } finally {
            ApiServer.start();
        }
        List<CommentBean> shown = DetailSupport.field(a, "comments");
        // Still only the 2 seeded comments: the failed post added nothing to the list.
        assertEquals(2, shown.size());
        // The toast uses a custom view, and its text view carries the network tip string.
        TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_edit_user_info_result);
        assertEquals(a.getString(R.string.news_list_tip_net), tip.getText().toString());
    }

    @Test
    public void aGuestIsOfferedTheLoginPromptInsteadOfTheInput() {
        DetailSupport.guest();
        // Opened as a guest, so collect, follow and write are all gated behind login.
        GraphTextDetailActivity a = open(DetailSupport.news(201, 1007)).get();
        // collect and follow take a guest to the login screen, unchanged
        CheckBox collect = (CheckBox) a.findViewById(R.id.iv_comment_collect);
        // Only an ACTION_DOWN at (5,5) is dispatched, with no matching UP. The login screen still
        // starts and the box stays unchecked.
        long t = android.os.SystemClock.uptimeMillis();
        collect.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        DetailSupport.started(a, LoginActivity.class);
        assertFalse(collect.isChecked());
        a.findViewById(R.id.tv_comment_write).performClick();
        // Writing as a guest starts the login prompt instead of the input. Its phone option then
        // starts LoginActivity and finishes the prompt.
        Intent prompt = DetailSupport.started(a, UnlandedLoginActivity.class);
        UnlandedLoginActivity login = Robolectric.buildActivity(UnlandedLoginActivity.class, prompt).setup().get();
        login.findViewById(R.id.rl_unlanded_phone).performClick();
        DetailSupport.started(login, LoginActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void collectFollowAndLikeReachTheServerAndCollectFollowComeBackOnResume() {
        // A signed-in user, so collect and follow reach the server.
        UserBean user = DetailSupport.signedIn();
        NewsBean news = DetailSupport.news(201, 1007);
        ActivityController<GraphTextDetailActivity> c = open(news);
        GraphTextDetailActivity a = c.get();
        CheckBox collect = (CheckBox) a.findViewById(R.id.iv_comment_collect);
        CheckBox follow = (CheckBox) a.findViewById(R.id.btn_follow);
        // Follow shows because this article has an author.
        assertEquals(View.VISIBLE, follow.getVisibility());
        DetailSupport.tap(collect);
        DetailSupport.tap(follow);
        // After a follow, the button shows the text for unfollowing.
        assertEquals(a.getString(R.string.detail_header_text_off_follow), follow.getText().toString());
        AppStartTest.idle();
        a.findViewById(R.id.ll_detail_like).performClick();
        // One like shows a count of "1".
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_detail_like_count)).getText().toString());
        // The shared path tail: the user id, then the access_token query, to which cid or
        // author_id is appended with &.
        String status = user.getUserId() + "?access_token=" + user.getName();
        // Type 1 from the status endpoints means collected or followed. The check is polled
        // because the requests finish asynchronously.
        AppStartTest.await("collected and followed on the server", () ->
                DetailSupport.get("v1/collection_status/" + status + "&cid=1007", CollectRespBean.class).getType() == 1
                        && DetailSupport.get("v1/follow_status/" + status + "&author_id=" + news.getCopyfrom().getUserid(),
                        CollectRespBean.class).getType() == 1);
        // Leaves the first visit before a second detail for the same item is opened.
        a.onBackPressed();
        // a second visit reads both states back on resume
        GraphTextDetailActivity again = open(news).get();
        // The second visit shows both boxes checked only after reading the states back from the
        // server.
        AppStartTest.await("the states read back", () -> ((CheckBox) again.findViewById(R.id.iv_comment_collect)).isChecked()
                && ((CheckBox) again.findViewById(R.id.btn_follow)).isChecked());
        DetailSupport.tap((CheckBox) again.findViewById(R.id.iv_comment_collect));
        // Un-collecting from the second visit sets the server's type back to 0.
        AppStartTest.await("un-collected on the server", () ->
                DetailSupport.get("v1/collection_status/" + status + "&cid=1007", CollectRespBean.class).getType() == 0);
    }

    @Test
    public void reportKeywordSearchOriginalLinkAndAuthorColumnOpenFromTheHeader() throws Exception {
        DetailSupport.signedIn();
        NewsBean news = DetailSupport.news(201, 1007);
        // An original URL gives the header a link to open.
        news.setOriginalurl("http://origin.example/a.html");
        GraphTextDetailActivity a = open(news).get();

        // report with two reasons: the server gets both ids
        a.findViewById(R.id.ll_detail_report).performClick();
        // The report screen is built from the intent the detail started.
        Intent reportIntent = DetailSupport.started(a, GraphTextReportActivity.class);
        GraphTextReportActivity report = Robolectric.buildActivity(GraphTextReportActivity.class, reportIntent).setup().get();
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.rv_report_content);
        // Rows 0 and 2 are chosen; the server receives them as options 1 and 3.
        DetailSupport.row(reasons, 0).performClick();
        DetailSupport.row(reasons, 2).performClick();
        // The report is checked through what ApiServer prints to standard output, so System.out is
        // swapped for a UTF-8 buffer and put back in finally.
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(log, true, "UTF-8"));
        try {
            AppStartTest.idle();
            report.findViewById(R.id.btn_report_completed).performClick();
            assertTrue(report.isFinishing());
            // The expected line names content 1007 and both chosen options.
            AppStartTest.await("the report on the server", () -> log.toString().contains("content 1007 options [1,3]"));
        } finally {
            System.setOut(out);
        }

        // a keyword tag: its search lists the matching items, pages on, and opens one
        AppStartTest.idle();
        ((FlowLayout) a.findViewById(R.id.fl_keyword)).getChildAt(0).performClick();
        // The tag's text goes to the search screen as the keyWord extra.
        Intent searchIntent = DetailSupport.started(a, KeyWordSearchActivity.class);
        assertEquals("专栏", searchIntent.getStringExtra("keyWord"));
        KeyWordSearchActivity search = Robolectric.buildActivity(KeyWordSearchActivity.class, searchIntent).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_detail_key_word);
        // newsList is the search screen's own list, read live while results arrive.
        List<NewsBean> found = DetailSupport.field(search, "newsList");
        AppStartTest.await("the search results", () -> found.size() > 3);
        // The empty-result placeholder is hidden once there are matches.
        assertEquals(View.GONE, search.findViewById(R.id.ll_keyword_default_bg).getVisibility());
        DetailSupport.row(results, 0).performClick();
        // Opening a result starts a detail for that result's cid.
        Intent opened = DetailSupport.started(search, GraphTextDetailActivity.class);
        assertEquals(found.get(0).getCid(), ((NewsBean) opened.getParcelableExtra("ROUTER_PARCELABLE_EXTRA_KEY")).getCid());

        // the original link opens in its own web screen
        AppStartTest.idle();
        a.findViewById(R.id.detail_origlink).performClick();
        // The original link opens its own web screen, which loads the URL set on the item.
        Intent origIntent = DetailSupport.started(a, OriglinkWebViewActivity.class);
        OriglinkWebViewActivity orig = Robolectric.buildActivity(OriglinkWebViewActivity.class, origIntent).setup().get();
        assertEquals("http://origin.example/a.html",
                shadowOf((android.webkit.WebView) orig.findViewById(R.id.wv_origlink_web)).getLastLoadedUrl());

        // the author's avatar opens the author's column
        AppStartTest.idle();
        a.findViewById(R.id.header_text_news_detail_iv_avatar).performClick();
        // The avatar opens the author's column, passing the author's id as expert_id and 0 as
        // follow.
        Intent column = DetailSupport.started(a, ColumnListActivity.class);
        assertEquals(news.getCopyfrom().getUserid(), column.getLongExtra("expert_id", 0));
        assertEquals(0, column.getIntExtra("follow", -1));
    }

    @Test
    public void aSearchTheServerRefusesShowsTheErrorViewAndATapAsksAgain() throws Exception {
        // A guest session, ended on the server just below.
        UserBean user = DetailSupport.guest();
        // the session ends on the server: the search is answered 401
        java.net.HttpURLConnection end = (java.net.HttpURLConnection) new java.net.URL(ApiServer.get().url()
                + "v1/session/" + user.getUserId() + "?access_token=" + user.getName()).openConnection();
        end.setRequestMethod("DELETE");
        // Deleting the session makes the server refuse the next search with 401.
        assertEquals(200, end.getResponseCode());
        // The search screen is built directly with the cid and keyword extras the detail would
        // pass.
        Intent intent = new Intent(AppStartTest.app(), KeyWordSearchActivity.class);
        intent.putExtra("cid", 1007L);
        intent.putExtra("keyWord", "专栏");
        KeyWordSearchActivity search = Robolectric.buildActivity(KeyWordSearchActivity.class, intent).setup().get();
        View error = search.findViewById(R.id.ll_keyword_net_error_ll);
        AppStartTest.await("the error view", () -> error.getVisibility() == View.VISIBLE);
        List<NewsBean> found = DetailSupport.field(search, "newsList");
        // A refused search leaves the result list empty.
        assertEquals(0, found.size());
        // Runs pending work first, so the tap below is handled on its own.
        AppStartTest.idle();
        error.performClick();
        // The retry is refused again, so the error view shows once more.
        AppStartTest.await("the error view again", () -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPictureThatFailsToLoadLeavesTheArticleShown() {
        DetailSupport.guest();
        NewsBean news = DetailSupport.news(201, 1007);
        GraphTextDetailActivity a = open(news).get();
        android.webkit.WebView page = (android.webkit.WebView) a.findViewById(R.id.header_text_news_detail_wv_content);
        // A subresource request for a picture under the article's URL, marked as not for the main
        // frame.
        android.webkit.WebResourceRequest picture = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(news.getContenturl() + "a.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        // Reports the picture's failure through the request-based overload, with a null error,
        // before the page finishes.
        shadowOf(page).getWebViewClient().onReceivedError(page, picture, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, news.getContenturl());
        // The article still shows after the picture failed.
        assertEquals(View.GONE, a.findViewById(R.id.state_layout).getVisibility());
    }

    @Test
    public void aCollectStateThatArrivesAfterTheUserLeftIsDropped() {
        DetailSupport.guest();
        ActivityController<GraphTextDetailActivity> c = open(DetailSupport.news(201, 1007));
        // collectStates counts collect-state replies in the log; a count of 1 means the reply to
        // the first resume has arrived.
        AppStartTest.await("the first collect state", () -> collectStates() == 1);
        // The handler is swapped so that an exception from the late reply on this thread is
        // recorded in crash instead of escaping; it is restored in finally.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // back on the screen, the user leaves it at once: the state asked for on resume comes after
            c.pause().resume();
            // The activity is destroyed before the second reply can arrive.
            c.pause().stop().destroy();
            // A count of 2 means the late reply came after destroy, and the idle below runs any
            // work it posted.
            AppStartTest.await("the late collect state", () -> collectStates() == 2);
            AppStartTest.idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // The late state produced no uncaught exception.
        assertNull(crash[0]);
    }

    /**
     * Counts the getCollectState onNext lines under the NewsDetailRemoteDataSou tag, one for each
     * collect-state reply.
     */
    private static int collectStates() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NewsDetailRemoteDataSou")) {
            n += item.msg.startsWith("getCollectState onNext") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aSearchPageThatFailedOfflineIsAskedForAgainOnRetry() throws Exception {
        DetailSupport.guest();
        Intent intent = new Intent(AppStartTest.app(), KeyWordSearchActivity.class);
        intent.putExtra("cid", 1007L);
        // This keyword has 22 matches, 10 to a page.
        intent.putExtra("keyWord", "日报");
        KeyWordSearchActivity search = Robolectric.buildActivity(KeyWordSearchActivity.class, intent).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_detail_key_word);
        List<NewsBean> found = DetailSupport.field(search, "newsList");
        // the first page (10 of the 22 matches) arrives; with the clock held no frame runs, so the list
        // has not yet shown its load-more row
        long end = System.currentTimeMillis() + 15000;
        // Idles only the main looper and sleeps 10 ms between passes, for at most 15 seconds; the
        // assertion below then requires exactly 10 results.
        while (found.size() < 10 && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10, found.size());
        ConnectivityManager cm = (ConnectivityManager) AppStartTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Drops the network and stops the server once the first page is in, so the next page
        // request fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiServer.get().stop();
        try {
            // Row 10, just after the 10 items, is the load-more row, and it shows its failed-retry
            // text when the second page fails.
            AppStartTest.await("the failed second page", () -> "加载失败，点击重试".equals(
                    ((TextView) DetailSupport.row(results, 10)).getText().toString()));
        } finally {
            // Restored in finally so a failed await does not leave later tests offline.
            ApiServer.start();
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // a tap on the row asks for the second page again
        DetailSupport.row(results, 10).performClick();
        // At least 20 results means the second page of 10 arrived after the retry.
        AppStartTest.await("the second page", () -> found.size() >= 20);
    }
}

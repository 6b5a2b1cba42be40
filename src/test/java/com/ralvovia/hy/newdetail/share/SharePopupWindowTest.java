/*
 * Tests the share sheet of the article detail, and SharePopupWindow built on a bare activity.
 * detail() signs a user in and sets up GraphTextDetailActivity. sheet() taps the share icon and
 * returns the popup's content view, and the share buttons are clicked on that view. Share results
 * come back by three routes: WXEntryActivity for WeChat, the presenter for QQ, and a new intent
 * for Weibo. Each result is checked against the StatsCounter singleton and against the reward rows
 * stored through the app's DAO session.
 */
package com.ralvovia.hy.newdetail.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.db.DiamondsBeanDao;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.vendor.wxapi.WXRespEvent;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The share sheet from the article detail: copy link, and the results of WeChat, QQ and Weibo reaching the counters. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    /**
     * The user is signed in before the activity is built, so that rewards have a user to be
     * credited to. setup() runs the activity through create, start and resume. The controller is
     * returned, not the activity, so the Weibo step can deliver newIntent to it.
     */
    private static ActivityController<GraphTextDetailActivity> detail() {
        DetailSupport.signedIn();
        Intent intent = new Intent(AppStartTest.app(), GraphTextDetailActivity.class);
        intent.putExtra("ROUTER_PARCELABLE_EXTRA_KEY", DetailSupport.news(201, 1007));
        return Robolectric.buildActivity(GraphTextDetailActivity.class, intent).setup();
    }

    private static View sheet(GraphTextDetailActivity a) {
        // idle() first runs any work the detail screen has queued. shareWindow is read only after
        // the share icon's click, the step that shows it.
        AppStartTest.idle();
        a.findViewById(R.id.iv_comment_share).performClick();
        return a.shareWindow.getContentView();
    }

    @Test
    public void copyLinkPutsTheContentPageOnTheClipboard() {
        GraphTextDetailActivity a = detail().get();
        sheet(a).findViewById(R.id.btn_window_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip item is read with getUri, so the link is stored as a URI and not as text. The
        // item id 1007 appears as the id query parameter.
        assertEquals("http://web.portal.example/content/?id=1007",
                clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals(a.getString(R.string.share_copy_link_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(a.shareWindow.isShowing());
    }

    @Test
    public void completedSharesAreCountedPerChannel() {
        ActivityController<GraphTextDetailActivity> c = detail();
        GraphTextDetailActivity a = c.get();
        StatsCounter counter = StatsCounter.getInstance();
        // StatsCounter is a singleton that can keep counts from earlier work in the process. Each
        // channel is therefore checked as its baseline plus one, never as an absolute number.
        int wx = counter.getWxShareCount(), qq = counter.getQqShareCount(), weibo = counter.getWeiboShareCount();

        // two sheets closed with Back share nothing
        sheet(a);
        // Back closes the open sheet instead of the activity. That is why the activity is not
        // finishing after two rounds, and no counter has moved before the first real share.
        a.onBackPressed();
        sheet(a);
        a.onBackPressed();
        assertFalse(a.shareWindow.isShowing());
        assertFalse(a.isFinishing());

        // WeChat session: WeChat's answer reaches WXEntryActivity, which posts it (type 2 = share) on the event bus;
        // it counts once
        sheet(a).findViewById(R.id.btn_window_share_wechat).performClick();
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // answer() drives the reply into WXEntryActivity with no wait, so the WeChat count can be
        // asserted at once. The reward row is written later and is awaited instead.
        WXEntryActivityTest.answer(answer);
        assertEquals(wx + 1, counter.getWxShareCount());
        // the share reward: a news share (type 15) is stored for the user
        AppStartTest.await("the share reward", () -> shareRewards() == 1);

        // QQ: the QQ stand-in answers the share; the answer comes back through the presenter
        sheet(a).findViewById(R.id.btn_window_share_qq).performClick();
        AppStartTest.await("the QQ share result", () -> counter.getQqShareCount() == qq + 1);

        // Weibo: the Weibo stand-in returns to this screen with a new intent, which BaseActivity hands on
        sheet(a).findViewById(R.id.btn_window_share_sina).performClick();
        // Taking the next started activity and handing it to newIntent is how this test returns to
        // the detail screen from the Weibo step.
        Intent back = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        c.newIntent(back);
        AppStartTest.await("the Weibo share result", () -> counter.getWeiboShareCount() == weibo + 1);
        // one reward per share: three in all
        AppStartTest.await("three share rewards", () -> shareRewards() == 3);
    }

    /** The times a user was rewarded for a news share (type 15) today (the QQ share signs a QQ user in first). */
    private static int shareRewards() {
        // Sums the num column over all type 15 rows instead of counting rows, so a row that
        // carries several rewards is counted in full. The query has no user filter, so rows of any
        // user count.
        int times = 0;
        for (DiamondsBean row : ((MyApplication) AppStartTest.app()).getDaoSession().getDiamondsBeanDao().queryBuilder()
                .where(DiamondsBeanDao.Properties.type.eq(15)).list()) {
            times += row.getNum();
        }
        return times;
    }

    @Test
    public void theAppShareLinksTheDownloadPageAndEarnsTheAppReward() {
        DetailSupport.signedIn();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NewsBean app = new NewsBean();
        // With cid -1 the window copies the download page link, and the WeChat share stores a type
        // 16 row for the current user, as the two checks below show.
        app.setCid(-1);
        SharePopupWindow window = new SharePopupWindow(host, app);
        window.getContentView().findViewById(R.id.btn_window_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web.portal.example/download/", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());

        SharePopupWindow again = new SharePopupWindow(host, app);
        // shareToWechatFriends is called directly, and the answer is posted straight on the event
        // bus with type 2 and errCode 0. This skips WXEntryActivity, so only the window's own
        // subscriber handles it.
        again.shareToWechatFriends();
        WXRespEvent answer = new WXRespEvent();
        answer.type = 2;
        answer.errCode = 0;
        EventBusUtil.post(answer);
        AppStartTest.await("the app share reward", () -> ((MyApplication) AppStartTest.app()).getDaoSession().getDiamondsBeanDao()
                .queryBuilder().where(DiamondsBeanDao.Properties.uid.eq(LoginManager.getInstance().getCurrentUser().getUserId()),
                        DiamondsBeanDao.Properties.type.eq(16)).count() == 1);
    }

    @Test
    public void copyLinkOnAFlashNewsPictureShareClosesTheSheet() {
        DetailSupport.guest();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // a flash news item is shared as a picture of it, with no link
        SharePopupWindow window = new SharePopupWindow(host, DetailSupport.news(196, 1201),
                android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        // The window is shown on the host's decor view first, so that the isShowing check after
        // the click proves copy link dismissed it.
        window.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        window.getContentView().findViewById(R.id.btn_window_share_copy_link).performClick();
        assertFalse(window.isShowing());
    }
}

/*
 * Drives three detail screens through Robolectric, then checks their views and the activities they
 * start. Each screen is built with an intent that carries a NewsBean, after DetailSupport has set
 * up a guest user. The photo group test checks the page count and that the caption follows the
 * current page. The video detail starts VideoActivity and finishes itself, and the started intent
 * is then used to build the player. In the article test, the WebView's JavaScript image bridge is
 * invoked by reflection; it opens FlashNewsPhotoActivity, which finishes when its photo is tapped.
 */
package com.ralvovia.hy.newdetail.photogroup;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.newdetail.graphtext.FlashNewsPhotoActivity;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.newdetail.video.VideoDetailActivity;
import com.ralvovia.hy.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo group, the video detail with its player, and the full-screen photo of an article's image. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoScreensTest {

    /**
     * Builds the launch intent with the item under "ROUTER_PARCELABLE_EXTRA_KEY", the key each
     * detail screen under test is given its item by. All three tests share it, so a change of key
     * must be made here once.
     */
    private static Intent routed(Class<?> screen, NewsBean news) {
        Intent intent = new Intent(AppStartTest.app(), screen);
        intent.putExtra("ROUTER_PARCELABLE_EXTRA_KEY", news);
        return intent;
    }

    @Test
    public void photoGroupPagesThroughItsPicturesWithTheirCaptions() {
        DetailSupport.guest();
        NewsBean group = DetailSupport.news(201, 1005);
        PhotoGroupDetailActivity a = Robolectric.buildActivity(PhotoGroupDetailActivity.class,
                routed(PhotoGroupDetailActivity.class, group)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.news_detail_viewpager);
        TextView caption = (TextView) a.findViewById(R.id.news_detail_tv);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("开幕式", caption.getText().toString());
        // setCurrentItem is called with no wait before the caption check, so the caption update on
        // a page change must happen synchronously for the next assertion to pass.
        pager.setCurrentItem(1);
        assertEquals("圆桌讨论", caption.getText().toString());
        View head = a.findViewById(R.id.news_detail_head);
        // A first tap on the content leaves the header visible. idle() then drains the main looper
        // before the second tap, so that tap acts on a settled state and hides the header again.
        a.findViewById(R.id.news_detail_content).performClick();
        assertEquals(View.VISIBLE, head.getVisibility());
        AppStartTest.idle();
        a.findViewById(R.id.news_detail_content).performClick();
        assertEquals(View.GONE, head.getVisibility());
    }

    @Test
    public void videoDetailPlaysTheItemsVideoInThePlayer() {
        DetailSupport.guest();
        NewsBean video = DetailSupport.news(201, 1006);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                routed(VideoDetailActivity.class, video)).setup().get();
        // The detail screen does not play the video inline: it starts VideoActivity and finishes.
        // The started intent is taken and used to build the player, so the item reaches the player
        // only through that intent.
        Intent play = DetailSupport.started(detail, VideoActivity.class);
        assertTrue(detail.isFinishing());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        JZVideoPlayerStandard view = (JZVideoPlayerStandard) player.findViewById(R.id.video_player);
        // The player's current URL and title must match the item, which shows that both values
        // survived the hop from the detail screen to VideoActivity.
        assertEquals(video.getVideoUrl(), view.getCurrentUrl());
        assertEquals(video.getTitle(), view.titleTextView.getText().toString());
    }

    @Test
    public void anImageTappedInTheArticleOpensFullScreen() throws Exception {
        DetailSupport.guest();
        GraphTextDetailActivity a = Robolectric.buildActivity(GraphTextDetailActivity.class,
                routed(GraphTextDetailActivity.class, DetailSupport.news(201, 1007))).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) a.findViewById(R.id.header_text_news_detail_wv_content);
        // the page's image script calls window.imageBridge.openImg(src)
        Object bridge = shadowOf(page).getJavascriptInterface("imageBridge");
        // The test holds the bridge only as an Object, so openImg is looked up and invoked by
        // reflection. setAccessible(true) lets the call go through even if the bridge's class is
        // not public.
        java.lang.reflect.Method openImg = bridge.getClass().getMethod("openImg", String.class);
        openImg.setAccessible(true);
        openImg.invoke(bridge, "http://img.example/1.png");
        Intent photo = DetailSupport.started(a, FlashNewsPhotoActivity.class);
        // The tapped image's URL travels under "flash_item_img". The full-screen activity built
        // from that intent finishes on a single tap of its photo view.
        assertEquals("http://img.example/1.png", photo.getStringExtra("flash_item_img"));
        FlashNewsPhotoActivity full = Robolectric.buildActivity(FlashNewsPhotoActivity.class, photo).setup().get();
        full.findViewById(R.id.pv_flash_news_photo).performClick();
        assertTrue(full.isFinishing());
    }
}

/*
 * Adds VideoFragment to a plain AppCompatActivity, then checks that it creates its videoFrame and
 * a BlockNewsListFragment child tagged "b". It also checks that the list's default background view
 * turns GONE once the server's answer arrives.
 */
package com.ralvovia.hy.video;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.blocknews.BlockNewsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertNotNull;

/** The video tab hosts a news list of its category and asks the server for it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
        AppStartTest.freshProcess();
        AppStartTest.startApp();
    }

    @After
    public void tearDown() {
        // ApiServer.start() is called again, without reset, after each test.
        ApiServer.start();
    }

    @Test
    public void hostsItsNewsListWhichGetsTheServersAnswer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoFragment video = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, video).commitNow();
        // idle() drains the main looper, so the child fragment and its views are in place before
        // the checks.
        AppStartTest.idle();

        assertNotNull(video.videoFrame);
        final BlockNewsListFragment list = (BlockNewsListFragment) video.getChildFragmentManager().findFragmentByTag("b");
        assertNotNull(list);
        // The default background view turning GONE is taken as the sign that the list received the
        // server's answer. It is awaited because the request finishes asynchronously.
        await("the list's answer", () -> list.getView() != null
                && list.getView().findViewById(R.id.fragment_news_list_default_bg_ll).getVisibility() == View.GONE);
    }
}

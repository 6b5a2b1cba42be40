/*
 * Robolectric tests of the category screen opened from the news tab. They cover subscribing,
 * unsubscribing and dragging categories, then check that the result is saved to the server and the
 * greenDAO table, and that the news tabs follow it. Every test resets the server and starts a
 * fresh process. serverCategories asks the server directly for the user's list, while the greenDAO
 * table is read ordered by Cid: subscribed categories first, in the user's order, then the others.
 * Grid cells are driven with performItemClick, followed by a 400 ms looper idle so the 300 ms
 * flying-copy animation can finish.
 */
package com.ralvovia.hy.home.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.db.CategoryBeanDao;
import com.ralvovia.hy.home.HomeSupport;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.CategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategoryRemoteDataSource;
import com.ralvovia.hy.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category management from the news tab: subscribe, unsubscribe and reorder, saved to the server and greenDAO. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
        AppStartTest.freshProcess();
    }

    @After
    public void tearDown() {
        ApiServer.start();
    }

    /**
     * Category ids in list order, so whole orders can be compared with equals.
     */
    private static List<String> ids(List<CategoryBean> beans) {
        List<String> out = new ArrayList<>();
        for (CategoryBean bean : beans) {
            out.add(bean.getId());
        }
        return out;
    }

    /**
     * Reads ids from the grid's adapter rather than from its child views, so cells that are off
     * screen are counted too.
     */
    private static List<String> ids(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((CategoryBean) grid.getAdapter().getItem(i)).getId());
        }
        return out;
    }

    private static void tapCell(GridView grid, int position) {
        // Grid children are indexed from the first visible cell, so the adapter position is
        // shifted by getFirstVisiblePosition.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The current user's categories on the server. */
    public static List<CategoryBean> serverCategories() {
        // The callback fills this list; the await waits until it holds the answer, and any error
        // fails the test at once.
        final List<List<CategoryBean>> out = new ArrayList<>();
        new CategoryRemoteDataSource().loadCategories(new CategoryDataSource.LoadCallback() {
            @Override
            public void onSuccess(List<CategoryBean> list) {
                out.add(list);
            }

            @Override
            public void onError(int status, String errorMessage) {
                throw new AssertionError(status + " " + errorMessage);
            }
        });
        await("the server's categories", () -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void subscribeUnsubscribeAndDragAreSavedAndTheTabsFollow() {
        MainActivity main = AppStartTest.startApp();
        View tab = HomeSupport.newsTab(main).getView();
        tab.findViewById(R.id.bar_home_news_category_iv).performClick();
        // The tab opens the category screen for a result, and that result is delivered back
        // further down.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        GridView mine = screen.findViewById(R.id.category_userGridView);
        GridView others = screen.findViewById(R.id.category_otherGridView);
        // Mine needs more than three cells so that positions 2 and 3 exist for the drag.
        await("both grids", () -> others.getChildCount() > 0 && mine.getChildCount() > 3);
        List<String> subscribed = ids(mine);
        List<String> rest = ids(others);

        // a tap on another category subscribes it
        tapCell(others, 0);
        // Subscribing appends the tapped category to the end of mine and removes it from the head
        // of the others.
        List<String> expected = new ArrayList<>(subscribed);
        expected.add(rest.remove(0));
        await("the subscription", () -> ids(mine).equals(expected) && ids(others).size() == rest.size());

        // in edit mode a drag moves a category, a tap unsubscribes one; the first two stay
        screen.findViewById(R.id.category_edit_chk).performClick();
        // The drag is made of synthetic down, move and up events, 5 px inside cell 2 and then cell
        // 3.
        View from = mine.getChildAt(2);
        View to = mine.getChildAt(3);
        long t = android.os.SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        // The drag is modeled as moving index 2 to index 3; for example, a, b, c, d, e becomes a,
        // b, d, c, e.
        expected.add(3, expected.remove(2));
        assertEquals(expected, ids(mine));
        // Tapping position 0 in edit mode changes nothing, because the first two categories cannot
        // be removed.
        tapCell(mine, 0);
        assertEquals(expected, ids(mine));
        tapCell(mine, expected.size() - 1);
        // An unsubscribed category goes to the end of the other grid.
        rest.add(expected.remove(expected.size() - 1));
        await("the unsubscription", () -> ids(mine).equals(expected) && ids(others).equals(rest));

        screen.onBackPressed();
        // The server's list must start with the new subscribed order.
        await("saved", () -> ids(serverCategories()).subList(0, expected.size()).equals(expected));
        CategoryBeanDao dao = ((MyApplication) app()).getDaoSession().getCategoryBeanDao();
        List<String> stored = new ArrayList<>(expected);
        stored.addAll(rest);
        // Rows ordered by Cid must list the subscribed ids in their new order and then the rest,
        // so saving must have rewritten Cid to match the order.
        await("stored", () -> ids(dao.queryBuilder().orderAsc(CategoryBeanDao.Properties.Cid).list()).equals(stored));

        // back on the news tab the tabs follow the new order
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TabLayout tabs = tab.findViewById(R.id.bar_home_news_category_cttl);
        await("the tabs", () -> tabs.getTabCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(CategoryRepository.getInstance().getCategories().get(i).getName(), tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void theSavedOrderComesBackFromTheDatabaseWhenTheServerIsAway() {
        AppStartTest.startApp();
        List<CategoryBean> all = new ArrayList<>(CategoryRepository.getInstance().getCategories());
        // Moves the last category to position 1, so the saved order differs from the loaded one.
        all.add(1, all.remove(all.size() - 1));
        final java.util.concurrent.atomic.AtomicInteger saved = new java.util.concurrent.atomic.AtomicInteger();
        // The callback is expected twice, once for the database and once for the server, hence the
        // count of 2 below.
        CategoryRepository.getInstance().getDataSource().saveCategories(all, new CategoryDataSource.SaveCallback() {
            @Override
            public void onSuccess(com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean bean) {
                saved.incrementAndGet();
            }

            @Override
            public void onError(int status, String errorMessage) {
            }
        });
        await("saved to the database and the server", () -> saved.get() == 2);
        List<String> order = ids(all);

        AppStartTest.freshProcess();
        // With the server stopped in a fresh process, loading can only get the categories from the
        // database; tearDown starts the server again.
        ApiServer.get().stop();
        final List<List<CategoryBean>> loaded = new ArrayList<>();
        CategoryRepository.getInstance().loadCategories(new CategoryRepository.LoadCategoryCallback() {
            @Override
            public void onError(int status, String errorMessage) {
            }

            @Override
            public void onSuccess(List<CategoryBean> subscribeList, List<CategoryBean> unSubscribeList) {
                loaded.add(subscribeList);
            }
        });
        await("the stored categories", () -> !loaded.isEmpty());
        assertEquals(order, ids(loaded.get(0)));
    }

    /** The screen is the first one of a restored process: nothing has loaded the categories before it. */
    @Test
    public void theScreenShownFirstSavesWhatTheUserChanged() {
        // Built without an intent and without starting the app, so the screen loads the categories
        // itself.
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView mine = screen.findViewById(R.id.category_userGridView);
        GridView others = screen.findViewById(R.id.category_otherGridView);
        await("the categories", () -> mine.getChildCount() > 3);
        List<String> expected = ids(mine);
        List<String> rest = ids(others);
        screen.findViewById(R.id.category_edit_chk).performClick();
        tapCell(mine, expected.size() - 1);
        rest.add(expected.remove(expected.size() - 1));
        await("the unsubscription", () -> ids(mine).equals(expected) && ids(others).equals(rest));

        screen.onBackPressed();
        // The back press finishes the screen, and the save still has to reach the database.
        assertTrue(screen.isFinishing());
        CategoryBeanDao dao = ((MyApplication) app()).getDaoSession().getCategoryBeanDao();
        List<String> stored = new ArrayList<>(expected);
        stored.addAll(rest);
        await("stored", () -> ids(dao.queryBuilder().orderAsc(CategoryBeanDao.Properties.Cid).list()).equals(stored));
    }

    /** The copy of a tapped cell flies to the other grid and leaves only when it lands. */
    @Test
    public void theFlyingCopyStaysUntilItLands() {
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView mine = screen.findViewById(R.id.category_userGridView);
        await("the categories", () -> mine.getChildCount() > 3);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        screen.findViewById(R.id.category_edit_chk).performClick();
        // frames come with the clock, so the animation takes its 300 ms
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // In edit mode, tapping cell 3 unsubscribes it and starts the flying copy.
        mine.performItemClick(mine.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The copy sits in an overlay added as the decor view's last child.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(1, overlay.getChildCount());
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        // With frames running again, 400 ms is longer than the 300 ms animation, so the copy is
        // gone once it lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, overlay.getChildCount());
    }
}

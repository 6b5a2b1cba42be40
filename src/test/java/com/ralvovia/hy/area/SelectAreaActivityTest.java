/*
 * Robolectric tests of the area-picking screen. The first types into the search box to filter the
 * city list, clicks the first match, and checks that exactly one CategoryBean is posted on the
 * event bus and the screen finishes. The second checks that an offline start still shows the
 * search clear button after typing. The test instance subscribes to EventBusUtil before each test
 * and unsubscribes after, collecting posted beans in a list.
 */
package com.ralvovia.hy.area;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.R;
import com.ralvovia.hy.main.StartSupport;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.util.EventBusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralvovia.hy.main.StartSupport.app;
import static com.ralvovia.hy.main.StartSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {
    /**
     * Starts empty in each test because JUnit builds a new instance per test method; only onArea
     * adds to it.
     */
    private final List<CategoryBean> posted = new ArrayList<>();

    /**
     * Guava's bus calls this for every CategoryBean posted while this instance is registered.
     */
    @Subscribe
    public void onArea(CategoryBean bean) {
        posted.add(bean);
    }

    @Before
    public void setUp() {
        StartSupport.freshProcess();
        // Registration has to happen before the activity is built, or the pick posted during the
        // test would never reach posted.
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting beans posted after its own test ends.
        EventBusUtil.unregister(this);
    }

    @Test
    public void searchingAndPickingACityPostsIt() {
        Intent intent = new Intent(app(), SelectAreaActivity.class).putExtra("cid", 7).putExtra("cName", "old");
        SelectAreaActivity activity = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_city_list);
        // The unfiltered count is the baseline; it must be above one so that a narrowing filter
        // can be observed.
        int all = list.getAdapter().getItemCount();
        assertTrue(all > 1);

        ((EditText) activity.findViewById(R.id.et_search)).setText("朝阳");
        // Read before idle(), so this assertion requires setText to narrow the adapter
        // synchronously.
        assertTrue(list.getAdapter().getItemCount() < all);
        // Runs pending main-thread work so the list is laid out and position 0 has a view holder
        // to click.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).getName().contains("朝阳"));
        // Picking a city also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingWhileOfflineKeepsTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        SelectAreaActivity activity = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_city_list_net_error_ll).getVisibility());

        ((EditText) activity.findViewById(R.id.et_search)).setText("朝阳");
        // Even while offline, typing text shows the clear button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());
    }
}

/*
 * Checks SearchHistoryLocalDataSource over the app's database. Keywords saved as btc, eth, eos,
 * btc come back as btc, eos, eth: the repeat moves to the front and is stored only once. After
 * clearHistory no rows are left. Loads and clears report through callbacks, so each step waits on
 * a flag set there.
 */
package com.ralvovia.hy.market.data.callback.local;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.market.data.bean.SearchHistoryBean;
import com.ralvovia.hy.util.AppExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The search history rules: newest first, one row per keyword, cleared at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryLocalDataSourceTest {

    private static SearchHistoryLocalDataSource source() {
        AppStartTest.freshProcess(); // a new process: the data source is a singleton over this test's database
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The source is built from a new AppExecutors and this process's search history DAO.
        return SearchHistoryLocalDataSource.getInstance(new AppExecutors(), app.getDaoSession().getSearchHistoryBeanDao());
    }

    private static List<String> names(SearchHistoryLocalDataSource source) {
        final List<String> names = new ArrayList<>();
        final boolean[] done = {false};
        // The names are copied inside the callback and done is set last, so the wait ends only
        // after every row is in the list.
        source.loadHistory(histories -> {
            for (SearchHistoryBean bean : histories) {
                names.add(bean.getName());
            }
            done[0] = true;
        });
        TestSupport.await("history", () -> done[0]);
        return names;
    }

    @Test
    public void keepsEachKeywordOnceNewestFirstAndClears() {
        SearchHistoryLocalDataSource source = source();
        for (String keyword : new String[]{"btc", "eth", "eos", "btc"}) {
            source.saveSearchHistory(keyword);
        }
        assertEquals(Arrays.asList("btc", "eos", "eth"), names(source));

        final boolean[] cleared = {false};
        // The flag is set only in clearHistory's callback, and a fresh load afterwards must find
        // no rows.
        source.clearHistory(() -> cleared[0] = true);
        TestSupport.await("cleared", () -> cleared[0]);
        assertEquals(0, names(source).size());
    }
}

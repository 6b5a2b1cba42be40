/*
 * Checks NewsRepository's paging and caching with a repository built over the app's DAO-backed
 * local source and the remote source, for category 201 and pages of 20. load blocks until the
 * callback answers and returns either a copy of the list or the Integer error code, so a test can
 * tell the two results apart. resetRequest decides whether the next call goes to the network:
 * after it, a refresh replaces the list and a load more appends to it; without it the repository
 * answers from memory even when the server is stopped.
 */
package com.ralvovia.hy.home.news.data.source;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.home.news.ShareWindowConfig;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.local.NewsLocalDataSource;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteDataSource;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.util.AppExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.api.ApiServer;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news repository's rules: a reset request goes to the network, refresh replaces, load more appends, the rest is cached. */
@RunWith(RobolectricTestRunner.class)
public class NewsRepositoryTest {
    private static final int CATEGORY = 201;

    @Before
    public void setUp() {
        ApiServer.start().reset();
        AppStartTest.freshProcess();
        AppStartTest.startApp();
    }

    @After
    public void tearDown() {
        ApiServer.start();
    }

    /** A repository wired as NewsListFragment wires it. */
    private static NewsRepository repository() {
        // The local source is built over the application's DaoSession, so what it stores stays
        // there between repositories.
        DaoSession session = ((MyApplication) app()).getDaoSession();
        NewsRepository repository = new NewsRepository(NewsLocalDataSource.getInstance(new AppExecutors(),
                session.getNewsBeanDao(), session.getSlidesShowBeanDao()), NewsRemoteDataSource.getInstance());
        ShareWindowConfig.Builder config = new ShareWindowConfig.Builder();
        // The options are built with offsetX set to the category id the tests load.
        config.setOffsetX(CATEGORY);
        repository.setOptions(config.build());
        return repository;
    }

    /** The list the repository answers with (its own cached list, copied), or the error code. */
    private static Object load(NewsRepository repository, boolean refresh, long pubdate, long lastCid) {
        // The callback may run on another thread, so results are collected in a list that the
        // await polls until it is non-empty.
        final List<Object> out = new ArrayList<>();
        repository.getNewsBeans(refresh, CATEGORY, pubdate, 20, lastCid, new NewsDataSource.LoadNewsCallback() {
            @Override
            public void onLoaded(List<SlidesShowBean> slides, List<NewsBean> beans, int nums) {
                // Copied because the repository hands out its own cached list, which later calls
                // change in place.
                out.add(new ArrayList<>(beans));
            }

            @Override
            public void onError(int code, String errMsg) {
                out.add(code);
            }
        });
        await("the repository", () -> !out.isEmpty());
        return out.get(0);
    }

    private static List<Long> cids(List<NewsBean> beans) {
        List<Long> out = new ArrayList<>();
        for (NewsBean bean : beans) {
            out.add(bean.getCid());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<NewsBean> list(Object answer) {
        return (List<NewsBean>) answer;
    }

    @Test
    public void resetRequestPagesFromTheNetworkAndTheCacheAnswersOtherwise() {
        NewsRepository repository = repository();
        repository.resetRequest();
        List<NewsBean> first = list(load(repository, true, 0, 0));
        assertEquals(20, first.size());

        NewsBean last = first.get(first.size() - 1);
        repository.resetRequest();
        // A load more from the last item's pubdate and cid must keep the first 20 as they were and
        // append new, unduplicated rows of the same category.
        List<NewsBean> two = list(load(repository, false, last.getPubdate(), last.getCid()));
        assertEquals(first, two.subList(0, 20));
        Set<Long> cids = new HashSet<>();
        for (NewsBean bean : two) {
            cids.add(bean.getCid());
            assertEquals(CATEGORY, bean.getCatid());
        }
        assertEquals(two.size(), cids.size());
        assertTrue(two.size() > 20);

        // without a reset the memory answers, even with the server away
        ApiServer.get().stop();
        // No resetRequest here, so the answer must come from memory and equal the longer list even
        // with the server stopped.
        assertEquals(two, list(load(repository, true, 0, 0)));

        // a reset refresh replaces the list; offline it fails, and a new repository starts from the stored rows
        ApiServer.start();
        repository.resetRequest();
        // A reset refresh replaces the appended list with just the first page's cids.
        assertEquals(cids(first), cids(list(load(repository, true, 0, 0))));
        ApiServer.get().stop();
        repository.resetRequest();
        // Offline, a reset refresh reports an error code instead of a list.
        assertTrue(load(repository, true, 0, 0) instanceof Integer);
        // A new repository has no list in memory, so its answer comes from the rows stored by the
        // earlier refresh.
        List<NewsBean> stored = list(load(repository(), true, 0, 0));
        assertEquals(cids(first), cids(stored));
    }
}

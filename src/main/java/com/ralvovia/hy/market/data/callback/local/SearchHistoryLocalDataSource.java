/*
 * Keeps the local search history in a greenDAO table through one shared instance. Each public call
 * first posts a task to the IO executor. For saving and loading, that task hands the database work
 * to the main executor. For clearing, the rows are deleted on the IO executor and only the
 * callback is handed over. Saving removes any earlier rows with the same name before inserting,
 * and loading returns rows ordered by id, highest first. Results reach the caller only through the
 * nested callback interfaces.
 */
package com.ralvovia.hy.market.data.callback.local;

import com.ralvovia.hy.db.SearchHistoryBeanDao;
import com.ralvovia.hy.market.data.bean.SearchHistoryBean;
import com.ralvovia.hy.util.AppExecutors;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 本地搜索历史数据源
 */

public class SearchHistoryLocalDataSource {

    private static SearchHistoryLocalDataSource instance;
    private final String tag = "LocalDiamondsDataSource";
    private AppExecutors executors;
    private SearchHistoryBeanDao dao;

    private SearchHistoryLocalDataSource(AppExecutors executors, SearchHistoryBeanDao dao) {
        this.executors = executors;
        this.dao = dao;
    }

    /**
     * Creates the instance on the first call from the given executors and DAO; later calls return
     * that instance and ignore their arguments. If no instance exists yet and either argument is
     * null, it returns null, so callers must check the result.
     */
    public static SearchHistoryLocalDataSource getInstance(AppExecutors appExecutors, SearchHistoryBeanDao dao) {
        if (instance == null) {
            if (appExecutors == null || dao == null) {
                return null;
            }
            synchronized (SearchHistoryLocalDataSource.class) {
                if (instance == null) {
                    instance = new SearchHistoryLocalDataSource(appExecutors, dao);
                }
            }
        }
        return instance;
    }


    public void saveSearchHistory(final String name) {
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {

                // The bean is built on the IO thread but inserted only inside the main-executor
                // task below, after the old matching rows have been deleted.
                SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
				searchHistoryBean.setName(name);

                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every stored row whose name equals the new one is deleted before the
                        // insert, so a name saved twice is kept as one freshly inserted row rather
                        // than a duplicate; e.g. history [btc, eth] followed by save("btc") leaves
                        // one eth row and one new btc row.
                        QueryBuilder<SearchHistoryBean> queryBuilder = dao.queryBuilder();
                        queryBuilder.where(SearchHistoryBeanDao.Properties.nameProperty.eq(name));
                        List<SearchHistoryBean> ll = queryBuilder.list();
                        if (ll.size() > 0) {
                            for (SearchHistoryBean bean : ll) {
                                dao.delete(bean);
                            }
                        }
                        dao.insert(searchHistoryBean);
                    }
                });
            }
        };

        executors.getIoExecutor().execute(saveRunnable);
    }

    public void loadHistory(final HistoryCallback callback) {

        Runnable query = new Runnable() {
            @Override
            public void run() {

                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Rows come back ordered by id, highest first; if the callback is null the
                        // query still runs but its result is dropped.
                        final List<SearchHistoryBean> list = dao.queryBuilder().orderDesc(SearchHistoryBeanDao.Properties.idProperty).list();
                        if (callback != null) {
                            callback.onLoaded(list);
                        }
                    }
                });

            }
        };
        executors.getIoExecutor().execute(query);
    }

    public void clearHistory(final ClearCallback callback) {

        Runnable clear = new Runnable() {
            @Override
            public void run() {
                // Rows are removed on the IO thread before the callback is posted to the main
                // executor, so onClear runs only after the deletion; the callback is invoked
                // without a null check and must be non-null.
                dao.deleteAll();
                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onClear();
                    }
                });
            }
        };
        executors.getIoExecutor().execute(clear);
    }

    public interface HistoryCallback {

        void onLoaded(List<SearchHistoryBean> histories);
    }

    public interface ClearCallback {
        void onClear();
    }

}

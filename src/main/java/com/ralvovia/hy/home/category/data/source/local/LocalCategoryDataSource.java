/*
 * Stores the category list in a greenDAO table through CategoryBeanDao, and runs each query and
 * write on the IO executor. A load reads all rows sorted by cid and passes the result to the main
 * executor. If the table is empty, the load reports an error, writes the four built-in default
 * categories, then loads again and reports those. A save replaces the whole table: it deletes all
 * rows, inserts the given list in order, and reports the result from the IO thread.
 */
package com.ralvovia.hy.home.category.data.source.local;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.db.CategoryBeanDao;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.CategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class LocalCategoryDataSource implements CategoryDataSource {
    private static volatile LocalCategoryDataSource instance;

    private CategoryBeanDao dao;
    private AppExecutors executor;


    public LocalCategoryDataSource(CategoryBeanDao dao, AppExecutors executor) {
        this.dao=dao;
        this.executor=executor;
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, and later calls
     * ignore their arguments. The argument order here is the reverse of the constructor's.
     */
    public static LocalCategoryDataSource getInstance(AppExecutors executor, CategoryBeanDao dao) {
        if (instance == null) {
            synchronized (LocalCategoryDataSource.class) {
                if (instance == null) {
                    instance=new LocalCategoryDataSource(dao,executor);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadCategories(final LoadCallback callback) {

        Runnable loadTask=new Runnable() {
            @Override
            public void run() {
                // Runs on the IO thread. Only the finished list is passed to the main executor, so
                // the load callbacks run on the main thread.
                final List<CategoryBean> categoryList=dao.queryBuilder().orderAsc(CategoryBeanDao.Properties.Cid).build().list();

                executor.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (categoryList!=null&&categoryList.size()!=0){
                            callback.onSuccess(categoryList);
                            RLog.e("CategoryLocalDataSource", "categorys isNotEmpty");
                        }else{
                            // The caller first gets 404 here and, if the defaults are saved, then
                            // gets onSuccess with them, so both callbacks can fire for one load.
                            callback.onError(404,"categorys isEmpty");
                            RLog.e("CategoryLocalDataSource", "categorys isEmpty");

                            List<CategoryBean> defaultCategoryBeanList=getDefaultCategories();
                            saveCategories(defaultCategoryBeanList, new SaveCallback() {
                                @Override
                                public void onSuccess(CategroryRespBean categroryRespBean) {

                                    // Loading again, rather than passing the default list on,
                                    // returns the rows as read back from the table, in cid order.
                                    loadCategories(new LoadCallback() {
                                        @Override
                                        public void onSuccess(List<CategoryBean> categoryBeenList) {
                                            callback.onSuccess(categoryBeenList);
                                        }
                                        @Override
                                        public void onError(int errcode, String errmsg) {
                                            Log.e("CategoryLocalDataSource", "onDataNotAvailable: " + errmsg);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int errcode, String errmsg) {
                                    RLog.e("CategoryLocalDataSource", "add Default Data error");
                                }
                            });
                        }
                    }
                });
            }
        };

        executor.getIoExecutor().execute(loadTask);



    }

    /**
     * Row id returned by the most recent insert. Because it is a field, it keeps its value between
     * saves.
     */
    long lastInsertId=0;
    @Override
    public void saveCategories(final List<CategoryBean> categories, final SaveCallback callback) {

        Preconditions.checkNotNull(categories);


        // The delete and the inserts run together on the IO executor, so saves don't interleave.
        Runnable insertTask=new Runnable() {
            @Override
            public void run() {
                // Deleting first makes the table hold exactly the given list, so a save replaces
                // the stored list rather than merging into it.
                dao.deleteAll();


                for(int i=0;i<categories.size();i++){
                    lastInsertId=dao.insert(categories.get(i));
                }

                // Success depends only on the last insert's row id being positive. An empty list
                // runs no insert, so the value left by an earlier save decides the result.
                if(lastInsertId>0){
                    CategroryRespBean categroryRespBean=new CategroryRespBean();
                    categroryRespBean.setCode(0);
                    categroryRespBean.setErrmsg("Local success");
                    callback.onSuccess(categroryRespBean);
                }else{
                    callback.onError(501,"Not Implemented");
                }

            }
        };

        executor.getIoExecutor().execute(insertTask);
    }

    /**
     * 初始默认数据
     */
    public List<CategoryBean> getDefaultCategories() {
        // Four subscribed defaults with cids 1 to 4 in list order, whose names come from string
        // resources through the application context.
        List<CategoryBean> mySubscribedChannels = new ArrayList<CategoryBean>();
        mySubscribedChannels.add(new CategoryBean(
                1L,
                "202",
                MyApplication.getContext().getString(R.string.category_item00),
                null,
                true));

        mySubscribedChannels.add(new CategoryBean(
                2L,
                "196",
                MyApplication.getContext().getString(R.string.category_item01),
                null,
                true));

        mySubscribedChannels.add(new CategoryBean(
                3L,
                "207",
                MyApplication.getContext().getString(R.string.category_item02),
                null,
                true));

        mySubscribedChannels.add(new CategoryBean(
                4L,
                "208",
                MyApplication.getContext().getString(R.string.category_item03),
                null,
                true));

        return mySubscribedChannels;
    }

}

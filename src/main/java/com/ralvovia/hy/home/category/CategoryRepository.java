/*
 * Holds one lazily created instance that wraps a data.source.CategoryRepository and turns its flat
 * category list into a subscribed/unsubscribed pair. The wrapped source is installed on the first
 * loadCategories call, from a DAO-backed local source and a remote source, unless setDataSource
 * has already supplied one. Later calls reuse it. getCategories returns null until a source
 * exists.
 */
package com.ralvovia.hy.home.category;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.db.CategoryBeanDao;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.CategoryDataSource;
import com.ralvovia.hy.home.category.data.source.local.LocalCategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategoryRemoteDataSource;
import com.ralvovia.hy.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class CategoryRepository {
    private com.ralvovia.hy.home.category.data.source.CategoryRepository dataSource;
    private static CategoryRepository instance =null;

    /**
     * Created on the first call and reused afterwards; the public constructor still allows
     * separate instances that share nothing with this one.
     */
    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    public com.ralvovia.hy.home.category.data.source.CategoryRepository getDataSource() {
        return dataSource;
    }

    public void setDataSource(com.ralvovia.hy.home.category.data.source.CategoryRepository dataSource) {
        this.dataSource = dataSource;
    }

    public CategoryRepository(){

    }

    public List<CategoryBean> getCategories() {
        if (dataSource == null ){
            return null;
        }
        return dataSource.getSubscribed();
    }
    public void loadCategories(final LoadCategoryCallback callback){
        if (dataSource == null ){
            // 首先获取本地数据库中的CategoryBeanDao
            CategoryBeanDao categoryBeanDao = ((MyApplication) MyApplication.getContext()).getDaoSession().getCategoryBeanDao();
            // Both wrapped sources come from getInstance calls; the local one reads through the
            // CategoryBeanDao from the application's DAO session.
            setDataSource(com.ralvovia.hy.home.category.data.source.CategoryRepository.getInstance(LocalCategoryDataSource.getInstance(new AppExecutors(),categoryBeanDao),
                    new CategoryRemoteDataSource()));
        }
        dataSource.loadCategories(new CategoryDataSource.LoadCallback() {
            @Override
            public void onSuccess(List<CategoryBean> list) {
                List<CategoryBean> subscribeList = new ArrayList<>();
                List<CategoryBean> unSubscribeList = new ArrayList<>();
                // Order is kept within each side: [A subscribed, B not, C subscribed] yields [A,
                // C] and [B].
                for (int i = 0; i < list.size(); i++){
                    if (list.get(i).getIsSubscribe()){
                        subscribeList.add(list.get(i));
                    }else {
                        unSubscribeList.add(list.get(i));
                    }
                }
                callback.onSuccess(subscribeList,unSubscribeList);

            }

            @Override
            public void onError(int status, String errorMessage) {
                // Errors pass through with their status and message unchanged.
                callback.onError(status,errorMessage);
            }
        });
    }

    public interface LoadCategoryCallback{
        void onError(int status, String errorMessage);

        void onSuccess(List<CategoryBean> subscribeList,List<CategoryBean> unSubscribeList);
    }
}

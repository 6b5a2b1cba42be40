/*
 * Puts a remote and a local category source behind one in-memory cache. While the dirty flag is
 * set, loads go to the remote source; a remote result is cached and then written to the local
 * store, and if the remote load fails the local store is tried instead. Once the cache is filled,
 * loads return it until reset marks it dirty again. Saves update the cache and write the list to
 * both sources, while getSubscribed filters whatever the cache holds.
 */
package com.ralvovia.hy.home.category.data.source;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.local.LocalCategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategoryRemoteDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目Repository
 */
public class CategoryRepository implements CategoryDataSource {

    private static CategoryRepository instance = null;
    private final CategoryDataSource remoteSource;
    private final CategoryDataSource localSource;
    List<CategoryBean> cachedCategories;//本地缓存
    /**
     * Starts true, so the first load goes to the remote source. cacheCategories clears it, and
     * reset sets it again.
     */
    private boolean dirty=true;

    public CategoryRepository(LocalCategoryDataSource localSource, CategoryRemoteDataSource remoteSource) {
        this.localSource = Preconditions.checkNotNull(localSource);
        this.remoteSource = Preconditions.checkNotNull(remoteSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     * @param remoteSource the backend data source
     * @return the {@link CategoryRepository} instance
     */
    public static CategoryRepository getInstance(LocalCategoryDataSource localSource, CategoryRemoteDataSource remoteSource) {
        if (instance == null) {
            instance = new CategoryRepository(localSource, remoteSource);
        }
        return instance;
    }

    /**
     * Used to force {@link #getInstance(LocalCategoryDataSource, CategoryRemoteDataSource)} to create a new instance
     * next time it's called.
     */
    public static void clearInstance() {
        instance = null;
    }

    @Override
    public void loadCategories(final LoadCallback callback) {

        Preconditions.checkNotNull(callback);


        // A cache hit needs a non-empty cache and a clear dirty flag. An empty cache falls
        // through, so after a remote load that returned no items the next call goes to the local
        // store.
        if (cachedCategories!=null&&cachedCategories.size()>0&&!dirty){
            callback.onSuccess(cachedCategories);
            RLog.e("CategoryRepository", "Cache is not Dirty");
            return;
        }


        if (dirty) {//远程服务器数据
            loadFromRemote(callback);
        } else {//数据库数据
            // Reached when the cache is clean but empty; the local result becomes the new cache.
            localSource.loadCategories(new LoadCallback() {
                @Override
                public void onSuccess(List<CategoryBean> categoryBeenList) {
                    cacheCategories(categoryBeenList);
                    RLog.e("CategoryRepository", "getCategorys success");
                    callback.onSuccess(categoryBeenList);
                }

                @Override
                public void onError(int errcode, String errmsg) {
                    callback.onError(errcode,errmsg);
                    RLog.e("CategoryRepository", "getCategorys error: "+errmsg);
                }
            });
        }
    }

    @Override
    public void saveCategories(List<CategoryBean> categoryBeans,SaveCallback callback) {

        Preconditions.checkNotNull(categoryBeans);

        if (cachedCategories==null)cachedCategories=new ArrayList<>();
        // CategoryBean does not override equals, so this matches only when both lists hold the
        // same bean objects in the same order. A match skips the save, and the callback is never
        // called.
        if (categoryBeans.equals(cachedCategories)){
            RLog.e("CategoryRepository", "categoryBeans equals cachedCategoryList");
            return;
        }

        // Clears each cid before saving. These same beans are cached next, so the cached items
        // lose their cids too, and the local store sorts by cid on load.
        for(int i=0;i<categoryBeans.size();i++){
            categoryBeans.get(i).setCid(null);
        }

        cacheCategories(categoryBeans);
        // The same callback is passed to both sources, so it can be called once per source, and
        // the local call comes from the IO executor thread.
        localSource.saveCategories(categoryBeans,callback);//保存到本地
        remoteSource.saveCategories(categoryBeans,callback);//保存到服务器


    }


    /**
     * Marks the cache stale so the next loadCategories goes to the remote source. The cached list
     * itself is kept and still feeds getSubscribed.
     */
    public void reset(){
        dirty=true;
    }



    private void loadFromRemote(final LoadCallback callback) {

        remoteSource.loadCategories(new LoadCallback() {
            @Override
            public void onSuccess(List<CategoryBean> categoryBeenList) {
                cacheCategories(categoryBeenList);
                saveToLocal(categoryBeenList);
                callback.onSuccess(categoryBeenList);

            }

            @Override
            public void onError(int errcode, String errmsg) {
                // The caller sees the remote error first and may then get onSuccess from the local
                // fallback, so one callback can receive both.
                callback.onError(errcode,errmsg);
                localSource.loadCategories(new LoadCallback() {
                    @Override
                    public void onSuccess(List<CategoryBean> categoryBeenList) {
                        cacheCategories(categoryBeenList);
                        callback.onSuccess(categoryBeenList);
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        callback.onError(errcode,errmsg);
                    }
                });
            }
        });

    }

    /**
     * Copies the references into the existing list rather than replacing it, then clears dirty.
     * Each load that fetches data goes through here, and so does saveCategories.
     */
    private void cacheCategories(List<CategoryBean> categoryBeanList) {
        if (cachedCategories == null) {
            cachedCategories = new ArrayList<>();
        }
        cachedCategories.clear();
        for(CategoryBean categoryBean : categoryBeanList) {
            cachedCategories.add(categoryBean);
        }
        dirty=false;
    }


    /**
     * Writes a remote result back to the local store; the outcome is only logged and never reaches
     * the load caller.
     */
    private void saveToLocal(List<CategoryBean> categoryBeenList) {

        localSource.saveCategories(categoryBeenList, new SaveCallback() {
            @Override
            public void onSuccess(CategroryRespBean categroryRespBean) {
                RLog.e("CategoryRepository", "Network data is added to the local "+categroryRespBean.getErrmsg());

            }

            @Override
            public void onError(int errcode, String errmsg) {
                RLog.e("CategoryRepository", "Network data is added to the local"+errmsg);
            }
        });
    }


    /**
     * 获取订阅的栏目数据
     */
    public List<CategoryBean> getSubscribed() {
        // Keeps the cache order; before any load the cache is empty and so is the result.
        List<CategoryBean> subscribedCategroies=new ArrayList<>();
        if (cachedCategories == null) {
            cachedCategories = new ArrayList<>();
        }
        for(int i=0;i<cachedCategories.size();i++){
            if (cachedCategories.get(i).getIsSubscribe()){
                subscribedCategroies.add(cachedCategories.get(i));
            }
        }
        return subscribedCategroies;
    }


}

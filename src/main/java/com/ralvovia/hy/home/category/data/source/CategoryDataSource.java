/*
 * Declares the asynchronous contract for loading and saving the whole category list. Results
 * arrive through a callback that carries the list or the save response on success, or an error
 * code and message.
 */
package com.ralvovia.hy.home.category.data.source;

import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean;

import java.util.List;

/**
 * 栏目数据源
 */
public interface CategoryDataSource {
    interface LoadCallback {
        void onSuccess(List<CategoryBean> categoryBeanList);
        void onError(int errcode, String errmsg);
    }
    interface SaveCallback {
        void onSuccess(CategroryRespBean categroryRespBean);
        void onError(int errcode, String errmsg);
    }

    void loadCategories(LoadCallback callback);

    void saveCategories(List<CategoryBean> categories,SaveCallback callback);


}

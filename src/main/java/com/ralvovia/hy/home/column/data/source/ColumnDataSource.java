/*
 * Contract for loading column articles and expert lists page by page and for sending follow
 * changes. Load results come back through the nested callbacks, which also carry a page number,
 * while setFollowState reports nothing back.
 */
package com.ralvovia.hy.home.column.data.source;

import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.news.data.NewsBean;

import java.util.List;

public interface ColumnDataSource {

    interface NewsListCallback {

        void onSuccess(List<NewsBean> list,int pageNo);

        void onFailure(int errorCode,String errorMsg);

    }

    interface ExpertListCallback{

        void onSuccess(List<ExpertBean> list,int pageNo);

        void onFailure(int code,String msg);

    }

    void loadColumnNews(int pageNumber,
                        long expertId,
                        long count,
                        int pagesize,
                        long lastId,
                        NewsListCallback callback);

    void loadColumns(int pageNumber,
                     int count,
                     ExpertListCallback callback);

    void setFollowState(long userId,
                              String token,
                              long expertId,
                              boolean isFollow);


}

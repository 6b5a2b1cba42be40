package com.ralvovia.hy.home.news;

import android.text.TextUtils;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.ArrayList;
import java.util.List;

public class NewsFilter {
    private static String TAG = "NewsFilter";

    /**
     * A new list is created on every call. A list returned earlier is a separate object and is
     * not changed by the next call.
     */
    private static List<NewsBean> filtered;
    public static List<NewsBean> filter(List<NewsBean> beans) {
        filtered = new ArrayList<>();
        for(NewsBean bean : beans){
            // Modtype 0 needs a title and a content URL. Modtype 1 needs a title and at least one
            // picture. Modtype 2 (video) and any other value are dropped.
            if(bean.getModtype() == 0){
                if(!TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getContenturl())){
                    filtered.add(bean);
                }
            }else if(bean.getModtype() == 2){
                RLog.d(TAG,"type is video");
            }else if(bean.getModtype() == 1){
                if(!TextUtils.isEmpty(bean.getTitle()) && bean.getPictureurls().size() > 0 ){
                    filtered.add(bean);
                }
            }
        }
        return filtered;
    }
}

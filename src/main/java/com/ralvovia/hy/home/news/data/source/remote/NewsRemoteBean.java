/*
 * Holds one content response: the slides, the news item list, a count, and a code with an error
 * message. Plain getters and setters expose each field. The repository layer passes slides, items
 * and count on as the three values of a load callback.
 */
package com.ralvovia.hy.home.news.data.source.remote;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;

import java.util.List;

public class NewsRemoteBean {
    private int nums;
    private List<SlidesShowBean> slides;
    private List<NewsBean> collections;
    private String errmsg;
    private int code;

    /**
     * Reads and writes the nums field despite the accessor name.
     */
    public int getMuns() {
        return nums;
    }

    public void setMuns(int nums) {
        this.nums = nums;
    }

    public List<SlidesShowBean> getSlides() {
        return slides;
    }

    public void setSlides(List<SlidesShowBean> slides) {
        this.slides = slides;
    }

    public List<NewsBean> getCollections() {
        return collections;
    }

    public void setCollections(List<NewsBean> collections) {
        this.collections = collections;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "NewsRemoteBean{" +
                "nums=" + nums +
                ", slides=" + slides +
                ", collections=" + collections +
                ", errmsg='" + errmsg + '\'' +
                ", code=" + code +
                '}';
    }
}

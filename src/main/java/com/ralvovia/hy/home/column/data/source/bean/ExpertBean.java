/*
 * Describes one expert as Gson reads it from JSON: id, nickname, head image, signature, a list of
 * news items and a follow state, with a getter and setter for each.
 */
package com.ralvovia.hy.home.column.data.source.bean;

import com.google.gson.annotations.SerializedName;
import com.ralvovia.hy.home.news.data.NewsBean;

import java.util.List;

public class ExpertBean {

    /**
     * Gson fills expertId, collections and state from the JSON keys author_id, contents and
     * is_follow; the other fields match their JSON keys by name.
     */
    @SerializedName("author_id")
    private long expertId;
    private String nickname;
    private String headimg;
    private String signature;
    @SerializedName("contents")
    List<NewsBean> collections;
    /**
     * is_follow arrives as an int rather than a boolean.
     */
    @SerializedName("is_follow")
    private int state;
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }



    public List<NewsBean> getCollections() {
        return collections;
    }

    public void setCollections(List<NewsBean> collections) {
        this.collections = collections;
    }

    /**
     * Leaves collections null and state 0; only Gson deserialization or the setters fill them.
     */
    public ExpertBean(long expertId, String nickname, String headimg, String signature){
        this.expertId = expertId;
        this.nickname = nickname;
        this.headimg = headimg;
        this.signature = signature;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

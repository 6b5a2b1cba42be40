/*
 * Request body for adding a good or bad trend. It carries the news id as cid and the previous
 * status, which Gson serializes under the key old_status.
 */
package com.ralvovia.hy.home.news.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class GoodBadTrendsBean {

    private long cid;

    @SerializedName("old_status")
    private int oldStatus;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getOldStatus() {
        return oldStatus;
    }

    public void setOldStatus(int oldStatus) {
        this.oldStatus = oldStatus;
    }
}

/*
 * One body type serves two requests: collect sets cid and follow sets author_id, and the field
 * left unset stays 0.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Body of the collect ({cid}) and follow ({author_id}) requests.
 */
public class CollectFollowReqBean {
    private long cid;
    private long author_id;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(long author_id) {
        this.author_id = author_id;
    }
}

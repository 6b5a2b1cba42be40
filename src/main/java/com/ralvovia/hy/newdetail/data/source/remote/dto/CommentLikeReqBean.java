/*
 * Holds the content id, the only field in the like body.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Body of the content like request {cid}.
 */
public class CommentLikeReqBean {
    private long cid;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}

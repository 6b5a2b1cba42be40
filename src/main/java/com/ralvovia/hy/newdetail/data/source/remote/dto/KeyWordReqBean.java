/*
 * Holds the content id and search keyword sent together as one body.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Body of the keyword search {cid, keyword}.
 */
public class KeyWordReqBean {
    private long cid;
    private String keyword;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

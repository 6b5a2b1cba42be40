/*
 * Holds a content id and the chosen reason ids, sent as one report body.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

import java.util.List;

/**
 * Body of the content report {cid, options}: the ids of the chosen reasons.
 */
public class ReportReqBean {
    private long cid;
    /**
     * Boxed Integer list; an empty or null list sends no reasons.
     */
    private List<Integer> options;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public List<Integer> getOptions() {
        return options;
    }

    public void setOptions(List<Integer> options) {
        this.options = options;
    }
}

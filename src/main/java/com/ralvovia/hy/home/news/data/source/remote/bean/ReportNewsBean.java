/*
 * Holds a content id and reason list fixed at construction; the list is kept by reference, so
 * later changes to it show in the request.
 */
package com.ralvovia.hy.home.news.data.source.remote.bean;

import java.util.List;

/**
 * Request body of cancelNewsReport: the content id and, for a report, the reason codes (1 spam,
 * 2 vulgar, 3 read, 4 wrong); null reasons for a plain "not interested".
 */
public class ReportNewsBean {

    private long cid;
    private List<Integer> reasons;

    public ReportNewsBean(long cid, List<Integer> reasons) {
        this.cid = cid;
        this.reasons = reasons;
    }

    public long getCid() {
        return cid;
    }

    public List<Integer> getReasons() {
        return reasons;
    }
}

/*
 * Holds the parsed search reply: a status code, an error message and the matching results.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * 搜索币种的返回: {code, errmsg, collections}
 */
public class SearchRespBean {

    /**
     * Primitive int, so a reply without code reads as 0.
     */
    private int code;
    private String errmsg;
    /**
     * SearchResultBean elements, one per matching currency.
     */
    private List<SearchResultBean> collections;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<SearchResultBean> getCollections() {
        return collections;
    }

    public void setCollections(List<SearchResultBean> collections) {
        this.collections = collections;
    }
}

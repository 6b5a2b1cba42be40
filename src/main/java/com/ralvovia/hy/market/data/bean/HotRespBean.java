/*
 * Holds the parsed reply shared by the hot list and the watchlist add, delete and sort requests.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * 热门币种及自选增删、排序的返回: {code, errmsg, collections}
 */
public class HotRespBean {

    /**
     * Primitive int, so a reply that omits code reads as 0.
     */
    private int code;
    private String errmsg;
    /**
     * HotCurrencyBean elements, so each row carries only an id and a name.
     */
    private List<HotCurrencyBean> collections;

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

    public List<HotCurrencyBean> getCollections() {
        return collections;
    }

    public void setCollections(List<HotCurrencyBean> collections) {
        this.collections = collections;
    }
}

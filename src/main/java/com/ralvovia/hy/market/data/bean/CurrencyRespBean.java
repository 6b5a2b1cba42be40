/*
 * Wraps a currency list reply: code and errmsg report the outcome, and collections holds the
 * CurrencyBean items, all with getters and setters.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * 币种列表的返回: {code, errmsg, collections}，code 为 0 表示成功
 */
public class CurrencyRespBean {

    private int code;
    private String errmsg;
    /**
     * Left null when the reply has no collections key.
     */
    private List<CurrencyBean> collections;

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

    public List<CurrencyBean> getCollections() {
        return collections;
    }

    public void setCollections(List<CurrencyBean> collections) {
        this.collections = collections;
    }
}

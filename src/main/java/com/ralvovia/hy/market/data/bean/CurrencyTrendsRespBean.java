/*
 * Holds the parsed reply of the currency trend request: a status code, an error message, and rows
 * whose columns follow the order in the class comment.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * 币种趋势的返回。collections 每行: [时间(毫秒), 价格(美元), BTC 价格, 市值, 交易额]
 */
public class CurrencyTrendsRespBean {

    private int code;
    private String errmsg;
    /**
     * Every column stays a String, so a reader converts each value itself, for example parsing
     * row.get(0) as a long millisecond time.
     */
    private List<List<String>> collections;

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

    public List<List<String>> getCollections() {
        return collections;
    }

    public void setCollections(List<List<String>> collections) {
        this.collections = collections;
    }
}

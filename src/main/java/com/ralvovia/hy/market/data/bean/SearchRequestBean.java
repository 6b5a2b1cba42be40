/*
 * Carries the single name field sent as the search body.
 */
package com.ralvovia.hy.market.data.bean;

/**
 * 搜索币种的请求体: {"coin_name": "..."}
 */
public class SearchRequestBean {

    /**
     * The field name is the JSON key sent.
     */
    private String coin_name;

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }
}

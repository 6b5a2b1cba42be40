/*
 * Request body naming the coin whose detail is wanted, by numeric id and lower-case name as in the
 * JSON sample; it only holds these two values.
 */
package com.ralvovia.hy.market.data.bean;

/**
 * {
 * "coin_id":1,
 * "lower_name":"bitcoin"
 * }
 */
public class CurrencyDetailRequestBean {
    private int coin_id;
    private String lower_name;

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public String getLower_name() {
        return lower_name;
    }

    public void setLower_name(String lower_name) {
        this.lower_name = lower_name;
    }
}

/*
 * Pairs a coin_id with a lower_name string, the same two identifiers CurrencyBean carries, using
 * plain accessors with no checks.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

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

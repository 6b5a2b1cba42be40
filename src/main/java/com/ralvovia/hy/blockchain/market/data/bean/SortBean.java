/*
 * Pairs a coin id with an integer sort value. SortRequestBean collects a list of these pairs.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

public class SortBean {

    private int coin_id;
    private int sort;

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

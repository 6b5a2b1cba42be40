/*
 * One entry of a reorder request: a coin id paired with its sort position, as in the sample.
 * Several of these form SortRequestBean's sort_collections list.
 */
package com.ralvovia.hy.market.data.bean;

/**
 * {
 * "sort_collections": [{
 * "coin_id": 1,
 * "sort": 1
 * }, {
 * "coin_id": 2,
 * "sort": 2
 * }, {
 * "coin_id": 3,
 * "sort": 3
 * }]
 * }
 */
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

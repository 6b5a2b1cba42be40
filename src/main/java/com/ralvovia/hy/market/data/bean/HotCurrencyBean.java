/*
 * Holds a currency's numeric id and display name.
 */
package com.ralvovia.hy.market.data.bean;

/**
 * 热门币种；添加自选时也作请求体，只设 coin_id
 */
public class HotCurrencyBean {

    /**
     * Primitive int, so a body built without setCoin_id sends 0.
     */
    private int coin_id;
    private String coin_name;

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }
}

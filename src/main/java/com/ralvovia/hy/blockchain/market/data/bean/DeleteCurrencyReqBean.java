/*
 * Holds an integer delete_type and a list of coin ids. The setter keeps the caller's list
 * reference, so later changes to that list show through getCoin_id.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

import java.util.List;

public class DeleteCurrencyReqBean {

        private int delete_type;
        private List<Integer> coin_id;

    public int getDelete_type() {
        return delete_type;
    }

    public void setDelete_type(int delete_type) {
        this.delete_type = delete_type;
    }

    public List<Integer> getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(List<Integer> coin_id) {
        this.coin_id = coin_id;
    }
}

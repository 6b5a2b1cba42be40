/*
 * Request body for removing coins: delete_type picks the scope using the codes in its field
 * comment, and coin_id lists the target ids, as in the JSON sample.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * {
 * "delete_type":2,
 * "coin_id":[1,2,3]
 * }
 */
public class DeleteCurrencyReqBean {
    // 删除类型 1:全部删除2:自选行情,3:热门行情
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

/*
 * Wraps a list of SortBean entries in sort_collections. The list is stored and returned by
 * reference and is null until set.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

import java.util.List;

public class SortRequestBean {


    private List<SortBean> sort_collections;

    public List<SortBean> getSort_collections() {
        return sort_collections;
    }

    public void setSort_collections(List<SortBean> sort_collections) {
        this.sort_collections = sort_collections;
    }
}

/*
 * Wraps the ordered list of SortBean pairs sent to reorder coins; the setter stores the given list
 * reference, so later changes to that list show through the getter.
 */
package com.ralvovia.hy.market.data.bean;

import java.util.List;

/**
 * {
 * "sort_collections": [
 * {
 * "coin_id":1,
 * "sort":1,
 * },
 * {
 * "coin_id":2,
 * "sort":2,
 * },
 * {
 * "coin_id":3,
 * "sort":3,
 * }
 * ]
 * }
 */
public class SortRequestBean {
    private List<SortBean> sort_collections;

    public List<SortBean> getSort_collections() {
        return sort_collections;
    }

    public void setSort_collections(List<SortBean> sort_collections) {
        this.sort_collections = sort_collections;
    }
}

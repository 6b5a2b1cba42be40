/*
 * Read-only holder of the candy list reply; getCollections returns the held list itself, null if
 * never filled.
 */
package com.ralvovia.hy.discover.data.source.bean;

import java.util.List;

/**
 * 糖果列表响应
 */
public class SugarRespBean {
    private int code;
    private String errmsg;
    private List<SugarBean> collections;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<SugarBean> getCollections() {
        return collections;
    }
}

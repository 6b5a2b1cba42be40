/*
 * Wraps the expert list response: a list of experts together with an error message and a code,
 * plus a toString that prints all three.
 */
package com.ralvovia.hy.home.column.data.source.bean;

import java.util.List;

public class ExpertCollectionBean {
    /**
     * The remote data source treats a null list with a non-null errmsg as a failure and passes
     * code and errmsg on to its callback.
     */
    private List<ExpertBean> collections;
    private String errmsg;
    private int code;

    @Override
    public String toString() {
        return "ExpertCollectionBean{" +
                "collections=" + collections +
                ", errmsg='" + errmsg + '\'' +
                ", code=" + code +
                '}';
    }

    public List<ExpertBean> getCollections() {
        return collections;
    }

    public void setCollections(List<ExpertBean> collections) {
        this.collections = collections;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ExpertCollectionBean(List<ExpertBean> collections, String errmsg, int code) {
        this.collections = collections;
        this.errmsg = errmsg;
        this.code = code;
    }


}

/*
 * Holds the JSON reply of both category endpoints: a status code, an errmsg, and two CategoryBean
 * lists. CategoryRemoteDataSource treats mylist as the subscribed categories and waitlist as the
 * remaining ones, and toString prints all four fields for logging.
 */
package com.ralvovia.hy.home.category.data.source.remote;

import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.List;

public class CategroryRespBean {


    private int code;
    private String errmsg;
    /**
     * May be null when the reply omits it; loadCategories treats null and empty alike.
     */
    private List<CategoryBean> mylist;
    private List<CategoryBean> waitlist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<CategoryBean> getMylist() {
        return mylist;
    }

    public void setMylist(List<CategoryBean> mylist) {
        this.mylist = mylist;
    }

    public List<CategoryBean> getWaitlist() {
        return waitlist;
    }

    public void setWaitlist(List<CategoryBean> waitlist) {
        this.waitlist = waitlist;
    }

    @Override
    public String toString() {
        return "CategroryRespBean{" +
                "code=" + code +
                ", errmsg='" + errmsg + '\'' +
                ", mylist=" + mylist +
                ", waitlist=" + waitlist +
                '}';
    }
}

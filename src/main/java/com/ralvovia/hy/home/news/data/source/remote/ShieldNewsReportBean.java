/*
 * Response body for the report, refuse, shield and trend calls. Only errmsg has a getter, while
 * code shows up only in toString.
 */
package com.ralvovia.hy.home.news.data.source.remote;

public class ShieldNewsReportBean {
    private String errmsg;
    private int code;

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        return "ShieldNewsReportBean{" +
                "errmsg='" + errmsg + '\'' +
                ", code=" + code +
                '}';
    }
}

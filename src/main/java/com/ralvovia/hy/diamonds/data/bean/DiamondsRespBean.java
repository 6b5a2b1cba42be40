/*
 * Holds one reply; only point has a setter, so local code can put the saved amount into a reply it
 * builds, while code, errmsg and over_point stay 0 and null unless a parser fills them.
 */
package com.ralvovia.hy.diamonds.data.bean;

/**
 * Reply of v1/point: code 0 = OK, point = the balance (or, from the local source, the amount
 * saved), over_point = the part the server did not take.
 */
public class DiamondsRespBean {
    private int code;
    private String errmsg;
    private int point;
    private int over_point;

    public DiamondsRespBean() {
    }

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getOver_point() {
        return over_point;
    }
}

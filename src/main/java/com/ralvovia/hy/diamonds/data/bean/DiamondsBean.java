/*
 * Plain data holder for greenDAO rows; the full constructor takes every column in field order, and
 * the empty one leaves the numbers at 0 and id and date null.
 */
package com.ralvovia.hy.diamonds.data.bean;

/**
 * Diamonds earned and not yet claimed: one row per user (uid) and source (type), stored by
 * greenDAO (DiamondsBeanDao). date is "yyyyMMdd HH:mm:ss"; num counts the saves of the day;
 * accountType is 0 for a temporary account, 1 for a registered one.
 */
public class DiamondsBean {
    /**
     * Boxed so it can be null before the row has a database key.
     */
    private Long id;
    private long uid;
    private int type;
    private int point;
    private String date;
    private int num;
    private int accountType;

    public DiamondsBean() {
    }

    /**
     * Arguments follow the field order; type, point, num and accountType are all ints, so swapping
     * two of them still compiles.
     */
    public DiamondsBean(Long id, long uid, int type, int point, String date, int num, int accountType) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.point = point;
        this.date = date;
        this.num = num;
        this.accountType = accountType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}

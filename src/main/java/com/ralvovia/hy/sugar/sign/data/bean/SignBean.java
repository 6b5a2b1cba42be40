/*
 * Holds the check-in response that Gson fills from JSON: check-in status, consecutive days, total
 * and today's points, and a result code with an error message. Fields marked with SerializedName
 * read snake_case keys. errmsg, code and today_point read keys spelled exactly like their field
 * names. A key missing from the JSON leaves its field at the default: 0 for ints and null for
 * errmsg.
 */
package com.ralvovia.hy.sugar.sign.data.bean;

import com.google.gson.annotations.SerializedName;

public class SignBean {

    /**
     * 是否签到
     */
    @SerializedName(value = "is_check_in")
    private int isCheckIn;
    /**
     * 已经连续签到天数
     */
    @SerializedName(value = "check_in_days")
    private int checkInDays;
    /**
     * 错误信息
     */
    private String errmsg;
    /**
     * 返回结果
     */
    private int code;
    /**
     * 积分
     */
    @SerializedName(value = "total_point")
    private int totalPoint;
    /**
     * 今日获取积分
     */
    private int today_point;

    /**
     * Leaves out today_point, so log output built from this does not show today's points.
     */
    @Override
    public String toString() {
        return "SignBean{" +
                "isCheckIn=" + isCheckIn +
                ", checkInDays=" + checkInDays +
                ", errmsg='" + errmsg + '\'' +
                ", code=" + code +
                ", totalPoint=" + totalPoint +
                '}';
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public void setCheckInDays(int checkInDays) {
        this.checkInDays = checkInDays;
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

    public int getToday_point() {
        return today_point;
    }

    public void setToday_point(int today_point) {
        this.today_point = today_point;
    }
}

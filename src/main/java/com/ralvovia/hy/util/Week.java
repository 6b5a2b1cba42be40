/*
 * The days of the week, each carrying its Chinese name for display; DateUtils.getWeek maps
 * Calendar's weekday onto these.
 */
package com.ralvovia.hy.util;

/**
 * 星期
 */
public enum Week {
    MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"), THURSDAY("星期四"),
    FRIDAY("星期五"), SATURDAY("星期六"), SUNDAY("星期日");

    private final String chineseWeekDay;

    Week(String chineseWeekDay) {
        this.chineseWeekDay = chineseWeekDay;
    }

    public String getChineseWeekDay() {
        return chineseWeekDay;
    }
}

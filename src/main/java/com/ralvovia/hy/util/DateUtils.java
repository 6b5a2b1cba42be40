/*
 * Formats and parses times with SimpleDateFormat in the default time zone and Locale.CHINA, and
 * answers calendar questions such as the weekday, today or yesterday. Compact "yyyyMMdd HH:mm:ss"
 * strings feed the same-day check and the time difference. "yyyy-MM-dd" strings feed the year,
 * month and day getters, and the rest take milliseconds since the epoch. All formatting goes
 * through format, all parsing through parse and all calendar fields through calendar, so each one
 * follows the device's current zone.
 */
package com.ralvovia.hy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具 (SimpleDateFormat, default time zone)
 */
public class DateUtils {

    /** The stored form of diamonds dates. */
    private static final String DATE_TIME_PATTERN = "yyyyMMdd HH:mm:ss";

    /**
     * Unit codes for getTimeDiff; any other value falls through to days.
     */
    private static final int UNIT_SECOND = 0;
    private static final int UNIT_MINUTE = 1;
    private static final int UNIT_HOUR = 2;
    private static final int UNIT_DAY = 3;

    /**
     * A new SimpleDateFormat on every call, since the class keeps mutable state and can't be
     * shared between threads.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Returns null both for null text and for text that doesn't match the pattern, so callers only
     * test one case.
     */
    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar calendar(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    /** The current time in the given pattern. */
    public static String formatNow(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /** Whether two "yyyyMMdd HH:mm:ss" dates fall on the same day; false when either is null. */
    public static boolean isSameDay(String a, String b) {
        // Compares only the first eight characters, the yyyyMMdd part, as text without parsing; a
        // string shorter than that counts as a different day.
        if (a == null || b == null || a.length() < 8 || b.length() < 8) {
            return false;
        }
        return a.substring(0, 8).equals(b.substring(0, 8));
    }

    /**
     * The time from one "yyyyMMdd HH:mm:ss" date to another, in the unit given (UNIT_SECOND,
     * UNIT_MINUTE, UNIT_HOUR, UNIT_DAY). A date that does not parse counts as long ago.
     */
    public static long getTimeDiff(String from, String to, int unit) {
        Date fromDate = parse(DATE_TIME_PATTERN, from);
        Date toDate = parse(DATE_TIME_PATTERN, to);
        // Long.MAX_VALUE makes a null or unparseable date look far in the past, so any "long
        // enough ago" check on it passes.
        if (fromDate == null || toDate == null) {
            return Long.MAX_VALUE;
        }
        // Negative when to is earlier than from; integer division truncates toward zero, so 90
        // seconds give 1 in minutes and -90 seconds give -1.
        long diff = toDate.getTime() - fromDate.getTime();
        switch (unit) {
            case UNIT_SECOND:
                return diff / 1000L;
            case UNIT_MINUTE:
                return diff / (60 * 1000L);
            case UNIT_HOUR:
                return diff / (60 * 60 * 1000L);
            default:
                return diff / (24 * 60 * 60 * 1000L);
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return formatNow("yyyy-MM-dd");
    }

    /** Year of a "yyyy-MM-dd" date. */
    public static int getYear(String date) {
        // The text must parse as yyyy-MM-dd; parse returns null otherwise, and getTime() would
        // then throw.
        return calendar(parse("yyyy-MM-dd", date).getTime()).get(Calendar.YEAR);
    }

    /** Month (1-12) of a "yyyy-MM-dd" date. */
    public static int getMonth(String date) {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return calendar(parse("yyyy-MM-dd", date).getTime()).get(Calendar.MONTH) + 1;
    }

    /** Day of month of a "yyyy-MM-dd" date. */
    public static int getDayOfMonth(String date) {
        return calendar(parse("yyyy-MM-dd", date).getTime()).get(Calendar.DAY_OF_MONTH);
    }

    /** The weekday of a time in ms. */
    public static Week getWeek(long ms) {
        switch (calendar(ms).get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return Week.MONDAY;
            case Calendar.TUESDAY:
                return Week.TUESDAY;
            case Calendar.WEDNESDAY:
                return Week.WEDNESDAY;
            case Calendar.THURSDAY:
                return Week.THURSDAY;
            case Calendar.FRIDAY:
                return Week.FRIDAY;
            case Calendar.SATURDAY:
                return Week.SATURDAY;
            case Calendar.SUNDAY:
                return Week.SUNDAY;
            default:
                return null;
        }
    }

    /** "yyyy-MM-dd HH:mm" of a time in ms. */
    public static String formatDateTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** A publish date in seconds as "yyyy-MM-dd HH:mm". */
    public static String formatPubdate(long seconds) {
        // Seconds times 1000 give the milliseconds the formatter needs.
        return formatDateTime(seconds * 1000L);
    }

    /** "HH:mm" of a time in ms. */
    public static String formatTime(long ms) {
        return format("HH:mm", ms);
    }

    /** "MM-dd" of a time in ms. */
    public static String formatMonthDay(long ms) {
        return format("MM-dd", ms);
    }

    /** "MM-dd HH:mm" of a time in ms. */
    public static String formatShortDateTime(long ms) {
        return format("MM-dd HH:mm", ms);
    }

    /** Today as "MM月dd日". */
    public static String formatToday() {
        return formatDate(System.currentTimeMillis());
    }

    /** "MM月dd日" of a time in ms. */
    public static String formatDate(long ms) {
        return format("MM月dd日", ms);
    }

    /** Today's weekday. */
    public static Week getToday() {
        return getWeek(System.currentTimeMillis());
    }

    /** The weekday of a time in ms. */
    public static Week getDay(long ms) {
        return getWeek(ms);
    }

    public static Date toDate(long ms) {
        return new Date(ms);
    }

    public static boolean isToday(Date date) {
        return sameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        // Stepping one day back through DAY_OF_MONTH rolls over months and years, so on the first
        // of a month this lands on the last day of the previous month.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return sameDay(date, yesterday);
    }

    private static boolean sameDay(Date date, Calendar day) {
        // Both sides are read in the default time zone; an equal year and an equal day of the year
        // mean the same calendar day.
        Calendar c = calendar(date.getTime());
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}

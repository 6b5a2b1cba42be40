/*
 * Null-safe string checks: emptiness, and equality that is case-sensitive.
 */
package com.ralvovia.hy.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null 或 "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null-safe equals: two nulls are equal */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

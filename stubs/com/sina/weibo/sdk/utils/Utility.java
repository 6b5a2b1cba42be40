/*
 * Stand-in for the Weibo SDK's Utility (com.sina.weibo.sdk.utils), which no registry serves. Written from
 * this project's callers: a new unique id for a shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

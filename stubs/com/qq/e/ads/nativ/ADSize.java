/*
 * Stand-in for GDT's native express ADSize (com.qq.e.ads.nativ), which no registry serves. Written from
 * this project's callers: the width and height asked for a native express ad, in dp or FULL_WIDTH /
 * AUTO_HEIGHT.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * The width and height are not kept in this stub.
     */
    public ADSize(int width, int height) {
    }
}

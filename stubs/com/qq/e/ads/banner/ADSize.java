/*
 * Stand-in for GDT's banner ADSize (com.qq.e.ads.banner), which no registry serves. Written from this
 * project's callers: the size of a banner ad.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}

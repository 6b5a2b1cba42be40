/*
 * Adds the status value to the plain reply it extends.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Reply of the collection and follow status requests {code, errmsg, type}: type 0 = not collected
 * (not followed), any other value = collected (followed).
 */
public class CollectRespBean extends RespBean {
    /**
     * Primitive int, so a reply without type reads as 0, the not-collected value.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

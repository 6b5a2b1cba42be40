/*
 * Holds one notice as sent by the server. likeState is the only field with a setter, so it is the
 * one value the client changes after loading; every other field stays as received.
 */
package com.ralvovia.hy.mine.notices.source.data;

/**
 * One notice: a reply (reply_id, reply_content, by uid/nickname/headimg) to the user's comment
 * (comment_id, content).
 */
public class NoticesBean {
    private long comment_id;
    private long reply_id;
    /**
     * int rather than boolean; the values it takes are not defined here.
     */
    private int likeState;
    /**
     * Kept as the server's string, with no parsing.
     */
    private String time;
    /**
     * A count; it is not updated when likeState changes.
     */
    private int up;
    private long uid;
    private String nickname;
    private String headimg;
    private String content;
    private String reply_content;

    public long getComment_id() {
        return comment_id;
    }

    public long getReply_id() {
        return reply_id;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public String getTime() {
        return time;
    }

    public int getUp() {
        return up;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getContent() {
        return content;
    }

    public String getReply_content() {
        return reply_content;
    }
}

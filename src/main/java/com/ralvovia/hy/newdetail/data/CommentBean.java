/*
 * Holds one comment as parsed from JSON, with @SerializedName mapping the snake_case keys onto the
 * camelCase fields. Unannotated fields use their own names as keys. Every field has a setter, so a
 * comment can also be built locally, as CommentSender does for a reply it has just sent.
 */
package com.ralvovia.hy.newdetail.data;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a content, as the comment list of v1/content_comment sends it. likeStateCovert
 * is kept on the client only (the row's like toggle).
 */
public class CommentBean {
    @SerializedName("comment_id")
    private long commentId;
    /**
     * Id of the content the comment belongs to.
     */
    private long cid;
    private long uid;
    private String username;
    private String headimgurl;
    private String content;
    private String time;
    /**
     * Plain count; it changes only through setLikeCount.
     */
    @SerializedName("like_count")
    private int likeCount;
    /**
     * Parsed as a JSON boolean.
     */
    @SerializedName("like_state")
    private boolean likeState;
    @SerializedName("comments_count")
    private int commentsCount;
    /**
     * 0 unless the reply key is present.
     */
    @SerializedName("reply_id")
    private long replyId;
    /**
     * transient, so Gson neither reads nor writes it: it always starts false and never reaches the
     * server.
     */
    private transient boolean likeStateCovert;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeState() {
        return likeState;
    }

    public void setLikeState(boolean likeState) {
        this.likeState = likeState;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public boolean isLikeStateCovert() {
        return likeStateCovert;
    }

    public void setLikeStateCovert(boolean likeStateCovert) {
        this.likeStateCovert = likeStateCovert;
    }

    @Override
    public String toString() {
        // Leaves out headimgurl, likeState, commentsCount, replyId and the client flag.
        return "CommentBean{commentId=" + commentId + ", cid=" + cid + ", uid=" + uid + ", username=" + username
                + ", content=" + content + ", time=" + time + ", likeCount=" + likeCount + "}";
    }
}

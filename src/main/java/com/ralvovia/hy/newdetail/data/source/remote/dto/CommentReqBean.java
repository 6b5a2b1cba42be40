/*
 * Request body for sending a comment or a reply. Gson writes commentId, commentUid and replyId
 * under the snake_case keys given by @SerializedName, while cid and content keep their field
 * names. The long ids default to 0 when their setter is not called, so an unset id is still sent
 * as 0.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

import com.google.gson.annotations.SerializedName;

public class CommentReqBean {
    private long cid;
    @SerializedName("comment_id")
    private long commentId;
    @SerializedName("comment_uid")
    private long commentUid;
    private String content;
    @SerializedName("reply_id")
    private long replyId;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentUid() {
        return commentUid;
    }

    public void setCommentUid(long commentUid) {
        this.commentUid = commentUid;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

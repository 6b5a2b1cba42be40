/*
 * Request body listing reply ids under one comment of a news item; Gson writes replyIdList as the
 * JSON array reply_id_list. The setter stores the caller's list object itself, so changes the
 * caller makes before serialization are sent.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplyLikeReqBean {
    private long cid;
    @SerializedName("comment_id")
    private long commentId;
    @SerializedName("reply_id_list")
    private List<Long> replyIdList;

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

    public List<Long> getReplyIdList() {
        return replyIdList;
    }

    public void setReplyIdList(List<Long> replyIdList) {
        this.replyIdList = replyIdList;
    }
}

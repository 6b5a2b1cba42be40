/*
 * Extends the plain reply with a parsed comment page, or with the id of a newly posted comment.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

import com.google.gson.annotations.SerializedName;
import com.ralvovia.hy.newdetail.data.CommentBean;

import java.util.List;

/**
 * Reply of v1/content_comment: a page of comments (GET) or the id of the new comment (POST).
 */
public class CommentsRespBean extends RespBean {
    /**
     * Filled from comment_id; a reply without it, such as a page, leaves it 0.
     */
    @SerializedName("comment_id")
    private long commentId;
    /**
     * Filled from the comments key; it stays null when the reply has none.
     */
    @SerializedName("comments")
    private List<CommentBean> commentList;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }
}

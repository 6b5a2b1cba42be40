/*
 * Read-only holder of a comment id and its text; with no setters, the values come only from
 * whatever fills the fields directly, such as a JSON parser.
 */
package com.ralvovia.hy.mine.notices.source.data;

/**
 * Detail of the comment a notice answers.
 */
public class NoticeCommentBean {
    private long comment_id;
    private String content;

    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }
}

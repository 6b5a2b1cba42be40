/*
 * With no fields declared here or in the nested type, only code and errmsg are ever read.
 */
package com.ralvovia.hy.newdetail.data.source.remote.dto;

/**
 * Reply listing the users who liked a comment; only its element type is named by the views.
 */
public class CommentLikeUserRespBean extends RespBean {

    public static class CommentLikeUserBean {
    }
}

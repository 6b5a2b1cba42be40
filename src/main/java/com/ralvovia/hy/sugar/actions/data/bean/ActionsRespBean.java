/*
 * Response envelope for the action list: a result code, an error message and the list, exposed
 * through getters only.
 */
package com.ralvovia.hy.sugar.actions.data.bean;

import java.util.List;

/**
 * 糖果任务列表响应
 */
public class ActionsRespBean {
    private int code;
    private String errmsg;
    private List<ActionsBean> actions;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }
}

/*
 * A plain mutable event object: the poster sets its public fields and the subscriber reads them,
 * with no logic in between.
 */
package com.ralvovia.hy.login.vendor.wxapi;

/**
 * WeChat's answer, posted on the event bus by wxapi.WXEntryActivity and taken by
 * VendorLoginPresenter.onWeChatResp. type 1 = auth (login), 2 = share.
 */
public class WXRespEvent {
    public int errCode;
    public int type;
    public String code;
    public String state;
    public String lang;
    public String country;
}

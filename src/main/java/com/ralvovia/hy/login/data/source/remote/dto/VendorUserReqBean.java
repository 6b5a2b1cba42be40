/*
 * Request body for a third-party login, with the same device and appinfo blocks as the phone
 * logins; only loginfo differs, carrying the vendor's user id, nickname and avatar URL in place of
 * a country code and password.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

import com.ralvovia.hy.main.AppParams;

/**
 * Body of POST v1/session for a WeChat, QQ or Weibo login (type 1, 2, 3).
 */
public class VendorUserReqBean {
    private AppParams device;
    private AppinfoBean appinfo;
    private LoginfoBean loginfo;

    public void setDevice(AppParams device) {
        this.device = device;
    }

    public void setAppinfo(AppinfoBean appinfo) {
        this.appinfo = appinfo;
    }

    public void setLoginfo(LoginfoBean loginfo) {
        this.loginfo = loginfo;
    }

    /**
     * Field names are the JSON keys as written, since none carries SerializedName; type holds the
     * login kind given in the class comment.
     */
    public static class LoginfoBean {
        private int type;
        private String userid;
        private String nickname;
        private String headimgurl;
        private String md5;

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}

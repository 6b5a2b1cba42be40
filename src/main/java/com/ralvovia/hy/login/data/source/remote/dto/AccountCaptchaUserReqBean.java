/*
 * A write-only request body in three blocks (device, appinfo and loginfo), filled through setters
 * and sent as JSON. Field names are the keys, except countryCode, which goes out as country_code.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

import com.google.gson.annotations.SerializedName;

import com.ralvovia.hy.main.AppParams;

/**
 * Body of POST v1/session for a phone + captcha login (type 4).
 */
public class AccountCaptchaUserReqBean {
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
     * Login details for the captcha login; it has both a captcha field and a password field.
     */
    public static class LoginfoBean {
        private String userid;
        @SerializedName("country_code")
        private int countryCode;
        private String captcha;
        private String password;
        private String md5;
        private int type;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setCountryCode(int countryCode) {
            this.countryCode = countryCode;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The only getter in this bean, so the password can be read back after it is set.
         */
        public String getPassword() {
            return password;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

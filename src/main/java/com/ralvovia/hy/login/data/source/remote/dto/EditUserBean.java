/*
 * Holds the editable profile fields as a write-only body; each field is set through its own setter
 * and goes out under its own name.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

/**
 * Body of PUT v1/user/{uid}: sex 1 = man, 2 = woman.
 */
public class EditUserBean {
    /**
     * An int left unset stays 0, which is neither of the two sex codes.
     */
    private int sex;
    private String username;
    private String signature;
    private String birthday;
    private String location;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

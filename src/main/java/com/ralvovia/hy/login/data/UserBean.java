/*
 * Holds one user's profile, session and flags; it is the object the repository caches and the
 * local source writes as a single row. The session field alone decides whether the user counts as
 * temporary. equals decides whether the repository rejects a save or update as unchanged, so a
 * field added here must be placed inside or outside that comparison on purpose.
 */
package com.ralvovia.hy.login.data;

import com.ralvovia.hy.util.StringUtils;

public class UserBean implements Cloneable {
    private long userId;
    private String name;
    private String mobile;
    private String session;
    private String nickname;
    private String avatarUrl;
    private String gender;
    private String email;
    private boolean verified;
    private boolean vip;
    /**
     * Boxed so it can be null when no last login is known; the two shorter constructors leave it
     * null.
     */
    private Long lastLogin;
    /** A new avatar picked on this device, waiting for upload; not stored. */
    private String headImagePath;

    /**
     * Leaves every other field null or false, so a bean made here is temporary until setSession is
     * called.
     */
    public UserBean(long userId,String name){
        this.userId = userId;
        this.name = name;
    }


    public UserBean() {
    }

    /**
     * Parameter order differs from field order: email comes before nickname, avatarUrl and gender.
     * headImagePath is not set here and stays null.
     */
    public UserBean(long userId, String name, String mobile, String session, String email, String nickname, String avatarUrl, String gender,
                    boolean verified, boolean vip, Long lastLogin) {
        this.userId = userId;
        this.name = name;
        this.mobile = mobile;
        this.session = session;
        this.email = email;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.verified = verified;
        this.vip = vip;
        this.lastLogin = lastLogin;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Long lastLogin) {
        this.lastLogin = lastLogin;
    }

    // A user without a session is a temporary one.
    public boolean isTemporary(){
        return this.session == null;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public String getHeadImagePath() {
        return headImagePath;
    }

    /**
     * The setter is named setHeadImage while the getter is getHeadImagePath; both use the
     * headImagePath field.
     */
    public void setHeadImage(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Writes the same field as setPremium, so isVip and isPremium always agree.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }


    @Override
    public Object clone() {
        // Object.clone copies every field shallowly, including headImagePath. Because the class
        // implements Cloneable the catch is not reached in practice, so callers get a copy rather
        // than null.
        UserBean o = null;
        try {
            o = (UserBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Compares userId, verified, the seven string fields and the avatar waiting for upload. vip
     * and lastLogin are ignored, so beans that differ only there are equal. The repository relies on this to reject a save or
     * update that matches its cache.
     */
    @Override
    public boolean equals(Object obj) {
        // Comparing runtime classes means an instance of a subclass is never equal to a plain
        // UserBean, nor the reverse.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        UserBean user = (UserBean) obj;
        // Example: two beans with the same userId where only one has a session are unequal, so
        // saving a newly signed-in user over a cached temporary one of the same id is not
        // rejected.
        return this.getUserId() == user.getUserId() && StringUtils.equal(this.getName(),user.getName()) &&
                StringUtils.equal(this.getMobile(),user.getMobile()) &&
                StringUtils.equal(this.getSession(),user.getSession()) &&
                StringUtils.equal(this.getEmail(),user.getEmail()) && StringUtils.equal(this.getNickname(),user.getNickname()) &&
                StringUtils.equal(this.getAvatarUrl(),user.getAvatarUrl()) && StringUtils.equal(this.getGender(),user.getGender()) &&
                StringUtils.equal(this.getHeadImagePath(),user.getHeadImagePath()) &&
                this.isVerified() == user.isVerified();
    }

    // Premium status is stored in the vip field.
    public boolean isPremium(){
        return this.vip;
    }
    public void setPremium(boolean premium){
        this.vip = premium;
    }
}

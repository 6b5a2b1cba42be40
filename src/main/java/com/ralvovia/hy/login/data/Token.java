/*
 * Carries what a sign-in hands back: the user id as a string, an access token and a refresh token,
 * plus a code set separately.
 */
package com.ralvovia.hy.login.data;

public class Token {
    private int code;
    private String userId;
    private String accessToken;
    private String refreshToken;

    /**
     * code is not set here, so it reads 0 until setCode is called.
     */
    public Token(String userId,String accessToken,String refreshToken){
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

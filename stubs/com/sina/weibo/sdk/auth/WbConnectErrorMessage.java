/*
 * Stand-in for the Weibo SDK's WbConnectErrorMessage (com.sina.weibo.sdk.auth), which no registry serves.
 * Written from this project's callers: why a Weibo sign-in failed (code and message, both text).
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

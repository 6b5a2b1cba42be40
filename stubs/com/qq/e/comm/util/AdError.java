/*
 * Stand-in for GDT's AdError (com.qq.e.comm.util), which no registry serves. Written from this project's
 * callers: why no ad came (a code and a message). The stand-in ad services serve no ad.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

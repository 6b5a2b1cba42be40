/*
 * Stand-in for QQ connect's UiError (com.tencent.tauth), which no registry serves. Written from this
 * project's callers: why a QQ request failed (a code and a detail).
 */
package com.tencent.tauth;

/**
 * Unlike QQ's UiError, this stub has no errorMessage field and no constructor.
 */
public class UiError {
    public int errorCode;
    public String errorDetail;
}

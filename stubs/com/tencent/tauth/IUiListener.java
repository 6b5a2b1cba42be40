/*
 * Stand-in for QQ connect's IUiListener (com.tencent.tauth), which no registry serves. Written from this
 * project's callers: the answer to a QQ login, share or user-info request (a JSONObject on completion).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

/*
 * Stand-in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk.auth), which no registry serves. Written
 * from this project's callers: the answer to a Weibo sign-in.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}

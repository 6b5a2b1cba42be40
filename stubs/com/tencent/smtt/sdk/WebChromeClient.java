/*
 * Stand-in for X5's WebChromeClient (com.tencent.smtt.sdk), which no registry serves. Written from this
 * project's callers: told of the page's load progress; the stand-in WebView forwards the platform's calls.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}

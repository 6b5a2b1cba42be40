/*
 * Stand-in for X5's WebSettings (com.tencent.smtt.sdk), which no registry serves. Written from this
 * project's callers: the stand-in WebView is the platform's, so its settings are the platform's
 * android.webkit.WebSettings (getSettings()); this type only carries the names the callers reach through
 * it (LOAD_NO_CACHE and the other cache modes, RenderPriority), inherited from the platform class.
 */
package com.tencent.smtt.sdk;

public abstract class WebSettings extends android.webkit.WebSettings {

    private WebSettings() {
    }
}

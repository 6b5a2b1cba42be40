/*
 * Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api), which no registry serves. Written
 * from this project's callers: a web page shared to Weibo, with the text shown by default.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}

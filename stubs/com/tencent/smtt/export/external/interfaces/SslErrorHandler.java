/*
 * Stand-in for X5's SslErrorHandler (com.tencent.smtt.export.external.interfaces), which no registry
 * serves. Written from this project's callers: the answer to a certificate error (go on or cancel); the
 * stand-in web view hands it on to the platform's handler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}

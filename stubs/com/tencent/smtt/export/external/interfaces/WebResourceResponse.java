/*
 * Stand-in for X5's WebResourceResponse (com.tencent.smtt.export.external.interfaces), which no registry
 * serves. Written from this project's callers, which read nothing from it: the HTTP error response of a
 * request.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * Carries no data here; X5's class holds the MIME type, encoding, status and body.
 */
public class WebResourceResponse {
}

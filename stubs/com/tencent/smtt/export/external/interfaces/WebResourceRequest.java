/*
 * Stand-in for X5's WebResourceRequest (com.tencent.smtt.export.external.interfaces), which no registry
 * serves. Written from this project's callers, which read nothing from it: the request that failed.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}

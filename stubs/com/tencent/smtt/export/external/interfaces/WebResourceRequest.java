/*
 * Stand-in for X5's WebResourceRequest (com.tencent.smtt.export.external.interfaces), which no registry
 * serves. Written from this project's callers, which read whether it is the page's own (main-frame) request.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    /**
     * Only this is declared; X5's interface also has getUrl, getMethod and getRequestHeaders.
     */
    boolean isForMainFrame();
}

/*
 * Stand-in for X5's WebResourceError (com.tencent.smtt.export.external.interfaces), which no registry
 * serves. Written from this project's callers, which read nothing from it: why a request failed.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * Declares none of X5's accessors, such as getErrorCode and getDescription.
 */
public interface WebResourceError {
}

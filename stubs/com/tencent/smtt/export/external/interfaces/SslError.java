/*
 * Stand-in for X5's SslError (com.tencent.smtt.export.external.interfaces), which no registry serves.
 * Written from this project's callers, which read nothing from it: a certificate error of a page.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * Declares none of the accessors of X5's SslError, such as getPrimaryError.
 */
public interface SslError {
}

/*
 * Declares a single test deciding whether an int value matches.
 */
package com.ralvovia.hy.network;

public interface IntFilter {
    boolean matches(int value);
}

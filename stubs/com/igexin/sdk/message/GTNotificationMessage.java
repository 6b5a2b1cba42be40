/*
 * Stand-in for Getui's GTNotificationMessage (com.igexin.sdk.message), which no registry serves. Written
 * from this project's callers, which read nothing from it: a notification the push service showed. The
 * stand-in shows none.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Carries no fields in this stub, unlike Getui's class.
 */
public class GTNotificationMessage implements Serializable {
}

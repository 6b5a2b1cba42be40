/*
 * Stand-in for Getui's GTCmdMessage (com.igexin.sdk.message), which no registry serves. Written from this
 * project's callers, which only log it: the receipt of a push command. The stand-in sends none.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Carries no fields in this stub, unlike Getui's class.
 */
public class GTCmdMessage implements Serializable {
}

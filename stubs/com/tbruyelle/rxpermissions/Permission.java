/*
 * Stand-in for rxpermissions' Permission (com.tbruyelle.rxpermissions), which no registry serves. Written
 * from this project's callers: the answer for one requested permission.
 */
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}

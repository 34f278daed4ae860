/*
 * States the template view checks to decide whether a load may start.
 */
package com.talrovo.animatedlogotxtphoto.create;

public enum Avl_ViewAsyncState {
    INITIALIZED,
    ISRUNNING,
    CANCELLED,
    COMPLETE,
    DETACHEDFROMWINDOW
}

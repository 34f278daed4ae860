/*
 * Single-method callback with no arguments and no result, used to signal an event.
 */
package com.talrovo.animatedlogotxtphoto.interfaces;

public interface Avl_Callback {
    void callback();
}

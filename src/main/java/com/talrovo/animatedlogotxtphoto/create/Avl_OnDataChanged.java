/*
 * Two callbacks: updateInstLay takes a boolean and updateAdapter takes no arguments.
 */
package com.talrovo.animatedlogotxtphoto.create;

public interface Avl_OnDataChanged {
    void updateInstLay(boolean instLay);
    void updateAdapter();
}

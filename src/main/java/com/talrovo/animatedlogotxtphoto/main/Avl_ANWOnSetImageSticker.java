/*
 * One-method callback interface with no arguments and no result.
 */
package com.talrovo.animatedlogotxtphoto.main;

public interface Avl_ANWOnSetImageSticker {
    void ongetSticker();
}

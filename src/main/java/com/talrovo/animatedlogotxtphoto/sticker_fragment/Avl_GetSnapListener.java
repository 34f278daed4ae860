/*
 * Callbacks for reporting a chosen snap filter and its split position.
 */
package com.talrovo.animatedlogotxtphoto.sticker_fragment;

public interface Avl_GetSnapListener {
    void onSnapFilter(String SnapFilterType, String name, String features);
    void onSnapFilterPosition(String[] split, int pos, String from);
}

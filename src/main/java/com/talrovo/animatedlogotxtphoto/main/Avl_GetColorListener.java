package com.talrovo.animatedlogotxtphoto.main;

public interface Avl_GetColorListener {
    /**
     * Passes a color string along with two ints whose meaning the caller defines.
     */
    void onColor(int i, String color, int index);
}

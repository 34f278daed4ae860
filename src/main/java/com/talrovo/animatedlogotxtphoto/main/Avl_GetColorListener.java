package com.talrovo.animatedlogotxtphoto.main;

import android.content.Context;

public interface Avl_GetColorListener {
    /**
     * Passes a color string along with two ints whose meaning the caller defines.
     */
    void onColor(int i, String color, int index);

    /**
     * Returns the bytes of the resource at path. The implementer decides how path is read.
     */
    byte[] getResBytes(Context context, String path);
}

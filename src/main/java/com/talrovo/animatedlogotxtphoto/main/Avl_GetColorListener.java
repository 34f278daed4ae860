package com.talrovo.animatedlogotxtphoto.main;

import android.content.Context;

public interface Avl_GetColorListener {
    /**
     * Passes a color with its colour mode and the index of the sticker it is for.
     */
    void onColor(int color, String colorMode, int index);

    /**
     * Returns the bytes of the resource at path. The implementer decides how path is read.
     */
    byte[] getResBytes(Context context, String path);
}

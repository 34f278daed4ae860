/*
 * Callback the host activity implements so picker fragments can hand back a chosen image or
 * gradient and ask to be closed.
 */
package com.talrovo.animatedlogotxtphoto.main;

import android.graphics.drawable.GradientDrawable;

public interface Avl_ANWOnGetImageOnTouch {
    void ongetPosition(String icon, String folder, String color, GradientDrawable.Orientation ortnIs, int[] colorArr, String gradientType, int prog_radious, String Ratio, String layoutShow, boolean isGif);
    void closeFragment();
}

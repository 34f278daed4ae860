package com.talrovo.animatedlogotxtphoto.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shared helpers: fonts from the assets, the slide animations, and a drawable-to-bitmap copy.
 */
public class Avl_Constants {

    /**
     * Passed to the frame adapters next to their asset list. The adapters count the list when it
     * is given, so these stay empty.
     */
    public static String[] Imageid0 = new String[0];
    public static String[] Imageid1 = new String[0];

    /**
     * Asks the runtime to collect garbage.
     */
    public static void freeMemory() {
        System.gc();
    }

    /**
     * Slides a view up from its own height below into place.
     */
    public static Animation getAnimUp(Context context) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(300);
        return anim;
    }

    /**
     * Slides a view down from its place to its own height below.
     */
    public static Animation getAnimDown(Context context) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        return anim;
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    /**
     * Draws the drawable stretched over a new width by height ARGB bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

/*
 * Makes an image view square by letting the normal measure run, then replacing its height with the
 * width it measured.
 */
package com.talrovo.animatedlogotxtphoto.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 */
public class Avl_CustomSquareImageView extends ImageView {

    public Avl_CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored. Example: a first pass measuring 300 x 180 ends as 300 x 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

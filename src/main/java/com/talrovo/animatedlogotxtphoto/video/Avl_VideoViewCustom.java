/*
 * A VideoView that ignores the parent's measure specs and the video's own size, reporting whatever
 * setDimensions last stored. It measures 0 by 0 until then.
 */
package com.talrovo.animatedlogotxtphoto.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Avl_VideoViewCustom extends VideoView {

    private int mForceHeight = 0;
    private int mForceWidth = 0;

    public Avl_VideoViewCustom(Context context) {
        super(context);
    }

    public Avl_VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Avl_VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the size and requests no layout, so the new size takes effect at the next
     * measure pass.
     */
    public void setDimensions(int w, int h) {
        this.mForceHeight = h;
        this.mForceWidth = w;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mForceWidth, mForceHeight);
    }
}

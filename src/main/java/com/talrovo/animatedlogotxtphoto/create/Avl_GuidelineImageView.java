package com.talrovo.animatedlogotxtphoto.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Overlay that draws the vertical and/or horizontal centre line while a sticker sits on it.
 */
public class Avl_GuidelineImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centerX;
    private boolean centerY;

    public Avl_GuidelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * x draws the vertical centre line, y the horizontal one.
     */
    public void setCenterValues(boolean x, boolean y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (centerX) {
            canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
        }
        if (centerY) {
            canvas.drawLine(0, h / 2f, w, h / 2f, paint);
        }
    }
}

/*
 * Stand-in for the divyanshu ColorSeekBar (here ColorSeekBar1), which is not served here. It
 * draws a rainbow bar (hue 0 to 360 from left to right); a touch picks the colour at that x and
 * tells the OnColorChangeListener.
 */
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rainbow bar, declared in layouts as com.divyanshu.colorseekbar.ColorSeekBar1.
 */
public class ColorSeekBar1 extends View {

    /**
     * Told the colour under the finger.
     */
    public interface OnColorChangeListener {

        void onColorChangeListener(int color);
    }

    /** Hues 0, 60, ... 360, evenly spaced as on the bar. */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbX = -1;
    private OnColorChangeListener listener;

    public ColorSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Height 32dp unless the layout fixes it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(preferred, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        canvas.drawRoundRect(0, radius, getWidth(), getHeight() - radius, radius, radius, barPaint);
        if (thumbX >= 0) {
            canvas.drawCircle(thumbX, getHeight() / 2f, getHeight() / 2f - thumbPaint.getStrokeWidth(), thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        thumbX = Math.max(0, Math.min(getWidth(), event.getX()));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(Color.HSVToColor(new float[]{360f * thumbX / getWidth(), 1f, 1f}));
        }
        return true;
    }
}

/*
 * Stand-in for the flask colour picker's ColorPickerView, which is not served here. It draws a
 * hue wheel that fades to white in the middle; a touch picks the colour under it (hue from the
 * angle, saturation from the distance to the centre, full brightness).
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel shown by ColorPickerDialogBuilder.
 */
public class ColorPickerView extends View {

    /**
     * Wheel styles callers can ask for; this stand-in draws one continuous wheel for all of them.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    /** Hues 0, 60, ... 360 in the order SweepGradient runs (clockwise from 3 o'clock). */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;
    private final float[] hsv = new float[3];
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        markerRadius = 8 * density;
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * As wide as offered, as high as wide where room allows (240dp when unbounded).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(width, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = radius();
        if (radius > 0) {
            huePaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
            whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, radius, Color.WHITE, 0x00FFFFFF,
                    Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, whitePaint);

        double angle = Math.toRadians(hsv[0]);
        float mx = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float my = cy + (float) (Math.sin(angle) * hsv[1] * radius);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(selectedColor);
        canvas.drawCircle(mx, my, markerRadius, markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.BLACK);
        canvas.drawCircle(mx, my, markerRadius, markerPaint);
    }

    /**
     * Picks the colour under the finger while it moves; the listener hears the last one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = radius();
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = (float) (angle < 0 ? angle + 360 : angle);
        hsv[1] = Math.min(1f, (float) (Math.hypot(dx, dy) / radius));
        hsv[2] = 1f;
        selectedColor = Color.HSVToColor(hsv);
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - markerRadius;
    }
}

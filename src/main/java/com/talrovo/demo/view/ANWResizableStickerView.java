package com.talrovo.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;

/**
 * One movable layer: its image sits inside a 25dp frame on every side. Dragging moves it, the
 * bottom-right handle resizes it keeping its aspect and the top-right handle turns it about its
 * centre. Border and handles show while it is selected.
 */
public class ANWResizableStickerView extends FrameLayout {

    /**
     * Gestures of the sticker. The centre callbacks come while dragging, by whether the sticker's
     * centre lies on the parent's centre lines.
     */
    public interface TouchEventListener {
        void onTouchDown(View v);

        void onTouchMove(View v);

        void onTouchUp(View v);

        void onDelete();

        void onEdit(View v, Uri uri);

        void onScaleDown(View v);

        void onScaleMove(View v);

        void onScaleUp(View v);

        void onRotateDown(View v);

        void onRotateMove(View v);

        void onRotateUp(View v);

        void onCenterX(View v);

        void onCenterY(View v);

        void onCenterXY(View v);

        void onOtherXY(View v);
    }

    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;
    private static final int MODE_ROTATE = 3;
    // Distance in px within which the centre counts as lying on a centre line.
    private static final float CENTER_SLOP = 5f;

    private final int margin;
    private final ImageView image;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ANWComponentInfo info = new ANWComponentInfo();
    private TouchEventListener listener;
    private boolean borderVisible;
    private boolean touchEnabled = true;
    private String colorType = "colored";
    private int color;
    private int hueProg;
    private int alphaProg = 100;
    private int mainWidth;
    private int mainHeight;

    private int mode;
    private float startX, startY, startDist, startAngle, startRotation;
    private int startW, startH;

    public ANWResizableStickerView(Context context) {
        super(context);
        margin = (int) (25 * context.getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(image, lp);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(margin / 12f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Places the view at POS_X/POS_Y with WIDTH x HEIGHT and ROTATION and shows RES_ID (a file,
     * else an asset path) with the stored colour, opacity and hue.
     */
    public void setComponentInfo(ANWComponentInfo info) {
        this.info = info;
        setLayoutParams(new RelativeLayout.LayoutParams(info.getWIDTH(), info.getHEIGHT()));
        setX(info.getPOS_X());
        setY(info.getPOS_Y());
        setRotation(info.getROTATION());
        image.setImageBitmap(loadBitmap(getContext(), info.getRES_ID(), null));
        colorType = info.getCOLORTYPE();
        color = info.getSTC_COLOR();
        hueProg = info.getSTC_HUE();
        setAlphaProg(info.getSTC_OPACITY());
        applyFilter();
    }

    /**
     * The info given to setComponentInfo, updated with where the view stands and how it looks.
     */
    public ANWComponentInfo getComponentInfo() {
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setWIDTH(getLayoutParams().width);
        info.setHEIGHT(getLayoutParams().height);
        info.setROTATION(getRotation());
        info.setCOLORTYPE(colorType);
        info.setSTC_COLOR(color);
        info.setSTC_OPACITY(alphaProg);
        info.setSTC_HUE(hueProg);
        return info;
    }

    /**
     * Decodes a file path, or an asset path when no such file exists; null when neither can be
     * read.
     */
    public static Bitmap loadBitmap(Context context, String path, BitmapFactory.Options options) {
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Size of the layout the sticker moves in; its centre lines drive the centre callbacks.
     */
    public void setMainLayoutWH(int width, int height) {
        mainWidth = width;
        mainHeight = height;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    /**
     * false makes the sticker ignore touches (preview), true restores dragging.
     */
    public void setDefaultTouchListener(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * "white" tints the image with the colour; "colored" shows it as drawn, hue-turned.
     */
    public void setColorType(String colorType) {
        this.colorType = colorType;
        applyFilter();
    }

    public String getColorType() {
        return colorType;
    }

    public void setColor(int color) {
        this.color = color;
        applyFilter();
    }

    public int getColor() {
        return color;
    }

    /**
     * Hue turn in degrees for "colored" images; 0 and 1 leave the image as drawn.
     */
    public void setHueProgW(int hueProg) {
        this.hueProg = hueProg;
        applyFilter();
    }

    /**
     * Opacity of the image, 0..100.
     */
    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        image.setImageAlpha(alphaProg * 255 / 100);
    }

    private void applyFilter() {
        if ("white".equals(colorType)) {
            // The same filter the video editor applies when it saves the watermark.
            image.setColorFilter(new LightingColorFilter(0x00000000, color));
        } else if (hueProg > 1) {
            image.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProg)));
        } else {
            image.clearColorFilter();
        }
    }

    private static ColorMatrix hueMatrix(float degrees) {
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderVisible) {
            int w = getWidth();
            int h = getHeight();
            float r = margin / 2.5f;
            canvas.drawRect(margin, margin, w - margin, h - margin, borderPaint);
            handlePaint.setStyle(Paint.Style.STROKE);
            handlePaint.setStrokeWidth(margin / 8f);
            canvas.drawCircle(w - margin / 2f, margin / 2f, r, handlePaint);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(w - margin / 2f, h - margin / 2f, r, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // The event is in this view's own (turned) coordinates; gestures work in the parent's.
        float[] p = {event.getX(), event.getY()};
        getMatrix().mapPoints(p);
        float px = p[0] + getLeft();
        float py = p[1] + getTop();
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        float cx = getX() + w / 2f;
        float cy = getY() + h / 2f;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBorderVisibility(true);
                boolean right = event.getX() >= getWidth() - margin;
                if (right && event.getY() >= getHeight() - margin) {
                    mode = MODE_SCALE;
                    startDist = (float) Math.hypot(px - cx, py - cy);
                    startW = w;
                    startH = h;
                    if (listener != null) listener.onScaleDown(this);
                } else if (right && event.getY() <= margin) {
                    mode = MODE_ROTATE;
                    startAngle = (float) Math.toDegrees(Math.atan2(py - cy, px - cx));
                    startRotation = getRotation();
                    if (listener != null) listener.onRotateDown(this);
                } else {
                    mode = MODE_DRAG;
                    startX = getX() - px;
                    startY = getY() - py;
                    if (listener != null) listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_SCALE) {
                    float f = (float) Math.hypot(px - cx, py - cy) / startDist;
                    // Never smaller than the frame plus a handle's width of image.
                    f = Math.max(f, 3f * margin / Math.min(startW, startH));
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = (int) (startW * f);
                    lp.height = (int) (startH * f);
                    setLayoutParams(lp);
                    setX(cx - lp.width / 2f);
                    setY(cy - lp.height / 2f);
                    if (listener != null) listener.onScaleMove(this);
                } else if (mode == MODE_ROTATE) {
                    float angle = (float) Math.toDegrees(Math.atan2(py - cy, px - cx));
                    setRotation(startRotation + angle - startAngle);
                    if (listener != null) listener.onRotateMove(this);
                } else if (mode == MODE_DRAG) {
                    setX(px + startX);
                    setY(py + startY);
                    if (listener != null) {
                        listener.onTouchMove(this);
                        reportCentre(getX() + w / 2f, getY() + h / 2f);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (mode == MODE_SCALE) listener.onScaleUp(this);
                    else if (mode == MODE_ROTATE) listener.onRotateUp(this);
                    else if (mode == MODE_DRAG) listener.onTouchUp(this);
                }
                mode = 0;
                return true;
        }
        return true;
    }

    private void reportCentre(float cx, float cy) {
        View parent = (View) getParent();
        // Before setMainLayoutWH had a laid-out size, the parent's own size stands in.
        int mw = mainWidth > 0 ? mainWidth : parent.getWidth();
        int mh = mainHeight > 0 ? mainHeight : parent.getHeight();
        boolean onX = Math.abs(cx - mw / 2f) <= CENTER_SLOP;
        boolean onY = Math.abs(cy - mh / 2f) <= CENTER_SLOP;
        if (onX && onY) listener.onCenterXY(this);
        else if (onX) listener.onCenterX(this);
        else if (onY) listener.onCenterY(this);
        else listener.onOtherXY(this);
    }
}

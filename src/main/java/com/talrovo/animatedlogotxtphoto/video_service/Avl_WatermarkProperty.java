/*
 * Holds a watermark's placement and look as plain fields, each read and written through its own
 * getter and setter with no range checks, so zero, negative or out-of-range values are stored
 * exactly as given. The position, size and turn are floats, while the adjustment values and the
 * two offsets are whole ints.
 */
package com.talrovo.animatedlogotxtphoto.video_service;

/**
 * Watermark placement in video pixels, as the video editor measures it from the sticker.
 */
public class Avl_WatermarkProperty {

    private float pos_x;
    private float pos_y;
    private float width;
    private float height;
    private float rotation;
    private float rotation_y;
    /**
     * Protected with no setter in this class, so only code in this package or a subclass can write
     * it; otherwise it keeps Java's default of 0.
     */
    protected int hue;
    /**
     * The adjustment values are stored as given; no range is enforced here.
     */
    private int saturation_prog;
    private int brightnes_prog;
    private float transparency;
    /**
     * Whole-pixel offsets, kept as ints unlike the float position fields above.
     */
    private int diff_x;
    private int diff_y;

    public float getPos_x() {
        return pos_x;
    }

    public void setPos_x(float pos_x) {
        this.pos_x = pos_x;
    }

    public float getPos_y() {
        return pos_y;
    }

    public void setPos_y(float pos_y) {
        this.pos_y = pos_y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation_y() {
        return rotation_y;
    }

    public void setRotation_y(float rotation_y) {
        this.rotation_y = rotation_y;
    }

    /**
     * Only an export's Avl_VideoProperty sets the hue; the watermark's own is always 0.
     */
    public int getHue() {
        return hue;
    }

    public int getSaturation_prog() {
        return saturation_prog;
    }

    public void setSaturation_prog(int saturation_prog) {
        this.saturation_prog = saturation_prog;
    }

    public int getBrightnes_prog() {
        return brightnes_prog;
    }

    public void setBrightnes_prog(int brightnes_prog) {
        this.brightnes_prog = brightnes_prog;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public int getDiff_x() {
        return diff_x;
    }

    public void setDiff_x(int diff_x) {
        this.diff_x = diff_x;
    }

    public int getDiff_y() {
        return diff_y;
    }

    public void setDiff_y(int diff_y) {
        this.diff_y = diff_y;
    }
}

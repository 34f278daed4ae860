/*
 * Holds one export's settings as plain fields: the source, watermark and destination paths, and
 * the total duration, mode, delay, complete time, frame rate and animation type. The watermark
 * placement fields come from the parent class, including hue, which this class writes. Nothing is
 * checked or derived; whoever fills it sets each field it needs before the object is handed on.
 */
package com.talrovo.animatedlogotxtphoto.video_service;

/**
 * Everything one export needs: the paths, the watermark placement it inherits and the transition
 * timing.
 */
public class Avl_VideoProperty extends Avl_WatermarkProperty {

    /**
     * Each path stays null and each number 0 until its setter is called.
     */
    private String source_Path;
    private String watermark_path;
    private String dest_path;
    private int total_duration;
    private int mode;
    private int delay;
    private int complete_time;
    /**
     * A float, so a fractional frame rate can be kept.
     */
    private float fps;
    private int anim_type;

    public String getSource_Path() {
        return source_Path;
    }

    public void setSource_Path(String source_Path) {
        this.source_Path = source_Path;
    }

    public String getWatermark_path() {
        return watermark_path;
    }

    public void setWatermark_path(String watermark_path) {
        this.watermark_path = watermark_path;
    }

    public String getDest_path() {
        return dest_path;
    }

    public void setDest_path(String dest_path) {
        this.dest_path = dest_path;
    }

    /**
     * Writes the hue field declared in the parent class, which therefore has to be visible to
     * subclasses.
     */
    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(int complete_time) {
        this.complete_time = complete_time;
    }

    public float getFps() {
        return fps;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public int getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(int anim_type) {
        this.anim_type = anim_type;
    }
}

package com.talrovo.animatedlogotxtphoto.video_service;

/**
 * Everything one export needs: the paths, the watermark placement and the transition timing.
 */
public class Avl_VideoProperty {

    private String source_Path;
    private String watermark_path;
    private String dest_path;
    private float pos_x;
    private float pos_y;
    private float width;
    private float height;
    private float rotation;
    private float rotation_y;
    private int hue;
    private int saturation_prog;
    private int brightnes_prog;
    private float transparency;
    private int diff_x;
    private int diff_y;
    private int total_duration;
    private int mode;
    private int delay;
    private int complete_time;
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

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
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

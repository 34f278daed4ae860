package com.talrovo.animatedlogotxtphoto.create;

/**
 * A watermark template: a saved one (TYPE "USER", its ratio, the size of the canvas its components
 * were placed on, and the picture file its background is drawn from, "" for none), or a built-in
 * image (isGallery, with TEMPLATE_ID holding its drawable resource id).
 */
public class Avl_TemplateInfo {

    public boolean isGallery;
    private int TEMPLATE_ID;
    private String TYPE = "";
    private String RATIO = "";
    private float CANVAS_WIDTH;
    private float CANVAS_HEIGHT;
    private String BACKGROUND_PATH = "";

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String RATIO) {
        this.RATIO = RATIO;
    }

    public float getCANVAS_WIDTH() {
        return CANVAS_WIDTH;
    }

    public void setCANVAS_WIDTH(float CANVAS_WIDTH) {
        this.CANVAS_WIDTH = CANVAS_WIDTH;
    }

    public float getCANVAS_HEIGHT() {
        return CANVAS_HEIGHT;
    }

    public void setCANVAS_HEIGHT(float CANVAS_HEIGHT) {
        this.CANVAS_HEIGHT = CANVAS_HEIGHT;
    }

    public String getBACKGROUND_PATH() {
        return BACKGROUND_PATH;
    }

    public void setBACKGROUND_PATH(String BACKGROUND_PATH) {
        this.BACKGROUND_PATH = BACKGROUND_PATH;
    }
}

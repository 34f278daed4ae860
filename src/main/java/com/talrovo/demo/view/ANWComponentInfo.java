/*
 * Carries one sticker layer between storage and ANWResizableStickerView. setComponentInfo reads
 * the position, size, rotation, image path, colour mode, colour, hue and opacity from it.
 * getComponentInfo writes those same fields back from the live view and returns this same object.
 * The view never reads or writes the remaining fields, so they pass through unchanged. String
 * fields start as empty strings, not null, so their getters return non-null until a setter stores
 * null.
 */
package com.talrovo.demo.view;

/**
 * One placed layer of a watermark: where it stands on its parent, how big and turned it is, the
 * image it shows (RES_ID: a file path or an asset path) and how it is tinted and faded.
 */
public class ANWComponentInfo {

    private int COMP_ID;
    private int TEMPLATE_ID;
    /**
     * The view's x in its parent as given to setX, which is the left edge of the whole view
     * including its 25dp frame, not the edge of the image.
     */
    private float POS_X;
    private float POS_Y;
    /**
     * Layout width in px, with the frame counted on both sides, so the image box is WIDTH minus 2
     * × 25dp; for example, 105 px leaves 105 − 50 px at density 1.
     */
    private int WIDTH;
    private int HEIGHT;
    /**
     * Degrees from View.getRotation, turned about the view's centre.
     */
    private float ROTATION;
    private float Y_ROTATION;
    private String RES_ID = "";
    private String TYPE = "";
    private int ORDER;
    /**
     * "white" makes the view fill the image with STC_COLOR; any other value shows the image
     * hue-turned by STC_HUE.
     */
    private String COLORTYPE = "";
    /**
     * Opacity on a 0..100 scale, which the view maps to alpha as value × 255 / 100, so 40 gives
     * 102.
     */
    private int STC_OPACITY;
    /**
     * Used as the add colour of a LightingColorFilter whose multiply is 0, so every pixel takes
     * this RGB and keeps only its own alpha.
     */
    private int STC_COLOR;
    /**
     * Hue turn in degrees; 0 and 1 apply no filter.
     */
    private int STC_HUE;
    private String FIELD_TWO = "";
    private int XRotateProg;
    private int YRotateProg;
    private int ZRotateProg;
    private int ScaleProg;
    private String STKR_PATH = "";

    public int getCOMP_ID() {
        return COMP_ID;
    }

    public void setCOMP_ID(int COMP_ID) {
        this.COMP_ID = COMP_ID;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public int getXRotateProg() {
        return XRotateProg;
    }

    public void setXRotateProg(int XRotateProg) {
        this.XRotateProg = XRotateProg;
    }

    public int getYRotateProg() {
        return YRotateProg;
    }

    public void setYRotateProg(int YRotateProg) {
        this.YRotateProg = YRotateProg;
    }

    public int getZRotateProg() {
        return ZRotateProg;
    }

    public void setZRotateProg(int ZRotateProg) {
        this.ZRotateProg = ZRotateProg;
    }

    public int getScaleProg() {
        return ScaleProg;
    }

    public void setScaleProg(int ScaleProg) {
        this.ScaleProg = ScaleProg;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }
}

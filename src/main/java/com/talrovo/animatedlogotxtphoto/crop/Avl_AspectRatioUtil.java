package com.talrovo.animatedlogotxtphoto.crop;

/**
 * Width and height of a crop window from its other side and an aspect ratio (width / height).
 */
class Avl_AspectRatioUtil {

    /**
     * Height that gives a window from left to right the ratio. Example: 160 wide at 4:3 gives 120.
     */
    static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }

    /**
     * Width that gives a window from top to bottom the ratio. Example: 120 high at 4:3 gives 160.
     */
    static float calculateWidth(float top, float bottom, float targetAspectRatio) {
        return (bottom - top) * targetAspectRatio;
    }
}

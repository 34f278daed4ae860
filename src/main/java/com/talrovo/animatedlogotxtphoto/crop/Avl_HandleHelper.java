package com.talrovo.animatedlogotxtphoto.crop;

import android.graphics.Rect;

/**
 * Base of the controllers that move the crop window's edges while a handle is dragged.
 */
abstract class Avl_HandleHelper {

    /**
     * The edges this handle moves. Null where the handle moves no edge in that direction, as for
     * the left and right handles, which have no horizontal edge.
     */
    private final Avl_Edge mHorizontalEdge;
    private final Avl_Edge mVerticalEdge;

    Avl_HandleHelper(Avl_Edge horizontalEdge, Avl_Edge verticalEdge) {
        mHorizontalEdge = horizontalEdge;
        mVerticalEdge = verticalEdge;
    }

    /**
     * Moves the crop window's edges for a touch at (x, y), keeping width / height at
     * targetAspectRatio and the window inside imageRect. snapRadius is the distance in pixels
     * within which an edge snaps to the image's side.
     */
    abstract void updateCropWindow(float x,
                                   float y,
                                   float targetAspectRatio,
                                   Rect imageRect,
                                   float snapRadius);
}

/*
 * Lets the user drag the left or right edge of the crop window while keeping the window at a
 * target aspect ratio. The coordinates live on the shared Avl_Edge constants, so each step reads
 * and writes the same state other handles use. The dragged edge moves first; then top and bottom
 * are resized evenly about their center to match the new width. If top or bottom then crosses the
 * image margin, and the dragged edge's check on moving it allows it, that edge snaps to the image
 * and the opposite one shifts with it.
 */
package com.talrovo.animatedlogotxtphoto.crop;

import android.graphics.Rect;

/**
 * Controller to handle dragging the left and right edges of the crop window.
 */
class Avl_VerticalHandleHelper extends Avl_HandleHelper {

    // Member Variables ////////////////////////////////////////////////////////////////////////////

    private Avl_Edge mEdge;

    // Constructor /////////////////////////////////////////////////////////////////////////////////

    Avl_VerticalHandleHelper(Avl_Edge edge) {

        super(null, edge);
        mEdge = edge;
    }

    /**
     * Updates the crop window by directly changing the Edge position.
     */
    @Override
    public void updateCropWindow(
            float x,
            float y,
            float targetAspectRatio,
            Rect imageRect,
            float snapRadius) {

        // Moves only the dragged edge; the height is then derived from the resulting width.
        mEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        float left = Avl_Edge.LEFT.getCoordinate();
        float top = Avl_Edge.TOP.getCoordinate();
        float right = Avl_Edge.RIGHT.getCoordinate();
        float bottom = Avl_Edge.BOTTOM.getCoordinate();

        float targetHeight = Avl_AspectRatioUtil.calculateHeight(left, right, targetAspectRatio);
        float currentHeight = bottom - top;
        // Half the height change goes to each side so the vertical center stays put; e.g. target
        // 200 and current 160 give 20, moving top up 20 and bottom down 20.
        float difference = (targetHeight - currentHeight) / 2;

        top -= difference;
        bottom += difference;
        Avl_Edge.TOP.setCoordinate(top);
        Avl_Edge.BOTTOM.setCoordinate(bottom);

        boolean topOutsideBounds = Avl_Edge.TOP.isOutsideMargin(imageRect, snapRadius);
        // Snaps only when the dragged edge's check on moving top to the image rect reports it
        // stays in bounds.
        if (topOutsideBounds && !mEdge.isNewRectangleOutOfBounds(Avl_Edge.TOP, imageRect, targetAspectRatio)) {

            float offset = Avl_Edge.TOP.snapToRect(imageRect);

            // Shifts bottom by the opposite of top's snap offset, then recomputes the dragged edge
            // so the aspect ratio holds again.
            Avl_Edge.BOTTOM.offset(-offset);
            mEdge.adjustCoordinate(targetAspectRatio);
        }

        boolean bottomOutsideBounds = Avl_Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius);
        if (bottomOutsideBounds && !mEdge.isNewRectangleOutOfBounds(Avl_Edge.BOTTOM, imageRect, targetAspectRatio)) {

            float offset = Avl_Edge.BOTTOM.snapToRect(imageRect);

            Avl_Edge.TOP.offset(-offset);
            mEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}

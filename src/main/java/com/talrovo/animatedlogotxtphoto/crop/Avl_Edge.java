package com.talrovo.animatedlogotxtphoto.crop;

import android.graphics.Rect;

/**
 * The four edges of the one crop window. Each constant holds its own coordinate: x for LEFT and
 * RIGHT, y for TOP and BOTTOM. The order matters: opposite edges are two apart.
 */
enum Avl_Edge {

    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private float mCoordinate;

    float getCoordinate() {
        return mCoordinate;
    }

    void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    /**
     * Moves the edge by distance: right or down when positive.
     */
    void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * Moves the edge to the touch: LEFT and RIGHT take x, TOP and BOTTOM take y. A touch within
     * snapRadius of the image's side on this edge's side, or past it, puts the edge on that side.
     * The ratio is not needed here: the caller sets the other edges from it afterwards.
     */
    void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        mCoordinate = (this == LEFT || this == RIGHT) ? x : y;
        if (isOutsideMargin(imageRect, snapRadius)) {
            snapToRect(imageRect);
        }
    }

    /**
     * Sets this edge from the other three so that width / height equals aspectRatio. The opposite
     * edge stays where it is.
     */
    void adjustCoordinate(float aspectRatio) {
        mCoordinate = fromRatio(LEFT.getCoordinate(), TOP.getCoordinate(), RIGHT.getCoordinate(),
                BOTTOM.getCoordinate(), aspectRatio);
    }

    /**
     * True when the edge lies past the rect's side on its side, or inside it by less than margin.
     */
    boolean isOutsideMargin(Rect rect, float margin) {
        float inside = (this == LEFT || this == TOP)
                ? mCoordinate - sideOf(rect)
                : sideOf(rect) - mCoordinate;
        return inside < margin;
    }

    /**
     * Tells whether the window would leave imageRect, or turn empty, if edge were put on the
     * image's side, the edge opposite it moved back by the same distance, and this edge then set
     * from the ratio. Nothing is moved.
     */
    boolean isNewRectangleOutOfBounds(Avl_Edge edge, Rect imageRect, float aspectRatio) {
        float[] window = {
                LEFT.getCoordinate(), TOP.getCoordinate(), RIGHT.getCoordinate(), BOTTOM.getCoordinate()
        };

        float move = edge.sideOf(imageRect) - window[edge.ordinal()];
        window[edge.ordinal()] += move;
        window[(edge.ordinal() + 2) % 4] -= move;
        window[ordinal()] = fromRatio(window[0], window[1], window[2], window[3], aspectRatio);

        return window[0] < imageRect.left || window[1] < imageRect.top
                || window[2] > imageRect.right || window[3] > imageRect.bottom
                || window[2] <= window[0] || window[3] <= window[1];
    }

    /**
     * Puts the edge on the rect's side on this edge's side. Returns the distance moved, positive
     * when it moved right or down.
     */
    float snapToRect(Rect rect) {
        float old = mCoordinate;
        mCoordinate = sideOf(rect);
        return mCoordinate - old;
    }

    private float sideOf(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /**
     * Where this edge goes for the ratio when the other three are at the given coordinates.
     */
    private float fromRatio(float left, float top, float right, float bottom, float aspectRatio) {
        switch (this) {
            case LEFT:
                return right - Avl_AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
            case TOP:
                return bottom - Avl_AspectRatioUtil.calculateHeight(left, right, aspectRatio);
            case RIGHT:
                return left + Avl_AspectRatioUtil.calculateWidth(top, bottom, aspectRatio);
            default:
                return top + Avl_AspectRatioUtil.calculateHeight(left, right, aspectRatio);
        }
    }
}

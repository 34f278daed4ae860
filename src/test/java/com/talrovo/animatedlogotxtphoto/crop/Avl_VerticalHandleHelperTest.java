/*
 * Tests dragging a side edge of the crop window. Avl_Edge constants hold shared static
 * coordinates, so each test first sets all four edges through window() and then reads them back
 * after Avl_VerticalHandleHelper.updateCropWindow. The helper moves the dragged edge to x, then
 * sets the height from the new width at 4:3 about the old vertical centre. It snaps an edge that
 * lands within the snap radius of the image, and shrinks the window when the new height would
 * leave the image.
 */
package com.talrovo.animatedlogotxtphoto.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dragging a side edge of the crop window through Avl_VerticalHandleHelper, on a 400x300
 * image with a 4:3 window and a 10px snap radius.
 */
@RunWith(RobolectricTestRunner.class)
public class Avl_VerticalHandleHelperTest {

    private static final float RATIO = 4f / 3f;
    private static final float SNAP = 10f;
    private final Rect image = new Rect(0, 0, 400, 300);

    /**
     * The edges are static enum state that carries between tests, so every test sets all four
     * before dragging.
     */
    private static void window(float left, float top, float right, float bottom) {
        Avl_Edge.LEFT.setCoordinate(left);
        Avl_Edge.TOP.setCoordinate(top);
        Avl_Edge.RIGHT.setCoordinate(right);
        Avl_Edge.BOTTOM.setCoordinate(bottom);
    }

    private static float width() {
        return Avl_Edge.RIGHT.getCoordinate() - Avl_Edge.LEFT.getCoordinate();
    }

    private static float height() {
        return Avl_Edge.BOTTOM.getCoordinate() - Avl_Edge.TOP.getCoordinate();
    }

    private void assertInsideImage() {
        assertTrue(Avl_Edge.LEFT.getCoordinate() >= image.left);
        assertTrue(Avl_Edge.TOP.getCoordinate() >= image.top);
        assertTrue(Avl_Edge.RIGHT.getCoordinate() <= image.right);
        assertTrue(Avl_Edge.BOTTOM.getCoordinate() <= image.bottom);
    }

    @Test
    public void dragRightEdgeWidensAndGrowsHeightEvenly() {
        window(100, 100, 220, 190);

        new Avl_VerticalHandleHelper(Avl_Edge.RIGHT).updateCropWindow(260, 150, RATIO, image, SNAP);

        assertEquals(100, Avl_Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(260, Avl_Edge.RIGHT.getCoordinate(), 0.01f);
        // 160 wide at 4:3 is 120 high: 15 more above and 15 more below.
        assertEquals(85, Avl_Edge.TOP.getCoordinate(), 0.01f);
        assertEquals(205, Avl_Edge.BOTTOM.getCoordinate(), 0.01f);
    }

    @Test
    public void dragNearImageSideSnapsToIt() {
        window(100, 100, 220, 190);

        // x=6 is within 10 of image.left 0 and snaps there. The width becomes 220, so the height
        // becomes 165 about the old centre of 145.
        new Avl_VerticalHandleHelper(Avl_Edge.LEFT).updateCropWindow(6, 150, RATIO, image, SNAP);

        assertEquals(image.left, Avl_Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(RATIO, width() / height(), 0.001f);
        // The old centre is (100+190)/2 = 145.
        assertEquals(145, (Avl_Edge.TOP.getCoordinate() + Avl_Edge.BOTTOM.getCoordinate()) / 2, 0.01f);
    }

    @Test
    public void dragThatWouldPushTopOrBottomOutKeepsWindowInside() {
        // Near the top: 240 wide would need top at -25, so the window is shrunk onto the image top.
        window(100, 20, 220, 110);
        // The right edge at 340 gives a width of 240 and a height of 180 about centre 65, putting
        // the top at -25, so the window is pinned to the top.
        new Avl_VerticalHandleHelper(Avl_Edge.RIGHT).updateCropWindow(340, 65, RATIO, image, SNAP);

        assertEquals(image.top, Avl_Edge.TOP.getCoordinate(), 0.01f);
        assertEquals(100, Avl_Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(RATIO, width() / height(), 0.001f);
        assertInsideImage();

        // Near the bottom, dragging the left edge.
        window(180, 190, 300, 280);
        // The left edge at 60 gives a width of 240 and a height of 180 about centre 235, putting
        // the bottom at 325, past 300, so the window is pinned to the bottom.
        new Avl_VerticalHandleHelper(Avl_Edge.LEFT).updateCropWindow(60, 235, RATIO, image, SNAP);

        assertEquals(image.bottom, Avl_Edge.BOTTOM.getCoordinate(), 0.01f);
        assertEquals(300, Avl_Edge.RIGHT.getCoordinate(), 0.01f);
        assertEquals(RATIO, width() / height(), 0.001f);
        assertInsideImage();
    }
}

/*
 * Tests ANWResizableStickerView inside a 1000x1000 RelativeLayout. The sticker starts at
 * (100,100), 200x200, showing a blue 40x40 PNG. A dynamic proxy stands in for TouchEventListener
 * and records each callback name in calls. gesture() sends a down, moves and an up through the
 * parent and then lays it out again. The first test checks the callback order and the
 * ANWComponentInfo left after a drag, a resize and a rotation. The second checks that a preview
 * sticker ignores touches and how the colour type and alpha change the drawn pixel.
 */
package com.talrovo.demo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ANWResizableStickerViewTest {

    /**
     * Names of the listener methods called, in order; cleared between gestures.
     */
    private final List<String> calls = new ArrayList<>();
    private RelativeLayout parent;
    private ANWResizableStickerView sticker;
    private float m;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 25dp in pixels, truncated to an int; the corner handles sit m/2 in from each corner of
        // the view.
        m = (int) (25 * context.getResources().getDisplayMetrics().density);
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File png = new File(context.getCacheDir(), "wm.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ANWComponentInfo info = new ANWComponentInfo();
        info.setPOS_X(100);
        info.setPOS_Y(100);
        info.setWIDTH(200);
        info.setHEIGHT(200);
        info.setRES_ID(png.getPath());
        info.setCOLORTYPE("colored");
        info.setSTC_OPACITY(100);
        parent = new RelativeLayout(context);
        sticker = new ANWResizableStickerView(context);
        sticker.setComponentInfo(info);
        // Gives the sticker the layout size whose centre lines, at 500, trigger the onCenter
        // callbacks.
        sticker.setMainLayoutWH(1000, 1000);
        parent.addView(sticker);
        sticker.setOnTouchCallbackListener((ANWResizableStickerView.TouchEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ANWResizableStickerView.TouchEventListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // Measures and lays out the parent so the sticker has its size before any touch.
        layout();
    }

    private void layout() {
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 1000, 1000);
    }

    /** Sends a down, moves and an up through the parent, as a finger would. */
    private boolean gesture(float... xy) {
        // All events share one down time, and their event times step forward by the loop index.
        long t = SystemClock.uptimeMillis();
        boolean handled = false;
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            // Only the down and move results count; the up's return value is ignored.
            handled |= parent.dispatchTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0);
        parent.dispatchTouchEvent(up);
        up.recycle();
        // Lays out again so the sticker's new position and size apply before the next gesture or
        // read.
        layout();
        return handled;
    }

    @Test
    public void dragResizeAndTurnReachComponentInfo() {
        // Drag by the middle; the centre passes each centre line of the 1000 x 1000 layout.
        gesture(200, 200, 300, 300, 500, 700, 700, 500, 500, 500);
        assertEquals(Arrays.asList("onTouchDown", "onTouchMove", "onOtherXY", "onTouchMove", "onCenterX",
                "onTouchMove", "onCenterY", "onTouchMove", "onCenterXY", "onTouchUp"), calls);
        ANWComponentInfo info = sticker.getComponentInfo();
        assertEquals(400f, info.getPOS_X(), 0.01f);
        assertEquals(400f, info.getPOS_Y(), 0.01f);

        // The bottom-right handle pulled twice as far from the centre doubles the size about it.
        calls.clear();
        // The sticker now spans 400 to 600, so the bottom-right handle centre is at 600 - m/2.
        float h = 600 - m / 2;
        // The handle ends twice as far from the centre at 500, so the size grows from 200 to 400
        // about that centre, and the position becomes 500 - 200 = 300.
        gesture(h, h, 500 + 2 * (h - 500), 500 + 2 * (h - 500));
        assertEquals(Arrays.asList("onScaleDown", "onScaleMove", "onScaleUp"), calls);
        info = sticker.getComponentInfo();
        assertEquals(400, info.getWIDTH());
        assertEquals(400, info.getHEIGHT());
        assertEquals(300f, info.getPOS_X(), 0.01f);
        assertEquals(300f, info.getPOS_Y(), 0.01f);
        assertEquals(400, sticker.getWidth());

        // The top-right handle (at -45 degrees from the centre) taken to the right turns it 45.
        calls.clear();
        // The sticker spans 300 to 700, so its top-right handle is up and to the right of the
        // centre (500,500), at -45 degrees. Moving it to (800,500), which is at 0 degrees, turns
        // the sticker by 45.
        gesture(700 - m / 2, 300 + m / 2, 800, 500);
        assertEquals(Arrays.asList("onRotateDown", "onRotateMove", "onRotateUp"), calls);
        assertEquals(45f, sticker.getComponentInfo().getROTATION(), 0.01f);

        // Dragging the turned sticker still follows the finger in the parent's coordinates.
        gesture(500, 500, 520, 530);
        assertEquals(320f, sticker.getComponentInfo().getPOS_X(), 0.01f);
        assertEquals(330f, sticker.getComponentInfo().getPOS_Y(), 0.01f);
        assertEquals(400, sticker.getComponentInfo().getWIDTH());
    }

    @Test
    public void previewIgnoresTouchesAndTintFollowsColourType() {
        sticker.setBorderVisibility(false);
        sticker.setDefaultTouchListener(false);
        // No view handles the down or the moves, so the position stays at 100 and no callbacks
        // arrive.
        assertFalse(gesture(200, 200, 400, 400));
        assertEquals(100f, sticker.getComponentInfo().getPOS_X(), 0.01f);
        assertFalse(sticker.getBorderVisbilty());
        assertEquals(0, calls.size());

        // With the colored type the image keeps its own blue.
        assertEquals(Color.BLUE, centrePixel());
        sticker.setColorType("white");
        // The white type draws the image in the colour set here.
        sticker.setColor(Color.RED);
        assertEquals(Color.RED, centrePixel());
        sticker.setColorType("colored");
        // Alpha 50 of 100 gives about 127. The colour channels stay blue, as the OR with full
        // alpha shows.
        sticker.setAlphaProg(50);
        int faded = centrePixel();
        assertEquals(Color.BLUE, faded | 0xFF000000);
        assertEquals(127, Color.alpha(faded), 2);
    }

    private int centrePixel() {
        // The same size as the sticker's 200x200 view, so (100,100) is its centre.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(b));
        return b.getPixel(100, 100);
    }
}

/*
 * Checks that Avl_TranslateAnim freezes its x offset while paused. After resume, it goes on from
 * the frozen point instead of jumping ahead by the paused time.
 */
package com.talrovo.animatedlogotxtphoto;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Avl_TranslateAnimTest {

    /**
     * Runs one frame at the given time and returns its x translation.
     */
    private static float x(Avl_TranslateAnim anim, long time) {
        Transformation t = new Transformation();
        anim.getTransformation(time, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        return v[Matrix.MTRANS_X];
    }

    @Test
    public void holdsStillWhilePausedAndGoesOnFromThere() {
        Avl_TranslateAnim anim = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 1000,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.initialize(10, 10, 100, 100);
        // The first frame fixes the start at 5000 ms, so with 1000 px over 1000 ms linear, 5300
        // gives 300.
        x(anim, 5000);
        assertEquals(300f, x(anim, 5300), 0.5f);

        anim.pause();
        assertEquals(320f, x(anim, 5320), 0.5f);
        assertEquals(320f, x(anim, 9000), 0.5f);

        // After resume, the first frame at 9100 still gives 320, and 100 ms later it gives 420, so
        // motion restarts from that first frame.
        anim.resume();
        assertEquals(320f, x(anim, 9100), 0.5f);
        assertEquals(420f, x(anim, 9200), 0.5f);
    }
}

/*
 * Passes a click to onClicked only if more time than the delay has passed since the last accepted
 * click, and drops it otherwise; the wrap methods adapt a plain listener. The last-click time is
 * static, so all debounced listeners in the app share one window.
 */
package com.talrovo.animatedlogotxtphoto.video;

import android.os.SystemClock;
import android.view.View;

public abstract class Avl_DebouncedOnClickListener implements View.OnClickListener {
    private static final long DEFAULT_MIN_DELAY = 500; // 500 ms
    private long delay;
    /**
     * Static and so shared: a click accepted by any instance blocks every instance until the delay
     * passes.
     */
    private static long lastTime;

    public Avl_DebouncedOnClickListener() {
        delay = DEFAULT_MIN_DELAY;
    }

    public Avl_DebouncedOnClickListener(long minDelay) {
        delay = minDelay;
    }

    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        // The check is strictly greater than: with 500 ms, a click exactly 500 ms after the last
        // accepted one is dropped and one at 501 ms passes.
        if (time - lastTime > delay) {
            onClicked(v);
            // Set only after an accepted click, so dropped clicks do not extend the window.
            lastTime = time;
        }
    }

    public abstract void onClicked(View v);

    public static Avl_DebouncedOnClickListener wrap(final View.OnClickListener listener) {
        return new Avl_DebouncedOnClickListener() {
            @Override
            public void onClicked(View v) {
                listener.onClick(v);
            }
        };
    }

    public static Avl_DebouncedOnClickListener wrap(final View.OnClickListener listener, long delay) {
        return new Avl_DebouncedOnClickListener(delay) {
            @Override
            public void onClicked(View v) {
                listener.onClick(v);
            }
        };
    }
}

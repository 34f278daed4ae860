/*
 * Click listener that drops any click arriving within 1000 ms of the previous one and forwards the
 * rest to onSingleClick.
 */
package com.talrovo.animatedlogotxtphoto.interfaces;

import android.os.SystemClock;
import android.view.View;

public abstract class Avl_OnSingleClickListener implements View.OnClickListener {
    //double click disable
    private static final long MIN_CLICK_INTERVAL=1000;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime=SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        // The time is stored even for dropped clicks, so tapping steadily faster than once a
        // second keeps every later tap ignored.
        mLastClickTime=currentClickTime;

        if(elapsedTime<=MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}

package com.talrovo.animatedlogotxtphoto;

import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;

/**
 * Translate animation that can be held where it is and later go on from there. The time spent
 * paused is taken off the clock the animation is given.
 */
public class Avl_TranslateAnim extends TranslateAnimation {

    private boolean mPaused;
    // Animation time at which the pause took hold, -1 when not paused.
    private long mPausedAt = -1;
    // Total time spent paused so far.
    private long mPausedTotal;

    public Avl_TranslateAnim(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (mPaused) {
            if (mPausedAt < 0) {
                mPausedAt = currentTime;
            }
            return super.getTransformation(mPausedAt - mPausedTotal, outTransformation);
        }
        if (mPausedAt >= 0) {
            mPausedTotal += currentTime - mPausedAt;
            mPausedAt = -1;
        }
        return super.getTransformation(currentTime - mPausedTotal, outTransformation);
    }

    /**
     * Holds the animation at the point of its next frame.
     */
    public void pause() {
        mPaused = true;
    }

    /**
     * Goes on from where pause() held it.
     */
    public void resume() {
        mPaused = false;
    }
}

/*
 * Makes the text it covers use one typeface for drawing and for measuring alike.
 */
package com.talrovo.animatedlogotxtphoto.utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws and measures its text in the given typeface.
 */
public class Avl_CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public Avl_CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Setting the typeface in both the draw and the measure state makes line widths come from
        // the same glyphs that are drawn.
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }
}

/*
 * Region decoder contract: init opens a Uri and returns a Point, then decodeRegion reads
 * rectangles at a sample size until recycle releases it.
 */
package com.talrovo.animatedlogotxtphoto.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface Avl_ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect rect, int sampleSize);

    boolean isReady();

    void recycle();
}

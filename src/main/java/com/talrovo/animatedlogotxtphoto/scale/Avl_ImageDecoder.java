/*
 * Decodes the whole image at a Uri into a Bitmap and throws on failure.
 */
package com.talrovo.animatedlogotxtphoto.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface Avl_ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}

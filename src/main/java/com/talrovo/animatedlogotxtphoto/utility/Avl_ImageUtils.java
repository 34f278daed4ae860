/*
 * Static bitmap helpers and one video export routine. Decoding works in two passes: a bounds-only
 * decode, then a subsampled decode whose sample size comes from getClosestResampleSize, followed
 * by one createBitmap call that applies a getResampling scale and any EXIF rotation. Other helpers
 * crop, mask, tile, fill, rotate and resize bitmaps, or wrap text in a typeface span.
 * executeAddWmCommand1 builds an FFmpeg argument array that overlays a watermark image on a video,
 * registers a log callback that turns FFmpeg's reported time into a percentage, and starts the
 * executeCommand task, which runs FFmpeg, copies the result and opens the preview. The three
 * static fields carry progress state between the log callback and that task, and every export
 * shares them.
 */
package com.talrovo.animatedlogotxtphoto.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.activity.Avl_MyPreviewActivity;
import com.talrovo.animatedlogotxtphoto.video.Avl_TransitionMode;
import com.talrovo.animatedlogotxtphoto.video_service.Avl_VideoProperty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Avl_ImageUtils {
    /**
     * Becomes true once a progress reading above 80 percent has been seen. It is the only way a
     * later reading over 100 can turn into a displayed 100. It is set back to false each time an
     * export starts.
     */
    private static boolean ENABLE100;
    /**
     * Expected export duration, taken from the property's total duration and used as the divisor
     * for the time parsed from FFmpeg's log. That parsed time is minutes times 60 plus seconds, so
     * the percentage only means something when this value is also in seconds. It is reset to 0
     * after a successful export.
     */
    private static int LENGHT;
    /**
     * Last progress percentage pushed to the dialog, kept between 0 and 100 by the callback. When
     * a log line cannot be parsed, the dialog gets this previous value again.
     */
    private static int PROGPER;

    /**
     * Returns null on OutOfMemoryError. IOException from opening the descriptor propagates to the
     * caller. The descriptor is opened read-only and closed by the try-with-resources.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxSize, float minSize) throws IOException {
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Options opts = new Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            Options decodeOpts = new Options();
            // The larger of the two limits, truncated to int, caps both sides. For maxSize 1080.7
            // and minSize 720, MAX_SIZE is 1080.
            int MAX_SIZE = (int) (maxSize > minSize ? maxSize : minSize);
            // Example: a 4000x3000 image with MAX_SIZE 1000 gets sample size 4 and decodes near
            // 1000x750, so no extra scaling is needed afterwards.
            decodeOpts.inSampleSize = getClosestResampleSize(opts.outWidth, opts.outHeight, MAX_SIZE);
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOpts);
            int rotation;
            Matrix mat = new Matrix();
            // Subsampling alone can leave the bitmap above the limit. For a 1200x900 decode with
            // MAX_SIZE 1000, getResampling gives 1000x750, so both axes are scaled by about 0.833.
            if (bitmap.getWidth() > MAX_SIZE || bitmap.getHeight() > MAX_SIZE) {
                Options opts2 = getResampling(bitmap.getWidth(), bitmap.getHeight(), MAX_SIZE);
                mat.postScale(((float) opts2.outWidth) / ((float) bitmap.getWidth()), ((float) opts2.outHeight) / ((float) bitmap.getHeight()));
            }
            // The file path is needed only for the EXIF lookup. When the content provider has no
            // path, getRealPathFromURI falls back to the URI's own path or string.
            String imagePath = getRealPathFromURI(uri, context);
            // The SDK string is parsed as an integer, and only versions above 4 get EXIF rotation
            // added to the matrix.
            if (new Integer(Build.VERSION.SDK).intValue() > 4) {
                rotation = Avl_ExifUtils.getExifRotation(imagePath);
                if (rotation != 0) {
                    mat.postRotate(rotation);
                }
            }
            // Scale and rotation are applied together in one filtered copy, with the scale first
            // because it was posted first.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            return rotatedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    /*
     * This method returns the resampled image but it also rotates the
     * image to the angle/rotation that the image needs to be rotated to.
     */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context, int size) throws IOException {
        // Any exception from resampleImage, including a path that does not decode, is printed and
        // turns into a null result.
        String imgPath = getRealPathFromURI(uri, context);
        Bitmap bitmap = null;
        try {
            bitmap = resampleImage(imgPath, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*
     * This method returns the resampled image but it also rotates the
     * image to the angle/rotation that the image needs to be rotated to.
     */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context) throws IOException {
        // Uses the display's width as the size limit. If resampling fails, the catch below
        // replaces the null result.
        String imgPath = getRealPathFromURI(uri, context);
        Bitmap bitmap = null;
        try {
            // The default display's width in pixels becomes MAX_SIZE, so the image's longer side
            // is capped at the screen width.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            bitmap = resampleImage(imgPath, width);
        } catch (Exception e) {
            e.printStackTrace();

            // After a failed resample, the given URI is decoded at full size through MediaStore.
            bitmap = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(), uri);
        }
        return bitmap;
    }


    /*
     * This method resamples the image to a given MAX_SIZE parameter,
     * so that image's uneccsesary quality that is over the needed size
     * to be displayed can be disposed of
     */
    public static Bitmap resampleImage(String path, int MAX_SIZE) throws Exception {
        // First decode with inJustDecodeBounds fills only outWidth and outHeight, so no pixel
        // memory is allocated before the sample size is known.
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        Options decodeOpts = new Options();
        // The decoder may round a non-power-of-two sample size down to a power of two. That is one
        // reason the result can still exceed MAX_SIZE and is checked again below.
        decodeOpts.inSampleSize = getClosestResampleSize(opts.outWidth, opts.outHeight, MAX_SIZE);
        // When the file cannot be decoded, bit is null and the following size check throws.
        // Callers receive that as an Exception.
        Bitmap bit = BitmapFactory.decodeFile(path, decodeOpts);
        // Check if we still need to scale it down
        Matrix mat = new Matrix();
        // Example: a 3000x2000 file with MAX_SIZE 800 gets sample size 3 and decodes to 1000x667.
        // getResampling then gives 800x534, so the scale factors are 0.8 and about 0.8006.
        if (bit.getWidth() > MAX_SIZE || bit.getHeight() > MAX_SIZE) {
            Options opts2 = getResampling(bit.getWidth(), bit.getHeight(), MAX_SIZE);
            float scaleX = (float) opts2.outWidth / bit.getWidth();
            float scaleY = (float) opts2.outHeight / bit.getHeight();
            mat.postScale(scaleX, scaleY);

        }
        int rotation;
        // EXIF orientation is read from the same path and posted after the scale, so the rotation
        // acts on the already scaled image.
        if ((new Integer(Build.VERSION.SDK)).intValue() > 4) {
            rotation = Avl_ExifUtils.getExifRotation(path);
            if (rotation != 0)
                mat.postRotate(rotation);
        }
        // Replaces the decoded bitmap with a filtered copy that has both transforms applied.
        bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), mat, true);
        return bit;
    }

    /*
     * Find a nice height/width ;)
     */
    public static Options getResampling(int cx, int cy, int max) {
        // Scales the longer side to exactly max and the other side in proportion, rounding half
        // up. Example: 3000x2000 with max 800 gives a scale of about 0.2667 and a result of
        // 800x533. Square inputs use the width branch. Only the outWidth and outHeight fields of
        // the returned Options carry meaning.
        float scaleVal = 1.0f;
        Options bfo = new Options();
        if (cx > cy) {
            scaleVal = max / (float) cx;
        } else if (cy > cx) {
            scaleVal = max / (float) cy;
        } else {
            scaleVal = max / (float) cx;
        }
        bfo.outWidth = (int) (cx * scaleVal + 0.5f);
        bfo.outHeight = (int) (cy * scaleVal + 0.5f);
        return bfo;
    }

    /*
     * In the method above, we try to get a scale value somewhere
     * in the middle of the image, here we try to find the best
     */
    public static int getClosestResampleSize(int cx, int cy, int maxDim) {
        // Computes floor(longer side / maxDim) by counting up, but never returns less than 1.
        // Example: 4000 and 1000 give 4, since 5000 is the first product above 4000. A 999-pixel
        // image gives 0, which becomes 1.
        int max = Math.max(cx, cy);
        int resample = Integer.MAX_VALUE;
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (i * maxDim > max) {
                resample = i - 1;
                break;
            }
        }
        if (resample > 0) {
            return resample;
        }
        return 1;
    }

    /*
     * returns dims of the bitmap type
     */
    public static Options getBitmapDims(String path) throws Exception {
        // Bounds-only decode: the returned Options hold the image's outWidth and outHeight, and no
        // bitmap is created.
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    /**
     * Resolves a content URI to a file path through the provider's DATA column. When query returns
     * no cursor, the URI's path component is used. Any exception, such as an empty cursor or a
     * missing column, returns the whole URI string instead.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null)) {
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                // Only the first row is read, because a single-item URI is expected.
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imageUrl = cursor.getString(column_index);
                return imageUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return contentUri.toString();
        }
    }

    /**
     * Null input gives null. Scaling uses no filtering and does not keep the aspect ratio: both
     * target sizes are applied as given.
     */
    public static Bitmap resizeBitmap(Context ctx, Bitmap bm, int newW, int newH) {
        if (bm == null)
            return null;

        return Bitmap.createScaledBitmap(bm, newW, newH, false);
    }

    /**
     * Uses the system's display density rather than the context's and truncates the result. At
     * density 2.0, 16 dp becomes 32 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Divides by densityDpi over 160. On a 320 dpi screen, 64 becomes 32.
     */
    public static float pxToDp(Context context, float dp) {
        return dp / ((float) context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * The result takes the first bitmap's size. The first bitmap is drawn normally, then the
     * second is drawn with DST_OUT, so wherever the second is opaque the first is erased. Swapping
     * the two draws would erase nothing, because DST_OUT keeps only the destination.
     */
    public static Bitmap bitmapmasking(Bitmap myBitmap, Bitmap myBitmapnew) {
        Bitmap result = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mCanvas.drawBitmap(myBitmap, 0, 0, null);
        mCanvas.drawBitmap(myBitmapnew, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    public static Bitmap getThumbnail(Bitmap bmp, int newW, int newH) {
        // A mutable copy is made so the caller's bitmap is left as it is. The crop takes a centred
        // square of the shorter side: a 1200x800 image loses 200 pixels at each horizontal edge
        // before scaling to newW by newH with filtering.
        Bitmap newBmp = bmp.copy(bmp.getConfig(), true);
        int w = newBmp.getWidth();
        int h = newBmp.getHeight();

        if (h > w) {
            newBmp = cropCenterBitmap(newBmp, w, w);
        } else {
            newBmp = cropCenterBitmap(newBmp, h, h);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(newBmp, newW, newH, true);
        return resizedBitmap;
    }

    /**
     * Null gives null. When the source is smaller than the target in both directions, the same
     * bitmap object is returned, not a copy.
     */
    public static Bitmap cropCenterBitmap(Bitmap source, int w, int h) {
        if (source == null)
            return null;
        int width = source.getWidth();
        int height = source.getHeight();

        if (width < w && height < h) {
            return source;
        }

        int x = 0;
        int y = 0;
        int width2 = w;
        int height2 = h;

        // Offsets centre the crop window. A 1200x800 source cropped to 800x800 starts at x 200, y
        // 0.
        if (width > w) {
            x = (width - w) / 2;
        }

        if (height > h) {
            y = (height - h) / 2;
        }

        // A target larger than the source on one axis is clamped to the source size, so
        // createBitmap never reads outside the source.
        if (w > width) {
            width2 = width;
        }

        if (h > height) {
            height2 = height;
        }

        return Bitmap.createBitmap(source, x, y, width2, height2);

    }

    /**
     * Returns the smallest rectangle holding every pixel whose packed ARGB value is not zero. A
     * pixel with alpha 0 but some colour bits still counts as content. An all-zero bitmap comes
     * back as the same object.
     */
    public static Bitmap cropBitmapTransparency1(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Holds one int per pixel, so a 1000x1000 bitmap needs a million-entry array for the scan.
        int[] pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] != 0)   // pixel is not fully transparent black
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // minX and maxX still hold their starting values only if no pixel matched, which makes max
        // below min.
        if ((maxX < minX) || (maxY < minY))
            return sourceBitmap; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * sizes. Example: 4000x3000 with a request of 1000x750 halves to 2000x1500. A sample of 2
     * passes, a sample of 4 gives exactly 1000x750 and passes, and 8 fails, so the result is 4.
     * Images already within the request get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @SuppressWarnings("deprecation")
    public static Bitmap getTiledBitmap(Context context, int resId, int backgroundWidth, int backgroundHeight) {
        // inScaled false decodes the resource at its stored pixel size rather than scaling it to
        // the screen density. The shader then repeats that tile from the top-left corner across
        // the whole rectangle.
        Rect whiteRect = new Rect(0, 0, backgroundWidth, backgroundHeight);
        Paint whitePaint = new Paint();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, options);
        whitePaint.setShader(new BitmapShader(b, TileMode.REPEAT, TileMode.REPEAT));
        Bitmap whiteBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas whiteCanvas = new Canvas(whiteBitmap);
        whiteCanvas.drawRect(whiteRect, whitePaint);
        return whiteBitmap;
    }

    public static Bitmap getTiledBitmap(Activity activity, String filesPath, SeekBar sbSpaceProgress, int width, int height) {
        Rect whiteRect = new Rect(0, 0, width, height);
        Paint whitePaint = new Paint();
        // Tile side in pixels is the seek bar value plus 10, so progress 0 gives 10x10 tiles and
        // progress 90 gives 100x100.
        int spaceProg = sbSpaceProgress.getProgress();
        spaceProg = spaceProg + 10;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        AssetManager assetManager = activity.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filesPath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        // The asset bitmap is encoded to lossless PNG and decoded again with inScaled false before
        // it is squared to the tile size.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        Bitmap b = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        b = Bitmap.createScaledBitmap(b, spaceProg, spaceProg, true);
        whitePaint.setShader(new BitmapShader(b, TileMode.REPEAT, TileMode.REPEAT));
        Bitmap whiteBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas whiteCanvas = new Canvas(whiteBitmap);
        whiteCanvas.drawRect(whiteRect, whitePaint);
        return whiteBitmap;
    }

    public static Bitmap getTiledBitmap(Context context, int resId, int backgroundWidth, int backgroundHeight, boolean isNormalSize) {
        Rect whiteRect = new Rect(0, 0, backgroundWidth, backgroundHeight);
        Paint whitePaint = new Paint();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With isNormalSize true, the resource is decoded with density scaling and then resized to
        // a quarter of the background on each axis, so a 1080x1920 background gets 270x480 tiles
        // in a 4 by 4 grid. With false, it behaves like the first overload.
        options.inScaled = isNormalSize;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (isNormalSize) {
            b = Bitmap.createScaledBitmap(b, backgroundWidth / 4, backgroundHeight / 4, true);
        }
        whitePaint.setShader(new BitmapShader(b, TileMode.REPEAT, TileMode.REPEAT));
        Bitmap whiteBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas whiteCanvas = new Canvas(whiteBitmap);
        whiteCanvas.drawRect(whiteRect, whitePaint);
        return whiteBitmap;
    }

    /**
     * A new ARGB_8888 bitmap starts transparent, so drawing the colour over it leaves exactly that
     * colour, including any partial alpha.
     */
    public static Bitmap getColoredBitmap(int colorCode, int backgroundWidth, int backgroundHeight) {
        Bitmap bitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorCode);
        return bitmap;
    }

    /**
     * The typeface span covers the whole resource string. The builder's subSequence returns
     * spanned text, so the span is kept in what is returned.
     */
    public static CharSequence getSpannableString(Context context, Typeface typeface, int stringId) {
        SpannableString s = new SpannableString(context.getResources().getString(stringId));
        s.setSpan(new Avl_CustomTypefaceSpan(typeface), 0, context.getResources().getString(stringId).length(), 0);
        return new SpannableStringBuilder().append(s).subSequence(0, new SpannableStringBuilder().append(s).length());
    }

    /**
     * The output has the source's size, so rotated corners that fall outside it are cut off. The
     * centre uses integer division on both translations: a width of 101 gives 50 each time, which
     * keeps them consistent.
     */
    public static Bitmap getRotatedBitmap(Bitmap source, float angle) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        float x1 = source.getWidth() / 2;
        float y1 = source.getHeight() / 2;
        matrix.postTranslate(-source.getWidth() / 2, -source.getHeight() / 2);
        matrix.postRotate(angle);
        matrix.postTranslate(x1, y1);
        canvas.drawBitmap(source, matrix, null);
        return bitmap;
    }

    /**
     * Caps the longer side at 800 pixels, applies EXIF rotation through resampleImage and writes
     * PNG, which ignores the quality value. Failures from decoding or writing propagate. The
     * stream closes either way.
     */
    public static void resampleImageAndSaveToNewLocation(
            String pathOfInputImage, String pathWhereYouWantToSaveYourResizedImage)
            throws Exception {
        Bitmap bmp = resampleImage(pathOfInputImage, 800);
        try (FileOutputStream out = new FileOutputStream(pathWhereYouWantToSaveYourResizedImage)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Same as the resource-based overload, but wraps the given text directly.
     */
    public static CharSequence getSpannableString(Context context, Typeface typeface, String pFilesPath) {
        SpannableString s = new SpannableString(pFilesPath);
        s.setSpan(new Avl_CustomTypefaceSpan(typeface), 0, pFilesPath.length(), 0);
        return new SpannableStringBuilder().append(s).subSequence(0, new SpannableStringBuilder().append(s).length());
    }

    /**
     * Builds and starts one export. Which argument array is used depends on mode and
     * animationType. Mode 0 takes one watermark input. Modes 1 to 8 take one input for type 1 and
     * two for type 2. Modes 9 and 10 take three for type 1 and six for type 2. No other
     * combination assigns command.
     */
    public static void executeAddWmCommand1(final Context context, Avl_VideoProperty property, String outputVideo, File file) {
        String input = property.getSource_Path();
        String inputWmPath = property.getWatermark_path();
        float currentX = property.getPos_x();
        float currentY = property.getPos_y();
        float WMwidth = property.getWidth();
        float WMheight = property.getHeight();
        float rotation = property.getRotation();
        int saturationProg = property.getSaturation_prog();
        int brightnesProg = property.getBrightnes_prog();
        float alphaValue = property.getTransparency();
        int totalTime = property.getTotal_duration();
        int mode = property.getMode();
        int mDelay = property.getDelay();
        int mTime = property.getComplete_time();
        int aDiff_x = property.getDiff_x();
        int aDiff_y = property.getDiff_y();
        int animationType = property.getAnim_type();
        // Avl_TransitionMode supplies the trailing filter text that positions and animates the
        // overlay from these values.
        String filterValue = Avl_TransitionMode.getTransitionValueByMode(mode, animationType, currentX, currentY, mDelay, mTime, aDiff_x, aDiff_y);
        String[] command = null;
        // Creates the public storage folder and shows a toast if that fails. The export still
        // continues after the toast.
        String mainPath = Environment.getExternalStorageDirectory().toString() + File.separator + context.getResources().getString(R.string.storageDirectory);
        File file2 = new File(mainPath);
        if (!file2.exists() && !file2.mkdirs()) {
            Toast.makeText(context, context.getResources().getString(R.string.directory_error), Toast.LENGTH_LONG).show();
        }

        // FFmpeg writes into the app's private files directory. The task later copies that file to
        // the requested directory under the same name.
        File file3 = new File(context.getFilesDir(), outputVideo + ".mp4");
        Log.d("fpsvideo", input);
        // Each watermark input runs through the same chain. It sets a square sample aspect,
        // converts to BGRA so alpha exists, multiplies alpha by the transparency and adjusts
        // saturation and brightness. It then rotates by degrees converted to radians with a
        // transparent fill and a frame grown to fit, and finally scales to the watermark size. The
        // label it ends with is what filterValue reads.
        if (mode == 0) {
            command = new String[]{
                    // input 1 source video
                    "-i",
                    input,
                    // input 2 my watermark
                    "-i",
                    inputWmPath,
                    //FILTER
                    "-filter_complex",
                    "[1]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale= " + WMwidth + ":" + WMheight + "[scale];" + filterValue,
                    // video codec config - x264 for showing frame by frame
                    "-c:v",
                    "libx264",
                    "-preset",
                    "ultrafast", // opt for speed
                    file3.getAbsolutePath()};
        } else {
            // Animated modes. Type 2 feeds the watermark file twice and labels the copies [scale]
            // and [scale2].
            if (mode >= 1 && mode <= 8) {
                Log.d("animMOde", mode + " " + animationType);
                if (animationType == 1) {

                    command = new String[]{
                            // input 1 source video
                            "-i",
                            input,
                            // input 2 my watermark
                            "-i",
                            inputWmPath,
                            //FILTER
                            "-filter_complex",
                            "[1]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale= " + WMwidth + ":" + WMheight + "[scale];" + filterValue,
                            // video codec config - x264 for showing frame by frame
                            "-c:v",
                            "libx264",
                            "-preset",
                            "ultrafast", // opt for speed
                            file3.getAbsolutePath()};
                } else {
                    if (animationType == 2) {
                        command = new String[]{
                                // input 1 source video
                                "-i",
                                input,
                                // input 2 my watermark
                                "-i",
                                inputWmPath,
                                "-i",
                                inputWmPath,
                                //FILTER
                                "-filter_complex",
                                "[1]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale= " + WMwidth + ":" + WMheight + "[scale];[2]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale= " + WMwidth + ":" + WMheight + "[scale2];" + filterValue,
                                // video codec config - x264 for showing frame by frame
                                "-c:v",
                                "libx264",
                                "-preset",
                                "ultrafast", // opt for speed
                                file3.getAbsolutePath()};
                    }
                }
            } else {
                // Modes 9 and 10 need more copies of the watermark, one per filter chain from [1]
                // upward.
                if (mode >= 9 && mode <= 10) {
                    if (animationType == 1) {
                        command = new String[]{
                                // input 1 source video
                                "-i",
                                input,
                                // input 2 my watermark
                                "-i",
                                inputWmPath,
                                "-i",
                                inputWmPath,
                                "-i",
                                inputWmPath,

                                //FILTER
                                "-filter_complex",
                                "[1]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale]; [2]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale2]; [3]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale3];" + filterValue,
                                // video codec config - x264 for showing frame by frame
                                "-c:v",
                                "libx264",
                                "-preset",
                                "ultrafast", // opt for speed
                                file3.getAbsolutePath()};
                    } else {
                        // Six watermark inputs, numbered 1 to 6, each with its own chain labelled
                        // up to [scale6].
                        if (animationType == 2) {
                            command = new String[]{
                                    // input 1 source video
                                    "-i",
                                    input,
                                    // input 2 my watermark
                                    "-i",
                                    inputWmPath,
                                    "-i",
                                    inputWmPath,
                                    "-i",
                                    inputWmPath,
                                    "-i",
                                    inputWmPath,
                                    "-i",
                                    inputWmPath,
                                    "-i",
                                    inputWmPath,

                                    //FILTER
                                    "-filter_complex",
                                    "[1]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale]; [2]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale2]; [3]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale3];[4]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale4];[5]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale5];[6]setsar=1,format=bgra, colorchannelmixer=aa=" + alphaValue + ",hue=h=0:s=" + saturationProg + ":b=" + brightnesProg + ",rotate=" + rotation + "*PI/180" + ":c=none" + ":ow=rotw(" + rotation + "*PI/180)" + ":oh=roth(" + rotation + "*PI/180)" + ",scale=" + WMwidth + ":" + WMheight + "[scale6];" + filterValue,
                                    // video codec config - x264 for showing frame by frame
                                    "-c:v",
                                    "libx264",
                                    "-preset",
                                    "ultrafast", // opt for speed
                                    file3.getAbsolutePath()};
                        }
                    }
                }
            }
        }

        // Final destination inside the caller's directory. It is separate from file3, which is
        // where FFmpeg writes.
        final String videoPath = new File(file, outputVideo + ".mp4").getAbsolutePath();
        // Progress state is set before the callback is registered, so the first log line already
        // divides by this export's duration.
        LENGHT = totalTime;
        ENABLE100 = false;
        // Created here so the log callback and the task update the same dialog. It is shown in
        // onPreExecute.
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppProgressDialogTheme);

        // The callback is registered with the library's global Config, so it receives every log
        // line that FFmpeg produces.
        Config.enableLogCallback(new LogCallback() {
            public void apply(LogMessage message) {
                try {

                    // For a line containing time=00:01:23.45, the pieces are the hours part, then
                    // 01, then 23.45 followed by more text. The first four characters give 23.4
                    // seconds, plus 1 times 60, so the time is 83.4. Hours are ignored.
                    String[] mm = message.getText().split(":");
                    if (mm.length > 2) {
                        double mAuxTime = (Double.parseDouble(mm[2].substring(0, 4).trim()) + Double.parseDouble(mm[1].trim()) * 60.0);
                        double percentage;
                        try {
                            // With LENGHT 90, the time 83.4 gives about 92.7, which rounds to 93
                            // and sets ENABLE100. If LENGHT is 0, the double division gives
                            // infinity and the else branch runs.
                            percentage = mAuxTime / LENGHT * 100;
                            if (percentage <= 100) {
                                PROGPER = (int) Math.round(percentage);
                                if ((int) Math.round(percentage) > 80) {
                                    ENABLE100 = true;
                                }
                            } else {
                                // Output time can run past the expected duration. It is clamped to
                                // 100 only after some reading above 80 has been seen; otherwise
                                // PROGPER keeps its last value. ENABLE100 is cleared as each export
                                // starts.
                                if (ENABLE100) {
                                    PROGPER = 100;
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors before this point go to the outer catch instead. Either
                            // way, the dialog receives the last good value.
                            progressDialog.setProgress(PROGPER);
                            return;
                        }
                    }
                    progressDialog.setProgress(PROGPER);
                    Log.d("exportProgress", "Progress-->" + PROGPER);
                } catch (Exception e) {
                    progressDialog.setProgress(PROGPER);
                }
            }

        });

        // Runs FFmpeg off the main thread. The task's callbacks show and close the dialog around
        // the run.
        new executeCommand(context, videoPath, file3.getPath(), progressDialog, command).execute();
    }

    /* This class executes the given command in background using FFMPEG constructing progress dialog */
    private static class executeCommand extends AsyncTask<Void, Void, Void> {
        /**
         * Must be an Activity, because both the pre- and post-execute steps cast it to reach the
         * window.
         */
        Context context;
        /**
         * FFmpeg's return code. Only 0 leads to the preview, and 255 is handled separately.
         */
        int rc;
        /**
         * videoPath is the final copy's location. savePath is where FFmpeg wrote its output.
         */
        String videoPath, savePath;
        ProgressDialog progressDialog;
        String[] command;

        public executeCommand(Context ctx, String path, String savePath, ProgressDialog progressDialog, String[] command) {
            this.context = ctx;
            this.videoPath = path;
            this.savePath = savePath;
            this.command = command;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            // Keeps the screen on for the whole run. The flag is cleared in onPostExecute whatever
            // the outcome.
            super.onPreExecute();
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.d("finalCommand", Arrays.toString(command));

            progressDialog.setMessage("Preparing Video...");
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Blocks until FFmpeg finishes. The copy runs whatever the return code. If no output
            // file exists, the resulting FileNotFoundException is only printed.
            rc = FFmpeg.execute(command);
            try (FileInputStream fis = new FileInputStream(new File(savePath));
                 FileOutputStream fos = new FileOutputStream(new File(videoPath))) {
                copy(fis, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // On success, the duration and percentage are reset. ENABLE100 is reset when the next
            // export starts.
            if (rc == 0) {
                LENGHT = 0;
                PROGPER = 0;
                // The copied file is scanned into the media store. Only when that scan completes
                // is the dialog closed and the preview opened with the path.
                MediaScannerConnection.scanFile(context,
                        new String[]{videoPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                progressDialog.dismiss();

                                Intent intent = new Intent(context, Avl_MyPreviewActivity.class);
                                // NEW_TASK is added so the start works through the context that is
                                // given.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("VideoPath", videoPath);
                                intent.putExtra("isFromMain", false);
                                context.startActivity(intent);
                            }
                        });
            } else if (rc == 255) {
                // 255: execution was cancelled, nothing to report
            } else {
                // Any other code closes the dialog and logs FFmpeg's last output before showing
                // the failure toast.
                progressDialog.dismiss();
                Log.d("conversionFailed", Config.getLastCommandOutput());
                Toast.makeText(context, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Copies in 2048-byte chunks until read returns -1. Returns true if at least one byte was
         * copied, so an empty input gives false.
         */
        public boolean copy(InputStream inputstream, OutputStream outputstream) throws IOException {
            long total = 0L;
            while (true) {
                byte[] buffer = new byte[2048];
                int count = inputstream.read(buffer);
                if (-1 == count) {
                    break;
                }
                outputstream.write(buffer, 0, count);
                total += count;
            }
            return total != 0L;
        }
    }

}

package com.talrovo.animatedlogotxtphoto.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;
import com.talrovo.demo.view.ANWComponentInfo;
import com.talrovo.demo.view.ANWResizableStickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Draws a saved template off screen: its background, then each component as the editor placed
 * it, laid out at w x h and returned no larger than outW x outH.
 */
public class Avl_ViewTemplateCanvasFinal {

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private float mOutWidth;
    private float mOutHeight;
    private AsyncTask<?, ?, ?> mTask;
    private boolean mThumb;
    private int mDensity;

    public Avl_ViewTemplateCanvasFinal(Context context, int width, int height, float outWidth, float outHeight,
                                       AsyncTask<?, ?, ?> task, boolean thumb, int density) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mOutWidth = outWidth;
        mOutHeight = outHeight;
        mTask = task;
        mThumb = thumb;
        mDensity = density;
    }

    /**
     * Null for an id that is not in the database, or when the given task was cancelled.
     */
    public Bitmap getTemplateBitmap(int templateId) {
        Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(mContext);
        Avl_TemplateInfo info = dbHandler.getTemplateByID(templateId);
        ArrayList<ANWComponentInfo> components = dbHandler.getComponentInfoList(templateId);
        dbHandler.close();
        if (info == null || isCancelled()) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        String bgPath = info.getBACKGROUND_PATH();
        if (bgPath != null && !bgPath.isEmpty() && new File(bgPath).exists()) {
            Bitmap bg = decode(bgPath, mWidth, mHeight);
            if (bg != null) {
                canvas.drawBitmap(bg, null, new RectF(0, 0, mWidth, mHeight), paint);
            }
        }

        // Components were placed on the editor's canvas; one scale maps them onto w x h. The
        // sticker view draws its image inside a 25dp frame on each side of its box.
        float scaleX = mWidth / info.getCANVAS_WIDTH();
        float scaleY = mHeight / info.getCANVAS_HEIGHT();
        int margin = Avl_ImageUtils.dpToPx(mContext, 25);
        for (ANWComponentInfo comp : components) {
            if (isCancelled()) {
                return null;
            }
            float boxW = comp.getWIDTH() - 2 * margin;
            float boxH = comp.getHEIGHT() - 2 * margin;
            Bitmap image = decode(comp.getRES_ID(), (int) (boxW * scaleX), (int) (boxH * scaleY));
            if (image == null || boxW <= 0 || boxH <= 0) {
                continue;
            }
            // Fit-centre inside the frame, as an ImageView with FIT_CENTER shows it.
            float fit = Math.min(boxW / image.getWidth(), boxH / image.getHeight());
            float imgW = image.getWidth() * fit;
            float imgH = image.getHeight() * fit;
            float left = comp.getPOS_X() + margin + (boxW - imgW) / 2;
            float top = comp.getPOS_Y() + margin + (boxH - imgH) / 2;

            Paint compPaint = new Paint(paint);
            compPaint.setAlpha(comp.getSTC_OPACITY() * 255 / 100);
            if ("white".equals(comp.getCOLORTYPE()) && comp.getSTC_COLOR() != 0) {
                compPaint.setColorFilter(new LightingColorFilter(0, comp.getSTC_COLOR()));
            }
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.rotate(comp.getROTATION(), comp.getPOS_X() + comp.getWIDTH() / 2f, comp.getPOS_Y() + comp.getHEIGHT() / 2f);
            canvas.drawBitmap(image, null, new RectF(left, top, left + imgW, top + imgH), compPaint);
            canvas.restore();
        }

        float outScale = Math.min(mOutWidth / mWidth, mOutHeight / mHeight);
        if (outScale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (mWidth * outScale)),
                    Math.max(1, (int) (mHeight * outScale)), true);
        }
        bitmap.setDensity(mDensity);
        return bitmap;
    }

    private boolean isCancelled() {
        return mTask != null && mTask.isCancelled();
    }

    /**
     * Decodes a file path, or an asset path when no such file exists; for thumbnails it decodes
     * no larger than needed for reqWidth x reqHeight. Null when neither can be read.
     */
    private Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (mThumb && reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            ANWResizableStickerView.loadBitmap(mContext, path, options);
            options.inSampleSize = Avl_ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
        }
        return ANWResizableStickerView.loadBitmap(mContext, path, options);
    }
}

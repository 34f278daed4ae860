/*
 * Shows a template image that is built off the main thread: a spinner appears, an AsyncTask
 * renders or decodes the bitmap, and then Glide displays it or a placeholder is set. setViewParams
 * must run before the view is attached, because attaching reads the stored context, size and
 * template. The shared viewAsyncState stops a second load while one runs or after one completes.
 * Detaching cancels the task, so a later attach starts loading again.
 */
package com.talrovo.animatedlogotxtphoto.create;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;

public class Avl_DynamicTemplateView extends AppCompatImageView {

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private Avl_TemplateInfo mTemplateInfo;
    private UpdateViewAsync updateViewAsync = new UpdateViewAsync();
    AnimationDrawable danim;
    /**
     * Starts as INITIALIZED, so the first attach or startLoadingView call launches a load.
     */
    private Avl_ViewAsyncState viewAsyncState = Avl_ViewAsyncState.INITIALIZED;

    public Avl_DynamicTemplateView(Context context) {
        super(context);

    }

    public Avl_DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Avl_DynamicTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setViewParams(Context context, int widthImage, int heightImage, Avl_TemplateInfo templateInfo) {
        mContext = context;
        mWidth = widthImage;
        mHeight = heightImage;
        mTemplateInfo = templateInfo;
    }

    /**
     * Uses the same guard as attaching, so a call while a load runs or after it finished does
     * nothing; unlike attaching, it sets no padding.
     */
    public void startLoadingView() {
        if (viewAsyncState != Avl_ViewAsyncState.ISRUNNING && viewAsyncState != Avl_ViewAsyncState.COMPLETE) {
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(8f);
            circularProgressDrawable.setCenterRadius(40f);
            circularProgressDrawable.start();
            setImageDrawable(circularProgressDrawable);
            updateViewAsync = new UpdateViewAsync();
            updateViewAsync.execute();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewAsyncState != Avl_ViewAsyncState.ISRUNNING && viewAsyncState != Avl_ViewAsyncState.COMPLETE) {
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(8f);
            circularProgressDrawable.setCenterRadius(40f);
            circularProgressDrawable.start();
            setImageDrawable(circularProgressDrawable);
            updateViewAsync = new UpdateViewAsync();
            updateViewAsync.execute();
            // A quarter-width inset keeps the spinner small: a width of 200 gives 50 px on each
            // side. The inset is cleared only when a bitmap arrives.
            int padding = mWidth / 4;
            setPadding(padding, padding, padding, padding);
            if (mTemplateInfo.isGallery) {
                Log.d("tempId", String.valueOf(mTemplateInfo.getTEMPLATE_ID()));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (updateViewAsync != null) {
            updateViewAsync.cancel(true);
            // The explicit call sets DETACHEDFROMWINDOW at once, but the next line overwrites it
            // with CANCELLED, which lets a later attach restart loading.
            updateViewAsync.onCancelled();
        }
        viewAsyncState = Avl_ViewAsyncState.CANCELLED;
    }

    class UpdateViewAsync extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Runs on the main thread inside execute(), so the state is set before any detach can
         * cancel the task.
         */
        @Override
        public void onPreExecute() {
            viewAsyncState = Avl_ViewAsyncState.ISRUNNING;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            try {
                if (!mTemplateInfo.isGallery) {
                    // Non-gallery templates are drawn by the canvas renderer, which receives
                    // double the view size, the view size itself and this task.
                    bitmap = new Avl_ViewTemplateCanvasFinal(mContext, mWidth * 2, mHeight * 2, mWidth, mHeight, this, true, 160).getTemplateBitmap(mTemplateInfo.getTEMPLATE_ID());
                } else {
                    // The view is changed on the main thread only.
                    post(() -> setImageTintList(ColorStateList.valueOf(Color.WHITE)));
                    // For gallery items the template id is used directly as a drawable resource
                    // id.
                    bitmap = BitmapFactory.decodeResource(getResources(), mTemplateInfo.getTEMPLATE_ID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                setPadding(0, 0, 0, 0);
                Glide.with(mContext).load(bitmap).into(Avl_DynamicTemplateView.this);
            } else {
                setImageResource(R.drawable.no_image);
            }
            // COMPLETE blocks any further load for this view until it is detached.
            viewAsyncState = Avl_ViewAsyncState.COMPLETE;

        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            viewAsyncState = Avl_ViewAsyncState.DETACHEDFROMWINDOW;
        }
    }
}

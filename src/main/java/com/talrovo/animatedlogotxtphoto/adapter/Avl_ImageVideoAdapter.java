/*
 * Fills a grid with thumbnails for a list of Uris, each loaded by Glide from the Uri's path. The
 * caching options turn off Glide's disk and memory caches, so each bind reads the file again.
 * getCount and getView read valArr, the same list handed to the ArrayAdapter constructor.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.utility.Avl_CustomSquareFrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Avl_ImageVideoAdapter extends ArrayAdapter<Uri> {
    Context context;
    ArrayList<Uri> valArr;

    public Avl_ImageVideoAdapter(Context context, ArrayList<Uri> values) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, values);
        valArr = values;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from the stored list reference, so changes made to that list show up
        // after the next redraw.
        return valArr.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.avl_picker_grid_video_thumbnail, null);
            holder = new ViewHolder();

            holder.root = convertView.findViewById(R.id.root);
            holder.mThumbnail = convertView.findViewById(R.id.thumbnail_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Uri uri = valArr.get(position);
        // A null entry skips the Glide call entirely, leaving the thumbnail view untouched.
        if (uri != null) {
            Log.e("adapter uri",""+uri.getPath());
            Glide.with(context).load(uri.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.img_placeholder).error(R.drawable.no_image)
                    .into(holder.mThumbnail);

        }

        return convertView;
    }

    @Override
    public Uri getItem(int position) {
        // Returns null instead of the Uri, so callers must read valArr by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the resulting bytes.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public class ViewHolder {
        ImageView mThumbnail;
        Avl_CustomSquareFrameLayout root;
    }
}

/*
 * Shows a grid of thumbnails that Glide loads from the app's assets, marking the cell whose index
 * equals checked. When list is non-null it drives both the count and the images. Otherwise the
 * count comes from valArr and no image is loaded. The lock icon is hidden in every cell.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.utility.Avl_CustomSquareFrameLayout;
import com.talrovo.animatedlogotxtphoto.utility.Avl_CustomSquareImageView;

import java.util.ArrayList;

public class Avl_FrameAdapter extends BaseAdapter {

    /**
     * -1 means no cell is marked. Changing checked does not redraw by itself.
     */
    public int checked = -1;
    private Context mContext;
    String[] valArr;
    SharedPreferences sharedDefault, sharedUser;
    LayoutInflater inflater;
    private ArrayList<String> list;

    public Avl_FrameAdapter(Context c, String[] valArr, SharedPreferences sharedDefault, SharedPreferences sharedUser, ArrayList<String> list) {
        mContext = c;
        this.valArr = valArr;
        this.sharedDefault = sharedDefault;
        this.sharedUser = sharedUser;

        inflater = LayoutInflater.from(c);

        this.list = list;

    }

    @Override
    public int getCount() {
        // list takes precedence: with a list of 5 and valArr of 8, getCount returns 5.
        if (list == null)
            return valArr.length;
        else
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("checked", String.valueOf(checked));

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.avl_picker_grid_item_gallery_thumbnail, null);
            holder = new ViewHolder();
            holder.imgSelected = convertView.findViewById(R.id.imgSelected);
            holder.root = convertView.findViewById(R.id.root);
            holder.mThumbnail = convertView.findViewById(R.id.thumbnail_image);
            holder.img_lock = convertView.findViewById(R.id.img_lock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility, so a recycled cell never keeps a stale marker.
        if(checked == position){
            holder.imgSelected.setVisibility(View.VISIBLE);
        }else
            holder.imgSelected.setVisibility(View.GONE);



        if (list != null) {
            Glide.with(mContext).load(Uri.parse("file:///android_asset/" + list.get(position)))
                    .thumbnail(0.1f)
                    .centerCrop()
                    .placeholder(R.drawable.loading2)
                    .error(R.drawable.error2)
                    .into(holder.mThumbnail);
        }
        // Hidden for every position, whatever was set before.
        holder.img_lock.setVisibility(View.GONE);

        return convertView;
    }


    public class ViewHolder {
        Avl_CustomSquareImageView mThumbnail;
        ImageView imgSelected;
        ImageView img_lock;
        Avl_CustomSquareFrameLayout root;
    }
}

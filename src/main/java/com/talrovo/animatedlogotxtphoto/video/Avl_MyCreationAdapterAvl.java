/*
 * Shows a list of file paths as rows in a RecyclerView; Avl_BaseAdapter calls getObject,
 * onBindHolder and the selection hooks here. Each bind reads the row's name from the path, its
 * duration through a short-lived MediaPlayer, a Glide thumbnail and the file size. Taps, share and
 * delete all go to one OnItemClickListener and differ only by its two boolean flags. The list
 * passed to the constructor is kept as the same object, so getItemCount and getAllData see the
 * caller's later changes to it.
 */
package com.talrovo.animatedlogotxtphoto.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_BaseAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Avl_MyCreationAdapterAvl extends Avl_BaseAdapter<String, Avl_MyCreationAdapterAvl.ProgrammingViewHolder> {

    private String packageName;
    private Context context;
    private ArrayList<String> modelArrayList;
    private OnItemClickListener listener;
    private int color_code;

    public Avl_MyCreationAdapterAvl(Context context, ArrayList<String> modelArrayList, String packageName, OnItemClickListener listener) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.packageName = packageName;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProgrammingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.avl_item_my_creation2, parent, false);

        return new ProgrammingViewHolder(view);
    }

    @Override
    public View getMultiSelectView(ProgrammingViewHolder holder) {
        return holder.parent;
    }

    @Override
    public String getObject(int position) {
        return modelArrayList.get(position);
    }

    @Override
    public void itemClicked(String item, int position) {
        // A plain row tap sends both flags as false, unlike share (isShared true) and delete
        // (isDelete true).
        listener.onItemClick(item, position, false, false);
    }

    @Override
    public void onMultiSelectionChanged(int count) {
        // Forwards the selection count from the base adapter to the listener, for example so the
        // screen can show how many rows are selected.
        listener.onMultiSelectionChanged(count);
        Log.e("changed", count + "");
    }

    @Override
    public ArrayList<String> getAllData() {
        return modelArrayList;
    }

    @Override
    public void onBindHolder(ProgrammingViewHolder holder, int position, boolean isSelected) {
        holder.bind(modelArrayList.get(position), isSelected, listener);
    }

    /**
     * Any path can be selected, in single or in multi mode.
     */
    @Override
    public boolean canSelect(String s) {
        return true;
    }

    @Override
    public boolean canMultiSelect(String s) {
        return true;
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String item, int position, boolean isShared, boolean isDelete);

        void onMultiSelectionChanged(int count);

    }

    public class ProgrammingViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon, imgShare, imgDelete;
        TextView name, duration, size;
        View selected;
        View parent;
        CheckBox cbCheck;
        TextView txtDuration;

        public ProgrammingViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_item2);
            imgShare = itemView.findViewById(R.id.share);
            imgDelete = itemView.findViewById(R.id.delete);
            name = itemView.findViewById(R.id.name);
            duration = itemView.findViewById(R.id.duration);
            size = itemView.findViewById(R.id.size);
            parent = itemView.findViewById(R.id.parent);
            selected = itemView.findViewById(R.id.selected);
            cbCheck = itemView.findViewById(R.id.cbCheck);
            txtDuration = itemView.findViewById(R.id.txtDuration);
        }

        /**
         * Resets every view on each call, because a recycled holder still holds the state of the
         * row it showed before.
         */
        public void bind(String path, boolean isSelected, OnItemClickListener callBack) {
            // The checkbox is shown only in multi-select mode, and it is ticked only when the row
            // is also selected.
            cbCheck.setVisibility(isMultiSelected() ? View.VISIBLE : View.GONE);
            cbCheck.setChecked(isMultiSelected() && isSelected);
            // Shows the text after the last '/', so "/a/b/clip.mp4" shows as "clip.mp4"; a path
            // with no slash gives index -1 + 1 = 0, which is the whole path.
            name.setText(path.substring(path.lastIndexOf("/") + 1));
            MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
            // create() returns null for files the player cannot open; their duration stays blank
            if (player != null) {
                txtDuration.setText(convertMillieToHMmSs(player.getDuration()));
                // Frees the player right away, because it was opened only to read the duration.
                player.release();
            } else
                txtDuration.setText("");
            // thumbnail(0.2f) first shows a copy at 20% size while the full image loads.
            Glide.with(context).load(path).thumbnail(0.2f).into(imgIcon);
            txtDuration.setShadowLayer(5, 0, 0, Color.BLACK);
            // File.length() returns 0 for a missing file, so getFileSize then shows "0".
            long length = new File(path).length();
            size.setText(getFileSize(length));

            try {
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(8.0f);
                circularProgressDrawable.setCenterRadius(40.0f);
                circularProgressDrawable.start();
            } catch (Exception ignored) {
            }

            imgShare.setOnClickListener(view -> {
                // The position is read when the click happens, not at bind time, so it follows the
                // row's current place in the list.
                callBack.onItemClick(path, getAdapterPosition(), true, false);
            });

            imgDelete.setOnClickListener(view -> {
                callBack.onItemClick(path, getAdapterPosition(), false, true);
            });
        }

    }

    /**
     * Example: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, so the result is "01:02:05";
     * 125,000 ms gives "02:05". Hours wrap at 24, and anything under one second gives "00:00".
     */
    private String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {

            return String.format("%02d:%02d", minute, second);
        }

    }

    /**
     * digitGroups is the base-1024 logarithm rounded down, which picks the unit. Example: 1536
     * gives 1.06, so 1, and 1536/1024 is shown as "1.5 KB"; 1023 gives 0, shown as "1,023 B". Zero
     * or a negative size gives "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}

/*
 * Fills a RecyclerView grid with sticker images stored in the app's assets. Each entry of
 * stickerURL is a path relative to the assets root, which Glide loads with a spinning placeholder.
 * A tap forwards that path to the listener, framed by progress-bar on and off callbacks. With a
 * null array the grid shows no items.
 */
package com.talrovo.animatedlogotxtphoto.image_sticker_fragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.talrovo.animatedlogotxtphoto.R;

import java.io.File;

public class Avl_AddStickerAdapter extends RecyclerView.Adapter<Avl_AddStickerAdapter.ViewHolder> {
    private final int mItemCount = 20;
    private String[] stickerURL;
   private static int DWFLAG = 1;
    private Avl_OnRecyclerClickListener onRecyclerClickListner;
    private File mediaFile;
    private int clickIndex;
    private boolean shouldClick = true;
    private Context context;
    public Avl_AddStickerAdapter(Context context,String[] stickerURL,Avl_OnRecyclerClickListener
        onRecyclerClickListner) {
        this.onRecyclerClickListner=onRecyclerClickListner;
      this.context = context;
this.stickerURL = stickerURL;
    }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new ViewHolder(inflater, parent);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    // A new spinner is made for each bind and shows only until Glide delivers the image.
    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
    circularProgressDrawable.setStrokeWidth(8f);
    circularProgressDrawable.setCenterRadius(40f);
    circularProgressDrawable.start();
    Glide.with(context)
        .load(Uri.parse("file:///android_asset/" + stickerURL[position])).placeholder(circularProgressDrawable).into(holder.img);

      // Replaces the empty click listener set in the ViewHolder, so the tap bound here is the one
      // that runs.
      holder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // shouldClick is false only while the listener calls below run, so a click arriving
              // during them is ignored.
              if (shouldClick) {
                  shouldClick = false;
                  onRecyclerClickListner.onProgressBarCallback(true);
                  // Records the tapped position; it is overwritten on each accepted tap.
                  clickIndex = position;
                  // Always reports false for fromAsset, even though the image came from assets.
                  onRecyclerClickListner.onRecyclerClick(false, stickerURL[position]);
                  onRecyclerClickListner.onProgressBarCallback(false);
                  shouldClick = true;
              }
          }
      });

  }



  @Override
  public int getItemCount() {
    return  stickerURL != null ? stickerURL.length : 0;
  }



  class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView img;
    ViewHolder(LayoutInflater inflater, ViewGroup parent) {
      // attachToRoot is false because RecyclerView attaches item views itself.
      super(inflater.inflate(R.layout.avl_fragment_item, parent, false));
       img = itemView.findViewById(R.id.image);
      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
    }
  }
}

/*
 * Lists font samples in a RecyclerView, each row drawn in its own font, with the row at selPos
 * highlighted. A click stores the row as selPos, passes fontPaths[position] to the hosting
 * Avl_PosterActivity's setTextFonts and rebinds every row. The context must be that activity, or
 * the cast in the click handler throws ClassCastException.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.activity.Avl_PosterActivity;
import com.talrovo.animatedlogotxtphoto.interfaces.Avl_OnSingleClickListener;

/**
 * RecyclerView of font samples. fontPaths holds asset paths for Typeface.createFromAsset. Entry 0 is
 * never loaded; the default typeface stands in for it.
 */
public class Avl_FontAdapter extends RecyclerView.Adapter<Avl_FontAdapter.ViewHolder> {


    String[] fontPaths;
    private Context context;
    /**
     * selPos is public. Changing it from outside does not redraw anything until a notify call.
     */
    public int selPos = 0;


    public Avl_FontAdapter(Context context, String[] datas) {

        this.context = context;
        fontPaths = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with the parent but attachToRoot false lets the row take layout params from
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.avl_item_txtfonts,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        if (position == 0) {
            viewHolder.txtView.setTypeface(Typeface.DEFAULT);
        } else {
            Log.e("position", "" + position);
            // A Typeface is created from the asset on every bind, without caching.
            viewHolder.txtView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        }


        // Both branches set the colour and the background, so a recycled row always matches its
        // current position.
        if (position == selPos) {

            viewHolder.txtView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.layItem.setBackgroundResource(R.drawable.selected_align);
        } else {
            viewHolder.layItem.setBackgroundResource(0);
            viewHolder.txtView.setTextColor(context.getResources().getColor(R.color.color_bottom_text));
        }


        // Each bind attaches a new listener that captures that bind's position.
        viewHolder.layItem.setOnClickListener(new Avl_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                selPos = position;

                ((Avl_PosterActivity) context).setTextFonts(fontPaths[position]);

                // A full refresh is needed so the previously selected row loses its highlight.
                notifyDataSetChanged();


            }
        });

    }


    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout layItem;
        TextView txtView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused on every bind.
            layItem = itemView.findViewById(R.id.layItem);
            txtView = itemView.findViewById(R.id.grid_text);
        }
    }
}

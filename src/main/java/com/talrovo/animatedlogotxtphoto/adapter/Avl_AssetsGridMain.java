/*
 * Shows a grid of font samples, each cell drawing the word "Text" in the font at its position. The
 * cell at selPos gets the highlight colour and background, and every other cell gets the plain
 * look. setSelected moves selPos and redraws the whole grid. Because getView resets the font,
 * colour and background on every call, a recycled cell never keeps another position's look.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovo.animatedlogotxtphoto.R;

/**
 * Grid adapter that shows a sample text in each font listed in fontPaths, where each entry is an
 * asset path. Position 0 uses the system default typeface and never loads an asset.
 */
public class Avl_AssetsGridMain extends BaseAdapter
{

    private Context mContext;

    /**
     * Index of the highlighted cell. It starts at 0, so the default-typeface cell is highlighted
     * until setSelected is called.
     */
    int selPos = 0;

    private final String[] fontPaths;

    public Avl_AssetsGridMain(Context mContext, String[] fontPaths)
    {
        this.mContext = mContext;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount()
    {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int i)
    {
        return fontPaths[i];
    }

    @Override
    public long getItemId(int i)
    {
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public int getItemViewType(int i)
    {
        return 1;
    }

    @Override
    public int getViewTypeCount()
    {
        // There is a single view type, so every convertView is this layout and its tag can be cast
        // to ViewHolder.
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {

        LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;
        if(view == null)
        {
            // The sample text is set only when a cell is first inflated. Recycled cells keep it,
            // and that works because every cell shows the same word.
            view = layoutInflater.inflate(R.layout.avl_item_txtfonts,null);
            viewHolder = new ViewHolder();
            viewHolder.layItem = view.findViewById(R.id.layItem);
            viewHolder.txtView = view.findViewById(R.id.grid_text);

            viewHolder.txtView.setText("Text");

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }

        // Recycled views must get the font of their current position
        if (i == 0) {
            viewHolder.txtView.setTypeface(Typeface.DEFAULT);
        } else {
            Log.e("position", "" + i);
            // A new Typeface is built from the asset on every bind, with no caching. fontPaths[0]
            // is never read.
            viewHolder.txtView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fontPaths[i]));
        }

        // Background and colour are reset before the selection check, so a recycled cell that was
        // highlighted at its old position loses the highlight.
        viewHolder.layItem.setBackgroundResource(0);
        viewHolder.txtView.setTextColor(mContext.getResources().getColor(R.color.color_bottom_text));

        // For example, with selPos 3 only position 3 gets colorPrimary text and the selected_align
        // background.
        if (i == selPos)
        {

            viewHolder.txtView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            viewHolder.layItem.setBackgroundResource(R.drawable.selected_align);
        }


        return view;
    }

    /**
     * Holds the two views found at inflation, stored as the cell's tag so later binds skip
     * findViewById.
     */
    public class ViewHolder
    {

        RelativeLayout layItem;
        TextView txtView;
    }

    /**
     * There is no bounds check. A position outside 0..getCount()-1 simply highlights nothing. The
     * full redraw lets the old cell drop its highlight.
     */
    public void setSelected(int pos)
    {
        selPos = pos;

        notifyDataSetChanged();
    }
}

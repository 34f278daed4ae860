/*
 * Feeds a spinner of transitions from two parallel arrays that share indexes: images for icons and
 * transitions for names. The closed spinner shows only the name. Each dropdown row shows the icon,
 * tinted white, next to the name. The item count comes from images, so transitions must be at
 * least as long.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovo.animatedlogotxtphoto.R;

public class Avl_CustomAdapter extends BaseAdapter
{

    /**
     * The images and transitions arrays are read at the same index for each row.
     */
    Context context;
    int [] images;
    String []transitions;

    public Avl_CustomAdapter(Context context, int[] images, String[] transitions)
    {
        this.context = context;
        this.images = images;
        this.transitions = transitions;
    }

    @Override
    public int getCount()
    {
        return images.length;
    }

    @Override
    public Object getItem(int i)
    {
        // getItem gives no value, so callers must use the position to index images or transitions
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            // The dropdown and the closed view inflate the same layout and tag the same ViewHolder
            // type.
            convertView = LayoutInflater.from(context).inflate(R.layout.avl_custom_spinner,null);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.imageView);
            holder.names = convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(images[position]);
        // The colour filter paints the icon white, whatever colours the drawable has.
        holder.icon.setColorFilter(context.getResources().getColor(R.color.white));
        holder.names.setText(transitions[position]);
        holder.names.setTextColor(context.getResources().getColor(R.color.white));
        return convertView;


    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.avl_custom_spinner,null);
            holder = new ViewHolder();

            holder.icon = view.findViewById(R.id.imageView);
            holder.names = view.findViewById(R.id.textView);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        // The closed spinner hides the icon, leaving only the white name.
        holder.icon.setVisibility(View.GONE);
        holder.names.setText(transitions[i]);
        holder.names.setTextColor(context.getResources().getColor(R.color.white));
        return view;
    }

    public class ViewHolder{

        ImageView icon;
        TextView names;
    }
}

package com.talrovo.animatedlogotxtphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.create.Avl_DynamicTemplateView;
import com.talrovo.animatedlogotxtphoto.create.Avl_TemplateInfo;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnTemplateItemClick;
import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;

import java.util.ArrayList;

/**
 * Three-column grid of templates. Each cell is a square Avl_DynamicTemplateView; saved templates
 * also get edit and delete controls.
 */
public class Avl_RecyclerTemplateAdapter extends RecyclerView.Adapter<Avl_RecyclerTemplateAdapter.ViewHolder> {

    /**
     * Set while an editor is being opened; taps are ignored until the screen resumes.
     */
    public static boolean isTemplateLoaded = false;
    private Context context;
    private ArrayList<Avl_TemplateInfo> templateList;
    private Avl_ANWOnTemplateItemClick itemClickListener;
    private int cellSize;

    /**
     * screenWidth is half the screen width, so a third of the screen is two thirds of it; the
     * cell's padding is taken off both sides.
     */
    public Avl_RecyclerTemplateAdapter(Context context, ArrayList<Avl_TemplateInfo> templateList, float screenWidth) {
        this.context = context;
        this.templateList = templateList;
        cellSize = (int) (screenWidth * 2 / 3) - 2 * Avl_ImageUtils.dpToPx(context, 3);
    }

    public void setItemClickListener(Avl_ANWOnTemplateItemClick listener) {
        itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avl_item_template, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Avl_TemplateInfo info = templateList.get(position);

        // A new view per bind: the template view reads its params once, when it is attached.
        Avl_DynamicTemplateView templateView = new Avl_DynamicTemplateView(context);
        templateView.setViewParams(context, cellSize, cellSize, info);
        holder.container.removeAllViews();
        holder.container.addView(templateView, new FrameLayout.LayoutParams(cellSize, cellSize));

        int controls = info.isGallery ? View.GONE : View.VISIBLE;
        holder.edit.setVisibility(controls);
        holder.delete.setVisibility(controls);

        holder.itemView.setOnClickListener(v -> {
            if (!isTemplateLoaded) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), templateList.get(holder.getAdapterPosition()).isGallery);
            }
        });
        holder.edit.setOnClickListener(v -> {
            if (!isTemplateLoaded) {
                itemClickListener.onModifyClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (!isTemplateLoaded) {
                itemClickListener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        TextView edit;
        TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.tmplContainer);
            edit = itemView.findViewById(R.id.tmplEdit);
            delete = itemView.findViewById(R.id.tmplDelete);
        }
    }
}

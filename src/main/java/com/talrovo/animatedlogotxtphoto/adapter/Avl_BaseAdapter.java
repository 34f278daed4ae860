/*
 * Adds single and multi selection to a RecyclerView adapter whose data, click target and drawing
 * come from subclasses. On each bind it attaches listeners to the view from getMultiSelectView,
 * then calls onBindHolder with whether the item is in multiSelected. A long press turns the mode
 * on, clicks in the mode toggle membership, and removing the last item turns it off. Listeners and
 * public setters share the multiSelected list and the isMultiSelected flag.
 */
package com.talrovo.animatedlogotxtphoto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.video.Avl_DebouncedOnClickListener;

import java.util.ArrayList;

public abstract class Avl_BaseAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Membership uses contains and remove, so the equals of E decides which entry a click toggles.
     */
    ArrayList<E> multiSelected = new ArrayList<>();
    boolean isMultiSelected = false;

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // pos is read once at bind time. The click listeners use it for notifyItemChanged, while
        // itemClicked receives the bind parameter position.
        final int pos = holder.getAdapterPosition();
        final E object = getObject(pos);


        // canMultiSelect is checked first, so canSelect only matters for items that cannot be
        // multi-selected.
        if (canMultiSelect(object)) {
            View viewSelection = getMultiSelectView(holder);
            if (viewSelection != null) {
                viewSelection.setOnClickListener(new Avl_DebouncedOnClickListener() {
                    @Override
                    public void onClicked(View v) {
                        if (isMultiSelected) {
                            if (multiSelected.contains(object)) {
                                multiSelected.remove(object);
                                // Removing the last selected item leaves the mode, and every row
                                // is rebound so each one draws with the mode off.
                                if (multiSelected.isEmpty()) {
                                    isMultiSelected = false;
                                    notifyDataSetChanged();
                                } else {
                                    notifyItemChanged(pos);
                                }
                            } else {
                                multiSelected.add(object);
                                notifyItemChanged(pos);
                            }
                            // The callback receives the size after the toggle, for example 1 after
                            // removing one of two items, or 2 after adding to one.
                            onMultiSelectionChanged(multiSelected.size());
                        } else {
                            // Outside the mode, a click is an ordinary item click.
                            itemClicked(object, position);
                        }
                    }
                });
                // A long press starts multi-select with this item as the first one and consumes
                // the press, so no click follows it. It does nothing if the mode is already on.
                viewSelection.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!isMultiSelected) {
                            isMultiSelected = true;
                            multiSelected.add(object);
                            onMultiSelectionChanged(multiSelected.size());
                            notifyDataSetChanged();
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else if (canSelect(object)) {
            View viewSelection = getMultiSelectView(holder);
            if (viewSelection != null) {
                viewSelection.setOnClickListener(new Avl_DebouncedOnClickListener() {
                    @Override
                    public void onClicked(View v) {
                        itemClicked(object, position);
                    }
                });
            }
        }

        // isSelected is true only while the object is in multiSelected.
        onBindHolder(holder, position, multiSelected.contains(object));

    }

    public abstract void onBindHolder(VH holder, int position, boolean isSelected);

    public abstract E getObject(int position);

    public abstract ArrayList<E> getAllData();

    public abstract void itemClicked(E object, int position);

    public abstract boolean canMultiSelect(E object);

    public abstract boolean canSelect(E object);

    public abstract View getMultiSelectView(VH holder);

    public abstract void onMultiSelectionChanged(int multiSelectSize);


    /**
     * Returns the adapter's own list, so a caller's changes alter the selection state directly.
     */
    public ArrayList<E> getMultiSelected() {
        return multiSelected;
    }

    public boolean isMultiSelected() {
        return isMultiSelected;
    }

    /**
     * Does nothing when the flag already matches. Turning the mode on selects every item from
     * getAllData; turning it off empties the list. Either way the callback gets the new size, for
     * example getAllData().size() or 0.
     */
    public void setMultiSelected(boolean multiSelected) {
        if (isMultiSelected != multiSelected) {
            isMultiSelected = multiSelected;
            this.multiSelected.clear();
            if (multiSelected) {
                this.multiSelected.addAll(getAllData());
            }

            onMultiSelectionChanged(this.multiSelected.size());

            notifyDataSetChanged();
        }
    }

    /**
     * Leaves isMultiSelected unchanged and does not call onMultiSelectionChanged.
     */
    public void selectAll() {
        multiSelected.clear();
        multiSelected.addAll(getAllData());
        notifyDataSetChanged();
    }

    /**
     * Leaves isMultiSelected unchanged, so the mode can stay on with an empty list.
     */
    public void clear() {
        multiSelected.clear();
        notifyDataSetChanged();
    }
}

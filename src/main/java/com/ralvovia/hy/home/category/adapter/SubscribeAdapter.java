/*
 * Draws each cell of the subscribed grid by inflating a new cell and then applying, in order, the
 * locked-top rule, the edit-mode delete mark, the blank last cell when editing is off and the
 * blank cell at deletePosition; a later rule overrides an earlier one. moveCategory reorders the
 * shared list in place for SubscribeGridView's drag.
 */
package com.ralvovia.hy.home.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.List;

/**
 * Adapter of the subscribed grid: CategoryAdapter2 over the caller's list, drawn in its own cell
 * layout. In edit mode the movable cells show a delete mark and can be dragged.
 */
public class SubscribeAdapter extends CategoryAdapter2 {
    private Context context;
    private boolean editMode = false;
    private boolean lockTopItems;

    public SubscribeAdapter(Context context, List<CategoryBean> categories, boolean lockTopItems) {
        super(context, categories, lockTopItems);
        this.context = context;
        this.lockTopItems = lockTopItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.category_subscribe_gv_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.categroy_adapter_drag_item_tv);
        View deleteMark = convertView.findViewById(R.id.categroy_adapter_drag_item_delete);
        textView.setText(getCategory(position).getName());
        // With lockTopItems the first two cells are disabled and never show the delete mark.
        boolean locked = lockTopItems && (position == 0 || position == 1);
        if (locked) {
            textView.setEnabled(false);
        }
        deleteMark.setVisibility(editMode && !locked ? View.VISIBLE : View.GONE);

        // When editing is off, the last cell is cleared and shown selected and enabled, whatever
        // the rules above set.
        if (!editable && position == categories.size() - 1) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
            deleteMark.setVisibility(View.GONE);
        }
        // The cell at deletePosition keeps its place but shows as an empty gap.
        if (deletePosition == position) {
            textView.setText("");
            deleteMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setEditMode(boolean editMode) {
        // Does not redraw; notifyDataSetChanged must follow for the delete marks to appear or
        // vanish.
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Moves the category at from to the cell to (drag). */
    public void moveCategory(int from, int to) {
        // Removal shifts later items left before the insert: with [a,b,c,d,e,f], moving 2 to 4
        // gives [a,b,d,e,c,f], so c ends at index 4; an out-of-range position throws
        // IndexOutOfBoundsException.
        categories.add(to, categories.remove(from));
        notifyDataSetChanged();
    }
}

package com.ralvovia.hy.home.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.List;

/**
 * Adapter of the subscribed grid over the caller's list (held by reference, like
 * CategoryAdapter2). In edit mode the movable cells show a delete mark and can be dragged.
 */
public class SubscribeAdapter extends BaseAdapter {
    private Context context;
    private boolean editable = true;
    private boolean editMode = false;
    private List<CategoryBean> categories;
    private int deletePosition = -1;
    private boolean lockTopItems;

    public SubscribeAdapter(Context context, List<CategoryBean> categories, boolean lockTopItems) {
        this.context = context;
        this.categories = categories;
        this.lockTopItems = lockTopItems;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public CategoryBean getCategory(int position) {
        return (null == categories || categories.size() == 0) ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.category_subscribe_gv_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.categroy_adapter_drag_item_tv);
        View deleteMark = convertView.findViewById(R.id.categroy_adapter_drag_item_delete);
        textView.setText(getCategory(position).getName());
        boolean locked = lockTopItems && (position == 0 || position == 1);
        if (locked) {
            textView.setEnabled(false);
        }
        deleteMark.setVisibility(editMode && !locked ? View.VISIBLE : View.GONE);

        if (!editable && position == categories.size() - 1) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
            deleteMark.setVisibility(View.GONE);
        }
        if (deletePosition == position) {
            textView.setText("");
            deleteMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public void addCategory(CategoryBean categoryBean) {
        categories.add(categoryBean);
        notifyDataSetChanged();
    }

    public void setDeletePosition(int position) {
        deletePosition = position;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        categories.remove(deletePosition);
        deletePosition = -1;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Moves the category at from to the cell to (drag). */
    public void moveCategory(int from, int to) {
        categories.add(to, categories.remove(from));
        notifyDataSetChanged();
    }
}

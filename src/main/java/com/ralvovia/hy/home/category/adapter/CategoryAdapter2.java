/*
 * Shows the names of a CategoryBean list as grid cells, and inflates a fresh cell on each getView
 * call. The list is shared by reference with the caller. addCategory, setDeletePosition and
 * removeSelected change the list or the marked index, then call notifyDataSetChanged so the grid
 * redraws. A delete takes two steps: setDeletePosition blanks the chosen cell, then removeSelected
 * drops that entry and clears the mark.
 */
package com.ralvovia.hy.home.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.view.UnsubscribeGridTextView;

import java.util.List;

public class CategoryAdapter2 extends BaseAdapter {
    private UnsubscribeGridTextView textView;
    private Context context;
    boolean editable = true;
    public List<CategoryBean> categories;
    public int deletePosition = -1;
    private boolean lockTopItems=false;

    public CategoryAdapter2(Context context, List<CategoryBean> categories, boolean lockTopItems) {
        this.context = context;
        this.categories = categories;
        this.lockTopItems=lockTopItems;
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
        convertView = LayoutInflater.from(context).inflate(R.layout.category_unsubscribe_gv_item, null);
        textView = (UnsubscribeGridTextView) convertView.findViewById(R.id.categroy_adapter_other_item_tv);
        String name = getCategory(position).getName();
        textView.setText(name);

        // With lockTopItems set, the first two cells are disabled, so the first two of four
        // categories can't be picked.
        if(lockTopItems){
            if(position==0||position==1){
               textView.setEnabled(false);
            }
        }

        // This check runs after the lock, so when the list has two or fewer items the last cell is
        // enabled again even if it was locked.
        if (!editable && position == categories.size() - 1) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
        }
        if (deletePosition == position) {
            textView.setText("");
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
        //刷新
        deletePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Needs an earlier setDeletePosition with an index inside the list, because List.remove
     * rejects -1.
     */
    public void removeSelected() {
        categories.remove(deletePosition);
        deletePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next redraw, since it does not call notifyDataSetChanged.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }


}

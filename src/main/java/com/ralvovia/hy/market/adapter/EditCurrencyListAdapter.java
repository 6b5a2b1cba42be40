/*
 * Drives an editable currency list where rows can be checked for multi-selection, dragged into a
 * new order or sent to the top. Selection lives in checkedMap, keyed by row position rather than
 * by item, so every step that reorders items also swaps or rebuilds the map to keep the marks in
 * line with their rows. A touch on the row body or the drag handle asks the OnStartDragListener to
 * start a drag, and the resulting ItemTouchAdapter onItemMove calls perform each step. The changed
 * flag records any reorder so callers can ask isChanged before saving the order.
 */
package com.ralvovia.hy.market.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.widget.ItemTouchAdapter;
import com.ralvovia.hy.market.widget.OnStartDragListener;
import com.ralvovia.hy.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EditCurrencyListAdapter
        extends RecyclerView.Adapter<EditCurrencyListAdapter.EditViewHolder>
implements ItemTouchAdapter{
    /**
     * The constructor stores the caller's list itself, so drag swaps and top moves here also
     * reorder that list.
     */
    private List<CurrencyBean> items;
    private final OnStartDragListener dragStarter;
    private OnSelectionChangedListener selectionListener;
    private OnItemClickListener clickListener;
    private OnItemTopListener topListener;
    private List<CurrencyBean> pendingItems;
    /**
     * Keys are positions 0 to size-1 and values say whether that row is checked; binding unboxes
     * the value, so each shown position needs an entry.
     */
    public HashMap<Integer, Boolean> checkedMap;
    /**
     * Set by drag moves and by the top button, and never cleared inside this class.
     */
    private boolean changed = false;

    public EditCurrencyListAdapter(List<CurrencyBean> items, OnStartDragListener dragStarter) {
        this.dragStarter = dragStarter;
        this.items = items;
        checkedMap = new HashMap<>();
        pendingItems = new ArrayList<>();
        // Fills the map with false for each starting position; for a null or empty list the map
        // stays empty.
        updateItems(items);
    }

    //重置选中状态，全部置为未选中
    public void updateItems(List<CurrencyBean> items){
        // The list argument only sizes the map and is not stored. A fresh map is built instead of
        // clearing the old one, so a map fetched earlier through getCheckedMap stops being the
        // live one. An empty or null list leaves the current map in place, and nothing is redrawn
        // here.
        if (items!=null && items.size()>0){
            checkedMap = new HashMap<>();
            final int n = items.size();
            for (int i=0; i<n; i++) {
                checkedMap.put(i, false);
            }
        }
    }

    @Override
    public EditCurrencyListAdapter.EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.edit_currency_list_item, parent, false);
        return new EditViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final EditViewHolder holder, final int position){
        if (items!=null && items.size()>0) {
            holder.nameText.setText(items.get(position).getSymbol());
            ImageLoader.loadCircleImage(MyApplication.getContext(),holder.logoImage,items.get(position).getLogo());
            //点击item其余地方拖拽排序
            holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragStarter.onStartDrag(holder);
                    }
                    return false;
                }
            });
            //拖拽把手拖拽排序
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragStarter.onStartDrag(holder);
                    }
                    return false;
                }
            });
            //点击item置顶
            holder.topButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        // The position is read at touch time, since a drag moves rows without
                        // rebinding them.
                        int position = holder.getAdapterPosition();
                        // Example: tapping top on the fourth row of A, B, C, D, E gives D, A, B,
                        // C, E. Since positions shift, updateItems resets every check to false and
                        // the whole list is rebound.
                        CurrencyBean tmp = items.remove(position);
                        items.add(0, tmp);
                        updateItems(items);
                        changed = true;
                        notifyDataSetChanged();
                        if (topListener != null) {
                            // The listener receives the row's position from before the move.
                            topListener.onItemTop(position);
                        }
                    }
                    return false;
                }
            });
            if (checkedMap != null) {
                // A null map shows every box unchecked.
                holder.checkBox.setChecked(checkedMap.get(position));
            }else{
                holder.checkBox.setChecked(false);
            }
            //checkBox 多选
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (checkedMap != null) {
                        if (checkedMap.get(position)) {
                            checkedMap.put(position, false);
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged();
                            }
                        } else {
                            checkedMap.put(position, true);
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged();
                            }

                        }
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click handlers pass the live adapter position, which stays current
                    // after drags.
                    clickListener.onItemClick(holder,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickListener.onItemLongClick(holder,holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * The map replaces the current one wholesale; the selection listener is told and every row is
     * rebound. Example: a map with every position set to true checks all rows.
     */
    public void setCheckedMap(HashMap<Integer, Boolean> map) {
        checkedMap = map;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }
    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    public static class EditViewHolder extends RecyclerView.ViewHolder{
        public final LinearLayout itemLayout;
        public final CheckBox checkBox;
        public final TextView nameText;
        public final ImageView logoImage;
        public final ImageView dragHandle;
        public final ImageView topButton;

        public EditViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_list_item);
            checkBox = (CheckBox)itemView.findViewById(R.id.edit_currency_checkbox);
            nameText = (TextView)itemView.findViewById(R.id.tv_edit_currency_item_name);
            logoImage = (ImageView)itemView.findViewById(R.id.iv_edit_currency_item_logo);
            dragHandle = (ImageView)itemView.findViewById(R.id.iv_edit_currency_list_drag);
            topButton = (ImageView)itemView.findViewById(R.id.iv_edit_currency_item_top);
        }
    }
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Drag moves one step at a time, swapping neighbours. notifyItemMoved animates the move
        // without rebinding the rows. The checked marks move with their rows.
        Collections.swap(items, fromPosition, toPosition);
        // Example: moving from 1, checked, to 2, unchecked, leaves position 1 unchecked and
        // position 2 checked, matching the swapped items.
        Boolean fromChecked = checkedMap.get(fromPosition);
        checkedMap.put(fromPosition, checkedMap.get(toPosition));
        checkedMap.put(toPosition, fromChecked);
        notifyItemMoved(fromPosition, toPosition);
        changed = true;
        return true;
    }
    @Override
    public void onItemDismiss(int position) {

    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener){
        selectionListener = listener;
    }
    /**
     * True once any drag move or top move has happened since construction.
     */
    public boolean isChanged(){
        return changed;
    }

    /**
     * Both methods receive the live adapter position at the time of the click.
     */
    public interface OnItemClickListener{
        void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition);
        void onItemLongClick(RecyclerView.ViewHolder holder, int adapterPosition);
    }
    /**
     * The position given is where the row was before it moved to the top.
     */
    public interface OnItemTopListener{
        void onItemTop(int position);
    }
    public interface OnSelectionChangedListener{
        void onSelectionChanged();
    }
}

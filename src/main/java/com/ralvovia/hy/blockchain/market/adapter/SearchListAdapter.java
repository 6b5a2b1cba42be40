/*
 * Binds coin search results as checkable rows. A per-position map records which items are
 * selected, and every check change is reported to an OnItemCheckListener. On each bind, the map is
 * first synced from the bean's is_self_selected flag. Then the touch and check listeners are
 * attached, and finally the checkbox state is set from the map. User toggles write the flag back
 * into the bean, which keeps later binds consistent. Guest users cannot toggle; their taps are
 * reported with isChecked false.
 */
package com.ralvovia.hy.blockchain.market.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.market.data.bean.SearchResultBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseQuickAdapter {

    /**
     * Keyed by adapter position rather than coin id, so entries for positions that move or are
     * removed stay until those positions are bound again.
     */
    private Map<Integer, SearchResultBean> selectedItems = new HashMap<>();
    private OnItemCheckListener listener;

    public SearchListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        final SearchResultBean bean = (SearchResultBean) item;
        bindItem(helper, bean);
    }

    /**
     * 绑定搜索结果的勾选状态
     */
    protected void bindItem(final BaseViewHolder holder, final SearchResultBean data) {
        // Rebuilds the map entry for this position from the bean on every bind, so the map follows
        // the bean. The bean is the lasting record.
        if (data.getIs_self_selected() == 1) {
            selectedItems.put(holder.getAdapterPosition(), data);
        } else {
            selectedItems.remove(holder.getAdapterPosition());
        }

        holder.setOnTouchListener(R.id.cb_search_item_choice, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // For a guest, consuming ACTION_DOWN stops the checkbox from toggling at all. The
                // listener is still told about the tap, with false, so the host can react.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && LoginManager.getInstance().getUser().isGuest()) {
                    if (listener != null) listener.onItemChecked(holder.getAdapterPosition(),data,false);
                    return true;
                }
                return false;
            }
        });

        holder.setOnCheckedChangeListener(R.id.cb_search_item_choice, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The check listener is attached before setChecked runs below, so binding can fire
                // it. isPressed lets only real user presses change the map and the bean.
                if (compoundButton.isPressed()) {
                    if (b) {
                        selectedItems.put(holder.getAdapterPosition(), data);
                        // Writes the new flag into the shared bean so the next bind keeps the
                        // state instead of reverting it.
                        data.setIs_self_selected(1);
                    } else {
                        selectedItems.remove(holder.getAdapterPosition());
                        data.setIs_self_selected(0);
                    }
                    Log.e(TAG, "onCheckedChanged: " + data.toString());
                    if (listener != null) {
                        listener.onItemChecked(holder.getAdapterPosition(), data, b);
                    }
                }
            }
        });

        if (selectedItems != null && selectedItems.containsKey(holder.getAdapterPosition())) {
            holder.setChecked(R.id.cb_search_item_choice, true);
        } else {
            holder.setChecked(R.id.cb_search_item_choice, false);
        }
        holder.setText(R.id.tv_search_item_title, data.getCoin_name() + "");
        holder.setText(R.id.tv_search_item_lower_title, data.getCoin_full_name() + "");
        ImageView icon = holder.getView(R.id.iv_search_item_img);
        ImageLoader.loadImage(mContext, icon, data.getCoin_logo());
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(int pos,SearchResultBean data,boolean isChecked);
    }
}

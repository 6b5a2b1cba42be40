/*
 * Shows coin search results with a checkbox that marks a coin as self-selected. checkedItems maps
 * each row's adapter position to its bean and is brought in line with the bean's is_self_selected
 * flag every time the row binds, then used to set the checkbox. A user's toggle updates both the
 * map and the bean flag, then reports to the OnItemCheckedListener. For a temporary user the press
 * is consumed before the box can change, and the listener gets isChecked false instead.
 */
package com.ralvovia.hy.market.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.data.bean.SearchResultBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {
    /**
     * Keyed by adapter position at bind time, so entries follow positions rather than coins.
     */
    private Map<Integer,SearchResultBean> checkedItems = new HashMap<>();
    private OnItemCheckedListener listener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchResultBean searchResultBean) {
        bindItem(baseViewHolder,searchResultBean);
    }


    public SearchListAdapter(int layoutResId, List<SearchResultBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(final BaseViewHolder holder, final SearchResultBean bean){
        // A flag of 1 means selected; any other value removes the row from the map.
        if (bean.getIs_self_selected() == 1){
            checkedItems.put(holder.getAdapterPosition(),bean);
        }else{
            checkedItems.remove(holder.getAdapterPosition());
        }
        holder.setOnTouchListener(R.id.cb_search_item_choice, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On a press by a temporary user, returning true consumes the event so the box
                // never toggles, and the listener is still told. Otherwise returning false lets
                // the normal toggle go ahead.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && LoginManager.getInstance().getCurrentUser().isTemporary()) {
                    if (listener != null) listener.onItemChecked(holder.getAdapterPosition(), bean, false);
                    return true;
                }
                return false;
            }
        });
        // This listener is set before the setChecked calls below, which fire it as well. The
        // isPressed check tells a user's toggle apart from those bind-time calls.
        holder.setOnCheckedChangeListener(R.id.cb_search_item_choice, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        checkedItems.put(holder.getAdapterPosition(),bean);
                        bean.setIs_self_selected(1);
                    } else {
                        checkedItems.remove(holder.getAdapterPosition());
                        bean.setIs_self_selected(0);

                    }
                    Log.e(TAG, "onCheckedChanged: " + bean.toString());
                    if (listener != null) {
                        listener.onItemChecked(holder.getAdapterPosition(), bean, isChecked);
                    }
                }

            }
        });

        // The box state comes from the map, which was just synced from the bean, so a recycled row
        // never keeps an earlier row's check.
        if (checkedItems != null && checkedItems.containsKey(holder.getAdapterPosition())){
            holder.setChecked(R.id.cb_search_item_choice,true);
        }else {
            holder.setChecked(R.id.cb_search_item_choice,false);
        }

        holder.setText(R.id.tv_search_item_title, ""+ bean.getCoin_name());
        holder.setText(R.id.tv_search_item_lower_title, bean.getCoin_full_name() + "");
        ImageView iv_logo = (ImageView)holder.getView(R.id.iv_search_item_img);
        ImageLoader.loadCircleImage(mContext,iv_logo,bean.getCoin_logo());


    }

    public interface OnItemCheckedListener{
        void onItemChecked(int position, SearchResultBean bean, boolean isChecked);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener l){
        listener = l;
    }
}

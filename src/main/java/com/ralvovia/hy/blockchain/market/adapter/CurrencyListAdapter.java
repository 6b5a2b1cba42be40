/*
 * Binds CurrencyBean rows for BaseQuickAdapter. Each row shows an optional rank badge, the symbol,
 * the logo, a price with a currency tag and a signed change coloured by direction. bindItem does
 * all the drawing. The showRank flag is read on every bind, so after changing it the list must be
 * rebound before rows reflect the change.
 */
package com.ralvovia.hy.blockchain.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.market.data.bean.CurrencyBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.List;

public class CurrencyListAdapter extends BaseQuickAdapter {

    private String tag = "CurrencyListAdapter";
    /**
     * Defaults to false, so the rank column stays hidden until setShowRank(true) is called.
     */
    private boolean showRank;
    private Context context;

    public CurrencyListAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes the data list holds only CurrencyBean items; any other type throws
        // ClassCastException here.
        CurrencyBean bean = (CurrencyBean) item;
        bindItem(helper, bean);
    }

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    protected void bindItem(BaseViewHolder holder, CurrencyBean data) {
        LinearLayout llRank = holder.getView(R.id.ll_rank);
        if (isShowRank()) {
            llRank.setVisibility(View.VISIBLE);
            TextView tvRank = holder.getView(R.id.tv_currency_list_item_rank);
            ImageView ivRank = holder.getView(R.id.iv_currency_lit_item_rank);
            // Starts in image mode. Only ranks 1 to 3 keep the image; every other rank switches to
            // the text view below. Both views are set on every bind because holders are reused.
            tvRank.setVisibility(View.GONE);ivRank.setVisibility(View.VISIBLE);
            if (data.getRank() == 1) {
                ivRank.setBackgroundResource(R.drawable.market_first);
            }else if (data.getRank() == 2) {
                ivRank.setBackgroundResource(R.drawable.market_sec);
            } else if (data.getRank() == 3) {
                ivRank.setBackgroundResource(R.drawable.market_third);
            } else {
                tvRank.setVisibility(View.VISIBLE);ivRank.setVisibility(View.GONE);
                // A rank of 0, the int default when no rank was set, shows "N/A". Any other value,
                // for example 17, is shown as the text "17".
                if (data.getRank() == 0 ) {holder.setText(R.id.tv_currency_list_item_rank, "N/A");} else {holder.setText(R.id.tv_currency_list_item_rank, data.getRank() + "");
                }
            }
        } else {
            llRank.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_currency_list_item_name, data.getSymbol());
        ImageView icon = holder.getView(R.id.iv_currency_list_item_logo);
        ImageLoader.loadImage(context, icon, data.getLogo());
        // The price string is shown as given, with no number formatting, after the tag from the
        // string resource.
        holder.setText(R.id.tv_currency_list_item_price, context.getString(R.string.market_currency_cny_tag) + data.getCurrent_price());
        // change_percent must be non-null. A leading minus, as in "-2.1", shows the text unchanged
        // in red. Anything else, including "0", gets a plus sign and is shown green, so "1.5"
        // becomes "+1.5".
        if (data.getChange_percent().startsWith("-")) {
            holder.setText(R.id.tv_currency_list_item_chg, data.getChange_percent());
            holder.setTextColor(R.id.tv_currency_list_item_chg, Color.RED);
        } else {
            holder.setText(R.id.tv_currency_list_item_chg, "+"+data.getChange_percent());
            holder.setTextColor(R.id.tv_currency_list_item_chg, Color.GREEN);
        }
    }
}

/*
 * Renders each CurrencyBean as a market list row through BaseQuickAdapter's convert hook, which
 * hands every row to bindItem. Each row shows a rank column only while rankVisible is set, then
 * the symbol, a circular logo, a price and a coloured change percent. The Context passed to the
 * constructor is kept for loading the logo and reading the price-prefix string resource.
 */
package com.ralvovia.hy.market.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.List;

public class CurrencyListAdapter extends BaseQuickAdapter<CurrencyBean, BaseViewHolder> {
    private String TAG = CurrencyListAdapter.class.getSimpleName();

    /**
     * Read on every bind, so a change affects only rows bound afterwards; the setter does not
     * notify the adapter, so callers must refresh the list themselves.
     */
    private boolean rankVisible;

    public boolean getRankVisible() {
        return rankVisible;
    }

    public void setRankVisible(boolean rankVisible) {
        this.rankVisible = rankVisible;
    }

    private Context context;

    public CurrencyListAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyBean item) {
        bindItem(helper, item);
    }

    /**
     * Rows are recycled, so each rank branch sets the visibility of both the rank text and the
     * rank image rather than relying on the layout's defaults. For example, rank 2 hides the text
     * and shows the second-place drawable, rank 7 hides the image and shows the text "7", and rank
     * 0 shows "N/A".
     */
    protected void bindItem(BaseViewHolder viewHolder, CurrencyBean bean) {
        LinearLayout ll_rank = viewHolder.getView(R.id.ll_rank);
        if (getRankVisible()==true) {
            ll_rank.setVisibility(View.VISIBLE);
            TextView tv_rank = viewHolder.getView(R.id.tv_currency_list_item_rank);
            ImageView iv_rank = viewHolder.getView(R.id.iv_currency_lit_item_rank);
            tv_rank.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            if (bean.getRank()==1){
                iv_rank.setBackgroundResource(R.drawable.market_first);
            }else if (bean.getRank()==2){
                iv_rank.setBackgroundResource(R.drawable.market_sec);
            }else if (bean.getRank()==3){
                iv_rank.setBackgroundResource(R.drawable.market_third);
            }else {
                tv_rank.setVisibility(View.VISIBLE);
                iv_rank.setVisibility(View.GONE);
                if (bean.getRank()==0){
                    viewHolder.setText(R.id.tv_currency_list_item_rank,"N/A");
                }else {
                    viewHolder.setText(R.id.tv_currency_list_item_rank, "" + bean.getRank());
                }
            }

        }else{
            ll_rank.setVisibility(View.GONE);
        }


        viewHolder.setText(R.id.tv_currency_list_item_name, bean.getSymbol());
        ImageView iv_logo = (ImageView)viewHolder.getView(R.id.iv_currency_list_item_logo);
        ImageLoader.loadCircleImage(context,iv_logo,bean.getLogo());
        String str = context.getString(R.string.market_currency_cny_tag);
        // The price is the CNY tag string resource followed by the bean's current price, joined as
        // text.
        viewHolder.setText(R.id.tv_currency_list_item_price, str+bean.getCurrent_price());
        // A leading minus sign selects the falling style: "-3.2%" is shown as is in opaque red,
        // while "1.5%" becomes "+1.5%" in opaque green.
        if (bean.getChange_percent().startsWith("-")){
            viewHolder.setText(R.id.tv_currency_list_item_chg,bean.getChange_percent());
            viewHolder.setTextColor(R.id.tv_currency_list_item_chg,0xffff0000);
        }else{
            viewHolder.setText(R.id.tv_currency_list_item_chg,"+"+bean.getChange_percent());
            viewHolder.setTextColor(R.id.tv_currency_list_item_chg,0xff00ff00);
        }
    }
}

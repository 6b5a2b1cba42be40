/*
 * RecyclerView adapter that shows one row per CityInfoBean name and reports taps on the name text
 * to a listener, along with the row position. The same adapter serves provinces and cities;
 * showForward decides whether each row's forward arrow is shown.
 */
package com.ralvovia.hy.mine.settings.edituserinfo.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovia.hy.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    Context context;
    List<CityInfoBean> cities = new ArrayList<>();
    private OnCityClickListener clickListener;
    private boolean showForward = true;

    /**
     * Keeps a reference to the given list, so changes to that list show up once the adapter is
     * notified.
     */
    public CityAdapter(Context context, List<CityInfoBean> cities, boolean showForward){
        this.cities = cities;
        this.context = context;
        this.showForward = showForward;
    }

    public void setOnItemClickListener(OnCityClickListener listener){
        clickListener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(
                R.layout.mine_setting_edit_userinfo_item_citylist, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        // This only hides the arrow; because showForward is fixed per adapter, a recycled row
        // never needs it shown again.
        if(!showForward){
            holder.forwardView.setVisibility(View.GONE);
        }
        holder.nameView.setText(cities.get(position).getName());

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The size check drops a tap whose
                // index no longer fits the list, and taps are ignored while no listener is set.
                if(clickListener != null && position < cities.size()) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView forwardView;
        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_city_name_tv);
            forwardView = (ImageView) itemView.findViewById(R.id.item_city_forward_iv);
        }
    }

    public interface OnCityClickListener{
        void onItemClick(View v, int position);
    }
}

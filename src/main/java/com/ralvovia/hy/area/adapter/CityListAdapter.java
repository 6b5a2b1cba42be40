/*
 * Shows the name of each CityBean in its own item_select_area_city row and passes row taps to an
 * optional listener with the row's current position. The list is held by reference, so a caller
 * that changes it must notify the adapter itself.
 */
package com.ralvovia.hy.area.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.area.data.bean.CityBean;

import java.util.List;

/**
 * 城市列表, 每行一个城市名
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {
    private final Context context;
    private final List<CityBean> cities;
    /**
     * Optional; taps do nothing while it is null, and it can be set or replaced at any time
     * because it is read at tap time.
     */
    private CityItemClickListener listener;

    public interface CityItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public CityListAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setOnItemClickListener(CityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but without attaching, since RecyclerView
        // attaches rows itself.
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_area_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        holder.nameView.setText(cities.get(position).getName());
        // A new click listener is set on every bind, so a recycled row never reports its old item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when tapped, not kept from bind time, so it stays right
                    // after moves; it is -1 (NO_POSITION) while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return cities == null ? 0 : cities.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        CityViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a TextView with id tv_city_name.
            nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}

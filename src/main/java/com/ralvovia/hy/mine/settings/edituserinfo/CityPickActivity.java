/*
 * Screen that lists the cities of one province and returns the chosen place to its caller.
 * onCreate reads the province name and id from the intent, prepares the list, then loads the
 * cities. Tapping a city returns result code 1 with a "data" extra and closes the screen.
 * Analytics page events are sent on resume and pause only while the app setting allows it.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.mine.settings.edituserinfo.data.CityAdapter;
import com.ralvovia.hy.mine.settings.edituserinfo.data.CityDataManager;
import com.ralvovia.hy.mine.settings.edituserinfo.data.CityInfoBean;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityPickActivity extends BaseActivity {

    @Bind(R.id.province_city_pick_recycler_view)
    RecyclerView mCityRecyclerView;

    private String provinceName;
    private String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_pick);
        // Must come after setContentView so the recycler view exists to be bound, because the next
        // lines use that field.
        ButterKnife.bind(this);

        provinceName = getIntent().getStringExtra("proName");
        provinceId = getIntent().getStringExtra("proId");

        initTopBar(provinceName);

        mCityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCityRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        loadCities();
    }

    private void loadCities() {
        // If the manager returns null, no adapter or click listener is set and the list stays
        // empty.
        final List<CityInfoBean> cities = CityDataManager.getInstance().getCitiesByProvince(this, provinceId);
        if (cities != null) {
            CityAdapter cityAdapter = new CityAdapter(this, cities, false);
            mCityRecyclerView.setAdapter(cityAdapter);
            cityAdapter.setOnItemClickListener(new CityAdapter.OnCityClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // This is the same list the adapter was built from, so the tapped position
                    // indexes the matching city.
                    CityInfoBean city = cities.get(position);
                    Intent returnData = new Intent();
                    // The names are joined with no separator, so province "A" and city "B" give
                    // "AB".
                    returnData.putExtra("data", provinceName + city.getName());
                    setResult(1, returnData);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isAnalyticsEnabled(this)) {
            // Uses the same page name as onPause, so the start and end events describe one page.
            MobclickAgent.onPageStart(this.getString(R.string.mine_setting_edit_user_area));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(this.getString(R.string.mine_setting_edit_user_area));
            MobclickAgent.onPause(this);
        }
    }
}

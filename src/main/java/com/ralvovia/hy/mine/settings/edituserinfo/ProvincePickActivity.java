/*
 * Screen that lists provinces from CityDataManager and, when one is tapped, opens CityPickActivity
 * for that province. Whatever CityPickActivity returns is passed straight up to this screen's
 * caller with result code 1, unless it was cancelled or empty, and this screen then closes, so the
 * caller gets the pick in one step. Analytics page events are sent only while analytics is
 * enabled.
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

public class ProvincePickActivity extends BaseActivity {

    @Bind(R.id.province_city_pick_recycler_view)
    RecyclerView mCityRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_pick);
        ButterKnife.bind(this);
        initTopBar("选择地区");

        // A vertical list with divider lines between rows.
        mCityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCityRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        loadProvinces();
    }

    private void loadProvinces() {
        final List<CityInfoBean> provinces = CityDataManager.getInstance().getProvinces(this);
        // A null province list leaves the RecyclerView without an adapter, so the screen shows
        // nothing.
        if(provinces != null){
            // true keeps the forward arrow visible, since each province leads on to a city screen.
            CityAdapter adapter = new CityAdapter(this, provinces, true);
            mCityRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new CityAdapter.OnCityClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes the same list the adapter shows, so it maps straight to the
                    // tapped province.
                    CityInfoBean bean = provinces.get(position);
                    Intent intent = new Intent(ProvincePickActivity.this, CityPickActivity.class);
                    intent.putExtra("proName", bean.getName());
                    intent.putExtra("proId", bean.getId());
                    // Request code 0 is not checked in onActivityResult, which reacts to any
                    // request.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果返回结果不为空，则传递给编辑页面，并finish当前的Activity
        if(resultCode != RESULT_CANCELED && data != null){
            // The city screen's intent is forwarded as it is, so the caller reads the same extras
            // that CityPickActivity set.
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.mine_setting_edit_user_area));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.mine_setting_edit_user_area));
            MobclickAgent.onPause(this);
        }
    }
}

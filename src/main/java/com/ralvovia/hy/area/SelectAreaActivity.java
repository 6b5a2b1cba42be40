/*
 * Shows a list of cities to pick from, with a search box that filters it by name, and posts the
 * result as a CategoryBean through EventBusUtil. onCreate reads the incoming city id and name from
 * the intent. refreshCityList then asks the presenter for cities when the network is up.
 * onGetCityBeansSuccess stores them and builds the adapter over filteredCities, which the search
 * watcher edits in place. Tapping a city posts that city and finishes the activity, while the back
 * button and back key post through sendCurrentCity.
 */
package com.ralvovia.hy.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.area.adapter.CityListAdapter;
import com.ralvovia.hy.area.data.bean.CityBean;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity implements CityListContract.CityListView {

    @Bind(R.id.et_search)
    EditText etSearceView;
    @Bind(R.id.search_clear)
    ImageView clearView;
    @Bind(R.id.rv_city_list)
    RecyclerView cityRecyclerView;
    @Bind(R.id.ll_city_list)
    LinearLayout cityLayout;
    @Bind(R.id.fragment_city_list_net_error_ll)
    LinearLayout netErrorLayout;
    @Bind(R.id.iv_top_bar_back)
    ImageView ivTopBarBack;

    private CityListAdapter cityAdapter;
    private List<CityBean> allCities;

    private List<CityBean> filteredCities;

    private CityListContract.CityListPresenter presenter;

    private CityBean selectedCity;

    private int cityId;

    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing "cid" extra gives 3 and a missing "cName" gives null. Both values are kept for
        // sendCurrentCity.
        cityId=intent.getIntExtra("cid",3);
        cityName=intent.getStringExtra("cName");
        Log.e(TAG,"onCreate: "+cityId+cityName );

        // The instance is not stored here. refreshCityList below dereferences presenter, so the
        // field must have been set through setPresenter by then.
        new CityListPresenterImpl(this);

        initTopBar(getString(R.string.select_area_title));
        bindListeners();

        // The layout manager is in place before onGetCityBeansSuccess attaches an adapter.
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshCityList();
    }

    @OnClick({R.id.search_clear, R.id.fragment_city_list_net_error_ll, R.id.iv_top_bar_back})
    public void ViewOnClick(View view) {
        switch (view.getId()) {

            // 搜索栏的操作
            case R.id.search_clear:
                if (etSearceView != null) {
                    etSearceView.setText("");
                }
                break;


            // 网络错误之后的点击哦加载操作
            case R.id.fragment_city_list_net_error_ll:
                refreshCityList();
                break;

            case R.id.iv_top_bar_back:
                sendCurrentCity();
                break;

        }

    }

    private void refreshCityList() {
        int networkConnect = NetworkManager.getInstance().getNetworkType(this);
        // A network type of 0 counts as no connection: the list is hidden and the error layout is
        // shown. Tapping that layout calls this method again to retry.
        if (networkConnect == 0) {
            cityLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            // The result comes back through onGetCityBeansSuccess or onGetCityBeansFailed.
            presenter.getCityBeans();
        }
    }

    /**
     * 为返回按钮和搜索框添加监听
     */
    private void bindListeners(){
        ivTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCurrentCity();
                finish();
            }
        });
        etSearceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Until the first list arrives, filteredCities and allCities are null, so only the
                // clear icon follows the text.
                if (cityAdapter == null) {
                    clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                // filteredCities is the same list the adapter holds, so it is refilled in place
                // and the adapter is told to redraw. Replacing the list would leave the adapter
                // showing the old one.
                filteredCities.clear();
                if (s.toString().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    for (CityBean data : allCities) {
                        // This is a case-sensitive substring match on the name. The query "an"
                        // keeps "Xian" but not "Lhasa", and "An" does not keep "Xian".
                        if (data.getName().contains(s)) {
                            filteredCities.add(data);
                        }
                    }
                } else {
                    filteredCities.addAll(allCities);
                    clearView.setVisibility(View.INVISIBLE);
                }
                cityAdapter.notifyDataSetChanged();
            }
        });
    }


    private void setupCityAdapter() {
        // The adapter holds filteredCities itself, so item positions index that list and a tap
        // after filtering maps to the city on screen.
        cityAdapter = new CityListAdapter(this, filteredCities);
        cityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new CityListAdapter.CityItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemPosition) {
                selectedCity = filteredCities.get(itemPosition);
                CategoryBean c=new CategoryBean();
                c.setName(selectedCity.getName());
                // The int id becomes text by concatenation, so 12 gives "12".
                c.setId(""+selectedCity.getId());
                EventBusUtil.post(c);
                // finish() does not go through onKeyDown, so sendCurrentCity posts no second event
                // here.
                SelectAreaActivity.this.finish();
            }
        });
    }

    //**************************** 网络请求相关 ******************************

    @Override
    public void setPresenter(CityListContract.CityListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取城市列表成功
     */
    @Override
    public void onGetCityBeansSuccess(List<CityBean> list) {
        // allCities keeps the list as given. filteredCities is created once and the new entries
        // are appended, so the list first shows unfiltered.
        allCities = list;
        if (filteredCities == null) {
            filteredCities = new ArrayList<>();
        }
        filteredCities.addAll(list);

        setupCityAdapter();
    }


    @Override
    public void onGetCityBeansFailed(int code, String msg) {

    }

    public void onUpdateUserCitySuccess() {

    }

    public void onUpdateUserCityFailed(int code, String msg) {

    }

    /**
     * 拦截返回键为了发送当前的城市信息
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still runs afterwards, so the back key goes on to close the activity as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            sendCurrentCity();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 没有选择城市时发送原来的城市
     */
    private void sendCurrentCity() {
        // Name and id are filled from the intent values only when no city was picked. Otherwise
        // the bean is posted with both left unset.
        CategoryBean c=new CategoryBean();
        if(selectedCity==null){
            c.setName(cityName);
            c.setId(""+cityId);
        }
        EventBusUtil.post(c);

    }
}

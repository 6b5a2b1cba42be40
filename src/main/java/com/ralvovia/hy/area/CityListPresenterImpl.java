/*
 * Builds the flat city list of the city screen: for each province in order it fetches that
 * province's cities and turns each into a CityBean with a numeric id. The constructor registers
 * the presenter with its view, so creating it is enough to wire the pair. getCityBeans answers
 * synchronously on the calling thread through exactly one of the view's callbacks.
 */
package com.ralvovia.hy.area;

import android.content.Context;

import com.ralvovia.hy.area.data.bean.CityBean;
import com.ralvovia.hy.mine.settings.edituserinfo.data.CityDataManager;
import com.ralvovia.hy.mine.settings.edituserinfo.data.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表: 读取应用自带的省市数据 (CityDataManager), 把各省的城市排成一个列表
 */
public class CityListPresenterImpl implements CityListContract.CityListPresenter {
    private final CityListContract.CityListView view;

    public CityListPresenterImpl(CityListContract.CityListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getCityBeans() {
        // The view must also be a Context, normally the hosting activity, or this cast throws
        // ClassCastException.
        Context context = (Context) view;
        List<CityInfoBean> provinces = CityDataManager.getInstance().getProvinces(context);
        // Null or empty province data is reported as failure with code 404, and no list is sent.
        if (provinces == null || provinces.isEmpty()) {
            view.onGetCityBeansFailed(404, "no city data");
            return;
        }
        List<CityBean> cities = new ArrayList<>();
        // Iterates a snapshot of the province list; cities come out grouped by province in that
        // order.
        for (CityInfoBean province : new ArrayList<>(provinces)) {
            for (CityInfoBean city : CityDataManager.getInstance().getCitiesByProvince(context, province.getId())) {
                // Ids that are not decimal integers become 0: "110100" gives 110100 but "A1" gives
                // 0, so several cities can share id 0.
                cities.add(new CityBean(parseId(city.getId()), city.getName()));
            }
        }
        view.onGetCityBeansSuccess(cities);
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Pairs the city list screen with its presenter: the view receives its presenter through
 * setPresenter, asks for data with getCityBeans and is answered through the success or failure
 * callback.
 */
package com.ralvovia.hy.area;

import com.ralvovia.hy.area.data.bean.CityBean;

import java.util.List;

/**
 * 城市列表契约
 */
public interface CityListContract {

    interface CityListView {
        void setPresenter(CityListPresenter presenter);

        void onGetCityBeansSuccess(List<CityBean> list);

        /**
         * The code and message are whatever the presenter passes, such as 404 when no city data is
         * found.
         */
        void onGetCityBeansFailed(int code, String msg);
    }

    interface CityListPresenter {
        void getCityBeans();
    }
}

/*
 * Declares the request side and the result side of the currency screens: the presenter methods
 * start list, detail, trend, save, delete and reorder requests and return nothing, and each
 * outcome comes back on the view as a matching success or failed callback that carries an error
 * code and message.
 */
package com.ralvovia.hy.market;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;

import java.util.List;

/**
 * Contract between the currency editing view and its presenter.
 */

public interface CurrencyContract {

    /**
     * Every method here returns void, so a caller learns the outcome only through the paired
     * EditView callback; any screen that drives these requests must implement both the success and
     * the failed method.
     */
    interface EditPresenter extends BasePresenter {

        void loadCurrencyBeans(int startIndex, int count);

        void loadSelfCurrencyBeans(int startIndex, int count);

        void saveCurrencyBean(int coinId, String coinName);

        void deleteCurrencyBeans(DeleteCurrencyReqBean deleteCurrencyReqBean);

        void loadCurrencyDetail(int coinId, String coinName);

        void loadCurrencyTrend(String style, String coinName);

        void updateCurrencyOrder(SortRequestBean sortRequestBean);
    }

    /**
     * The type argument ties setPresenter to EditPresenter, which is how a presenter hands itself
     * to this view when it is created.
     */
    interface EditView extends BaseView<EditPresenter> {

        void onGetCurrencyBeansSuccess(List<CurrencyBean> currencyBeans);

        void onGetCurrencyBeansFailed(int errorCode, String msg);

        void onGetSelfCurrencyBeansSuccess(List<CurrencyBean> currencyBeans);

        void onGetSelfCurrencyBeansFailed(int errorCode, String msg);

        void onSaveCurrencyBeanSuccess();

        void onSaveCurrencyBeanFailed(int errorCode, String msg);

        void onDeleteCurrencyBeanSuccess();

        void onDeleteCurrencyBeanFailed(int errorCode, String msg);

        void onGetCurrencyDetailInfoSuccess(CurrencyDetailBean buy);

        void onGetCurrencyDetailInfoFailed(int errorCode, String msg);

        void onGetCurrencyTrendInfoSuccess(CurrencyTrendsRespBean trendInfo);

        void onGetCurrencyTrendInfoFailed(int errorCode, String msg);

        void onUpadeCurrencyOrderSuccess();

        void onUpadeCurrencyOrderFailed(int errorCode, String msg);
    }

}

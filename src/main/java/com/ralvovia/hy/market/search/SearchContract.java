/*
 * Defines the two sides of the coin search screen. The presenter takes requests for history, hot
 * coins, search and self-selection, and reports back through the view's success and failure
 * callbacks.
 */
package com.ralvovia.hy.market.search;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.SearchHistoryBean;
import com.ralvovia.hy.market.data.bean.SearchResultBean;

import java.util.List;

/**
 * 搜索货币契约类
 */

public interface SearchContract {

    interface SearchViewApi extends BaseView<SearchPresenterApi> {

        void onGetHistorySuccess(List<SearchHistoryBean> history);

        void onClearHistorySuccess();

        void onGetHotSearch(List<HotCurrencyBean> hotHotSearches);

        /**
         * Failure callbacks carry a numeric code and a message text, so the view can choose how to
         * present the error.
         */
        void onGetHotSearchFailed(int code, String msg);

        void onGetSearchResult(List<SearchResultBean> results);

        void onGetSearchResultFailed(int code, String msg);
    }

    interface SearchPresenterApi extends BasePresenter {

        void loadSearchHistory();

        void clearSearchHistory();

        void loadHotSearch();

        void saveSearchHistory(String keyword);

        void search(String keyword);

        void toggleSelfSelected(int coinId, String coinName, boolean checked);
    }
}

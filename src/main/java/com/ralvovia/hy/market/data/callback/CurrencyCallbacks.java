/*
 * Declares the market data operations for the user's self-selected coin list, namely search, add,
 * delete, paged fetch and reorder, plus trend lookup, together with their result callbacks. Each
 * operation takes the user id and access token, then its own request values, and reports through
 * one callback passed in. ActionCallback, RefreshCallback and LoadMoreCallback share one shape,
 * onStart and onFailure with no success method. The other callbacks pair onFailure with an
 * onSuccess that carries a typed result.
 */
package com.ralvovia.hy.market.data.callback;

import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.SearchResultBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;

import java.util.List;

public interface CurrencyCallbacks {
    void searchCurrency(long uid, String token, String name, SearchCallback callback);

    void addSelfSelected(long uid, String token, int coin_id, String name, LoadMoreCallback callback);

    void deleteSelfSelected(long uid, String token, DeleteCurrencyReqBean bean, RefreshCallback callback);

    /**
     * Takes a page number and page size so the list can be fetched in parts.
     */
    void getSelfSelected(long uid, String token, int page, int page_size, CurrencyListCallback callback);

    void sortSelfSelected(long uid, String access_token, SortRequestBean requestBean, ActionCallback callback);

    void getCurrencyTrends(long uid, String access_token, String name, String time, TrendsCallback callback);

    /**
     * Failures report an error code with a message; success has no method here.
     */
    interface ActionCallback {
        void onStart();
        void onFailure(int errCode, String errMsg);
    }

    interface RefreshCallback {
        void onStart();
        void onFailure(int errCode, String errMsg);
    }

    interface LoadMoreCallback {
        void onStart();
        void onFailure(int errCode, String errMsg);
    }

    /**
     * On success the matched results arrive as a list of SearchResultBean.
     */
    interface SearchCallback {
        void onFailure(int errCode, String errMsg);
        void onSuccess(List<SearchResultBean> list);
    }

    interface HotCurrencyCallback {
        void onFailure(int errCode, String errMsg);
        void onSuccess(List<HotCurrencyBean> list);
    }

    interface DetailCallback {
        void onFailure(int errCode, String errMsg);
        void onSuccess(CurrencyDetailBean bean);
    }

    interface CurrencyListCallback {
        void onFailure(int errCode, String errMsg);
        void onSuccess(List<CurrencyBean> list);
    }

    /**
     * A successful trend lookup delivers one CurrencyTrendsRespBean.
     */
    interface TrendsCallback {
        void onFailure(int errCode, String errMsg);
        void onSuccess(CurrencyTrendsRespBean bean);
    }
}

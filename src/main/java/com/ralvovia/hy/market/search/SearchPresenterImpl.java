/*
 * Presenter behind a search screen that saves typed queries to a local history source and can read
 * and clear that history. For a logged-in user, it also asks a remote currency source for hot
 * currencies, keyword search results, and adding or removing a coin from the user's self-selected
 * list. Every operation hands its result to the view through a callback, except the self-selected
 * changes, whose outcomes are only logged. Remote calls read the current user from LoginManager at
 * call time and send nothing when no user is logged in.
 */
package com.ralvovia.hy.market.search;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.market.data.callback.CurrencyCallbacks;
import com.ralvovia.hy.market.data.callback.local.SearchHistoryLocalDataSource;
import com.ralvovia.hy.market.data.callback.remote.CurrencyRemoteDataSource;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.SearchHistoryBean;
import com.ralvovia.hy.market.data.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchContract.SearchPresenterApi {

    /**
     * Set once in the constructor and never null afterwards; every callback below reports to it.
     */
    private SearchContract.SearchViewApi view;

    private CurrencyRemoteDataSource remoteSource;
    private SearchHistoryLocalDataSource historySource;

    public SearchPresenterImpl(SearchContract.SearchViewApi searchView
            , CurrencyRemoteDataSource remoteSource
            , SearchHistoryLocalDataSource historySource) {
        // checkNotNull throws a NullPointerException with this message when searchView is null, so
        // a presenter never exists without a view.
        view = Preconditions.checkNotNull(searchView, "mSearchView cannot be null!");
        // The data sources are assigned only after this call, so the view must not call back into
        // the presenter from inside setPresenter.
        view.setPresenter(this);

        this.remoteSource = remoteSource;
        this.historySource = historySource;
    }

    /**
     * Both lifecycle hooks are empty, so nothing loads automatically and the view must call the
     * load methods itself.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void search(String searchContent) {
        // Only records the query in local history; the remote lookup is done by saveSearchHistory,
        // and the view is not notified here.
        historySource.saveSearchHistory(searchContent);
    }

    @Override
    public void clearSearchHistory() {
        historySource.clearHistory(new SearchHistoryLocalDataSource.ClearCallback() {
            @Override
            public void onClear() {
                // Called from the history source's clear callback, so the view hears of success
                // only after the clear has finished.
                view.onClearHistorySuccess();
            }
        });
    }

    @Override
    public void loadSearchHistory() {

        historySource.loadHistory(new SearchHistoryLocalDataSource.HistoryCallback() {
            @Override
            public void onLoaded(List<SearchHistoryBean> list) {
                view.onGetHistorySuccess(list);
            }
        });
    }

    @Override
    public void loadHotSearch() {

        // With no logged-in user the request is skipped, and the view receives neither success nor
        // failure.
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            remoteSource.getHotCurrencies(currentUser.getUserId()
                    , currentUser.getName()
                    , new CurrencyCallbacks.HotCurrencyCallback() {
                        @Override
                        public void onSuccess(List<HotCurrencyBean> hotCurrencyBeans) {
                            view.onGetHotSearch(hotCurrencyBeans);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            view.onGetHotSearchFailed(code, msg);
                        }
                    });
        }

    }

    @Override
    public void saveSearchHistory(String keyword) {

        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Sends the keyword as a remote currency search for the current user; results, or the
            // error code and message, go straight to the view.
            remoteSource.searchCurrency(currentUser.getUserId()
                    , currentUser.getName()
                    , keyword
                    , new CurrencyCallbacks.SearchCallback() {
                        @Override
                        public void onSuccess(List<SearchResultBean> searchResultBeans) {
                            view.onGetSearchResult(searchResultBeans);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            view.onGetSearchResultFailed(code, msg);
                        }
                    });
        }
    }

    @Override
    public void toggleSelfSelected(int coinId, String symbol, boolean add) {

        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user neither add nor delete is attempted, and nothing is logged.
        if (currentUser == null) {
            return;
        }

        if (add) {

            // Outcomes of adding are only written to the log; the view is not told, so any
            // on-screen toggle state is left to the caller.
            remoteSource.addSelfSelected(currentUser.getUserId()
                    , currentUser.getName()
                    , coinId
                    , symbol
                    , new CurrencyCallbacks.LoadMoreCallback() {
                        @Override
                        public void onStart() {
                            Log.e("ContentValues", "onSaveCurrencyBeansSuccess: ");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("ContentValues", "onSaveCurrencyBeansFailed: " + code + msg);
                        }
                    });
        } else {

            // The delete request carries a list of coin ids, so the single coinId is wrapped in a
            // one-element list and delete type 1 is passed as is.
            DeleteCurrencyReqBean bean = new DeleteCurrencyReqBean();
            List<Integer> coinIds = new ArrayList<>();
            coinIds.add(coinId);
            bean.setCoin_id(coinIds);
            bean.setDelete_type(1);
            remoteSource.deleteSelfSelected(currentUser.getUserId()
                    , currentUser.getName()
                    , bean
                    , new CurrencyCallbacks.RefreshCallback() {
                        @Override
                        public void onStart() {
                            Log.e("ContentValues", "onDeleteCurrencyBeansSuccess: ");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("ContentValues", "onDeleteCurrencyBeansFailed: " + code + msg);
                        }
                    });
        }
    }
}

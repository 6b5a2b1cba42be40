/*
 * Turns view requests into calls on a remote currency data source, adds the current user's id and
 * name to each, and relays every result to the one view it was built with. Building the presenter
 * registers it with the view, so the view can call it straight away. Each request method takes the
 * same path: it reads the logged-in user, does nothing when there is none, and otherwise passes an
 * anonymous callback whose two methods forward to the view's matching success and failed pair.
 * Beyond the view and the data source, no state is kept between calls.
 */
package com.ralvovia.hy.market;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;
import com.ralvovia.hy.market.data.callback.CurrencyCallbacks;
import com.ralvovia.hy.market.data.callback.remote.CurrencyRemoteDataSource;

import java.util.List;

/**
 * Listens to user actions from the UI, retrieves currency data
 * and updates the UI as required.
 */

public class CurrencyPresenter implements CurrencyContract.EditPresenter {
    /**
     * Set from CurrencyRemoteDataSource.getInstance() in the constructor; every request below goes
     * through it.
     */
    private CurrencyRemoteDataSource dataSource;
    private CurrencyContract.EditView view;

    /**
     * Creates a {@link CurrencyPresenter} for the given view.
     *
     * @param view the currency info view
     */
    public CurrencyPresenter(CurrencyContract.EditView view) {
        // Guava throws a NullPointerException with this message when the view is null, before
        // anything is registered.
        this.view = Preconditions.checkNotNull(view, "mSearchView cannot be null!");
        // Hands this presenter to the view, which is why a caller such as the activity can create
        // it without keeping the reference.
        this.view.setPresenter(this);
        dataSource = CurrencyRemoteDataSource.getInstance();
    }

    /**
     * Nothing is set up or torn down here; requests start only when the view calls the load or
     * edit methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


    @Override
    public void loadCurrencyBeans(int index, int count) {
        // With no logged-in user the request is dropped and neither view callback fires, so the
        // view gets no signal at all.
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The data source takes count before index, the reverse of this method's parameter
            // order.
            dataSource.getCurrencies(currentUser.getUserId(), currentUser.getName(),count, index, new CurrencyCallbacks.CurrencyListCallback() {

                @Override
                public void onSuccess(List<CurrencyBean> newsList) {
                    view.onGetCurrencyBeansSuccess(newsList);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    view.onGetCurrencyBeansFailed(errorCode, msg);
                }
            });
        }
    }

    @Override
    public void loadSelfCurrencyBeans(int index, int count) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            dataSource.getSelfSelected(currentUser.getUserId(), currentUser.getName(), count, index, new CurrencyCallbacks.CurrencyListCallback() {

                @Override
                public void onSuccess(List<CurrencyBean> newsList) {
                    // Results go to the self-selected callback pair, which is separate from the
                    // general list pair above.
                    view.onGetSelfCurrencyBeansSuccess(newsList);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    view.onGetSelfCurrencyBeansFailed(errorCode, msg);
                }
            });
        }
    }

    @Override
    public void saveCurrencyBean(int coinId, String coinName) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            dataSource.addSelfSelected(currentUser.getUserId(), currentUser.getName(),
                    coinId, coinName, new CurrencyCallbacks.LoadMoreCallback() {


                        // The save outcome is reported from this callback's onStart, which the
                        // view receives as its success signal.
                        @Override
                        public void onStart() {
                            view.onSaveCurrencyBeanSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            view.onSaveCurrencyBeanFailed(errorCode, msg);

                        }
                    });
        }
    }

    @Override
    public void updateCurrencyOrder(SortRequestBean sortRequestBean) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            dataSource.sortSelfSelected(currentUser.getUserId(), currentUser.getName(),
                    sortRequestBean, new CurrencyCallbacks.ActionCallback() {
                        // Reorder success is likewise signalled through onStart, here on an
                        // ActionCallback.
                        @Override
                        public void onStart() {
                            view.onUpadeCurrencyOrderSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            view.onUpadeCurrencyOrderFailed(errorCode, msg);
                        }
                    });
        }

    }

    @Override
    public void deleteCurrencyBeans(DeleteCurrencyReqBean deleteCurrencyReqBean) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The request bean is passed through unchanged; the coin ids and delete type it
            // carries are set by the caller.
            dataSource.deleteSelfSelected(currentUser.getUserId(), currentUser.getName(), deleteCurrencyReqBean,
                    new CurrencyCallbacks.RefreshCallback() {
                        @Override
                        public void onStart() {
                            view.onDeleteCurrencyBeanSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            view.onDeleteCurrencyBeanFailed(errorCode, msg);

                        }
                    });
        }
    }

    @Override
    public void loadCurrencyDetail(int coinId, String coinName) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            dataSource.getCurrencyDetail(currentUser.getUserId(), currentUser.getName(), coinId, coinName,
                    new CurrencyCallbacks.DetailCallback() {
                        @Override
                        public void onSuccess(CurrencyDetailBean buyList) {
                            // The detail bean from the data source is forwarded as it is; the view
                            // decides what to show.
                            view.onGetCurrencyDetailInfoSuccess(buyList);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            view.onGetCurrencyDetailInfoFailed(errorCode, msg);
                        }
                    });

        }
    }

    @Override
    public void loadCurrencyTrend(String style, String coinName) {
        UserBean currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Here coinName goes before style, while this method receives style first.
            dataSource.getCurrencyTrends(currentUser.getUserId(), currentUser.getName(), coinName, style, new CurrencyCallbacks.TrendsCallback() {
                @Override
                public void onSuccess(CurrencyTrendsRespBean currencyTrendsRespBean) {
                    view.onGetCurrencyTrendInfoSuccess(currencyTrendsRespBean);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    view.onGetCurrencyTrendInfoFailed(errorCode, msg);
                }
            });
        }
    }
}

/*
 * Shows a currency list in one of two modes chosen by the "id" argument: a paged market list with
 * a rank column, or the user's own list. On each resume refreshData checks the network and asks
 * the presenter for data. The EditView callbacks then fill currencyList, which the adapter shares,
 * and switch the background layouts. Pull-down and the adapter's load-more set page and
 * isRefreshing before each request, and the result callbacks read them to choose between replacing
 * and appending. Item clicks open the detail screen, and the add and search-background layouts
 * lead to login or to the search screen.
 */
package com.ralvovia.hy.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.LazyLoadFragment;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.adapter.CurrencyListAdapter;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.search.SearchCurrencyActivity;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种的Fragment
 */
public class CurrencyFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, BGARefreshLayout.RefreshDelegate, CurrencyContract.EditView {
    private String tag = "CurrencyFragment";
    private View rootView;
    /**
     * Same instance the adapter is built with, so the callbacks change it in place and then call
     * notifyDataSetChanged; replacing the reference would detach it from the adapter.
     */
    private List<CurrencyBean> currencyList = new ArrayList<>();
    /*行情列表的前三个币种*/
    public static List<CurrencyBean> topCurrencies = new ArrayList<>();
    /**
     * A load-more page with fewer than 20 items marks the end of the list; see
     * onGetCurrencyBeansSuccess.
     */
    private final int pageSize = 20;
    /**
     * 1-based page number, incremented before each load-more request and decremented again if that
     * request fails.
     */
    private int page = 1;
    /**
     * True for a reload from page 1, whose results replace the list; false for a load-more, whose
     * results are appended.
     */
    private boolean isRefreshing = true;
    /**
     * Copied from the "id" argument; "market_currency_type" selects the paged market list, and any
     * other value selects the own-currency list.
     */
    private String currencyType = null;
    private CurrencyListAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private RefreshViewHolder refreshHolder;
    private RecyclerView contentList;
    private LinearLayout defaultBgLayout, netErrorLayout, searchBgLayout;
    private CurrencyContract.EditPresenter presenter;
    /**
     * -1 until refreshData first runs, then 0; read through getRequestState.
     */
    private int requestState = -1;
    private CountListener countListener;
    private LinearLayout addSelfLayout,rankLayout,titleLayout;
    private TextView rankText;

    @Override
    public void setPresenter(CurrencyContract.EditPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RLog.d(tag, "Create onCreateView: ");
        // The presenter's constructor calls setPresenter, which stores it through bindPresenter.
        new CurrencyPresenter(this);
        rootView = inflater.inflate(R.layout.fragment_currency_list, null);
        // initView must run before initData, which uses refreshLayout and contentList found there.
        initView();
        initData();
        // Binds the two click listeners of the generated ViewBinder, which call onViewClicked.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void initView() {
        RLog.d(tag, "initView");
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        contentList = (RecyclerView) rootView.findViewById(R.id.currency_content_list_rv);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.chain_content_list_layout);
        defaultBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_default_bg_ll);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_net_error_ll);
        searchBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_search_bg_ll);
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        addSelfLayout = (LinearLayout) rootView.findViewById(R.id.add_self_currency_ll);
        rankLayout = (LinearLayout) rootView.findViewById(R.id.ll_fragment_currency_rank);
        rankText = (TextView) rootView.findViewById(R.id.tv_currency_list_item_rank);
    }

    public void initData() {
        RLog.d(tag, "initData");
        // Requires arguments with an "id" entry; its value decides the mode used by refreshData,
        // pull-down and load-more.
        currencyType = getArguments().getString("id");
        if (currencyList == null) {
            currencyList = new ArrayList<>();
        }
        refreshLayout.setDelegate(this);
        refreshHolder = new RefreshViewHolder(getActivity(), true);
        refreshHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
        refreshHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
        refreshHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
        refreshHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        // The adapter is given currencyList itself, so changes made to the list in the callbacks
        // show after notifyDataSetChanged.
        adapter = new CurrencyListAdapter(getActivity(), R.layout.currency_list_item, currencyList);
        contentList.setAdapter(adapter);
        contentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RLog.d(tag, "onItemClick: ");

                //单击币种详情
                CurrencyBean bean = currencyList.get(position);
                Intent intent = new Intent(getContext(), CurrencyDetailActivity.class);
                intent.putExtra("coinId", bean.getCoin_id());
                intent.putExtra("name", bean.getLower_name());
                getActivity().startActivity(intent);
            }
        });
    }


    @Override
    protected void onFragmentFirstVisible() {
        RLog.d(tag, "onFragmentFirstVisible");
    }

    public void refreshData() {
        requestState = 0;
        // With network type 0, only the net error layout stays visible and no request is made;
        // tapping that layout calls refreshData again.
        if (NetworkManager.getInstance().getNetworkType(getContext()) == 0) {
            rankLayout.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            searchBgLayout.setVisibility(View.GONE);
        } else {
            // Market mode shows the rank header and column and enables the adapter's load-more
            // footer.
            if (currencyType.equals("market_currency_type")) {
                rankLayout.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.VISIBLE);
                adapter.setEnableLoadMore(true);
                adapter.setRankVisible(true);
                // Reloads from the first page, replacing the list.
                page = 1;
                isRefreshing = true;
                presenter.loadCurrencyBeans(page, pageSize);
            } else {
                // Own-currency mode hides the rank and disables load-more. Its callback replaces
                // the list with each response, and page and isRefreshing are left as they are.
                rankLayout.setVisibility(View.GONE);
                rankText.setVisibility(View.GONE);
                adapter.setEnableLoadMore(false);
                adapter.setRankVisible(false);
                presenter.loadSelfCurrencyBeans(page, pageSize);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so returning from search or detail shows fresh
        // data.
        Log.e(tag, "onResume: ");
        refreshData();
    }



    public void bindPresenter(CurrencyContract.EditPresenter mPresenter) {
        this.presenter = mPresenter;
    }

    //获取币种列表的回调
    @Override
    public void onGetCurrencyBeansSuccess(List<CurrencyBean> lists) {
        defaultBgLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        searchBgLayout.setVisibility(View.GONE);
        // Market results hide the add-own-currency layout, which onGetSelfCurrencyBeansSuccess
        // shows.
        addSelfLayout.setVisibility(View.GONE);
        // isRefreshing starts as true, so the first result replaces the list. After a load-more it
        // stays false until a refresh (pull-down or refreshData) sets it again.
        if (isRefreshing) {
            refreshLayout.endRefreshing();
            // A reload pages on again from its first page, whatever end an earlier load reached (the
            // pull-down resets the footer too). Reset on the answer, a footer in view asks for page
            // 2 only after the first page has replaced the list.
            adapter.loadMoreComplete();
            currencyList.clear();
            currencyList.addAll(lists);
            // Fills the shared static topCurrencies once, from the first reload that brings at
            // least three items. Later reloads leave it as it is, and a reload of only two items
            // leaves it empty.
            if(topCurrencies.size()==0 && currencyList.size() >= 3){
                topCurrencies.add(currencyList.get(0));
                topCurrencies.add(currencyList.get(1));
                topCurrencies.add(currencyList.get(2));
            }
        } else {
            // Example: a load-more returning 12 items (fewer than 20) calls loadMoreEnd and the
            // footer stops asking; 20 items calls loadMoreComplete, so the next scroll to the end
            // asks for page + 1.
            if (lists.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            currencyList.addAll(lists);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetCurrencyBeansFailed(int code, String msg) {
        // A failed reload only stops the pull-down animation; the list keeps what it showed.
        if (isRefreshing) {
            refreshLayout.endRefreshing();
        } else {
            // The failed page is asked for again on the next load-more.
            page -= 1;
            adapter.loadMoreFail();
        }
    }


    @Override
    public void onGetSelfCurrencyBeansSuccess(List<CurrencyBean> lists) {
        Log.e(tag, "onGetSelfCurrencyBeansSuccess: " + lists);
        // Each response replaces the whole list; nothing is appended in this mode.
        currencyList.clear();
        // The count listener is told only in "self_currency_type" mode, with 0 when the response
        // is null.
        if (currencyType.equals("self_currency_type")) {
            if (lists != null && countListener != null) {
                countListener.onCountChanged(lists.size());
            } else if (countListener != null) {
                countListener.onCountChanged(0);
            }
        }
        if (lists != null && lists.size() >= 0) {
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            searchBgLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            addSelfLayout.setVisibility(View.VISIBLE);
            currencyList.addAll(lists);
        } else {
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            searchBgLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            addSelfLayout.setVisibility(View.GONE);
        }
        refreshLayout.endRefreshing();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onGetSelfCurrencyBeansFailed(int code, String msg) {
        // Only stops the pull-down animation; the list is left unchanged.
        refreshLayout.endRefreshing();
    }


    /**
     * 添加币种的结果 成功
     */
    @Override
    public void onSaveCurrencyBeanSuccess() {
    }


    /**
     * 添加币种的结果 失败
     */
    @Override
    public void onSaveCurrencyBeanFailed(int code, String msg) {
    }

    /**
     * 删除币种的结果 成功
     */
    @Override
    public void onDeleteCurrencyBeanSuccess() {
    }

    /**
     * 删除币种的结果 失败
     */
    @Override
    public void onDeleteCurrencyBeanFailed(int code, String msg) {
    }

    @Override
    public void onGetCurrencyDetailInfoSuccess(CurrencyDetailBean lists) {

    }

    @Override
    public void onGetCurrencyDetailInfoFailed(int code, String msg) {

    }

    @Override
    public void onGetCurrencyTrendInfoSuccess(CurrencyTrendsRespBean list) {

    }

    @Override
    public void onGetCurrencyTrendInfoFailed(int code, String msg) {

    }

    /**
     * 下拉刷新的监听
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // With network type 0, shows a toast and ends the animation at once without a request.
        if (NetworkManager.getInstance().getNetworkType(getContext()) == 0) {
            showNetworkTip();
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.beginRefreshing();
            adapter.loadMoreComplete();
            isRefreshing = true;
            page = 1;
            // The request runs 200 ms later on a Handler of the calling thread and reads page and
            // currencyType at that moment; the mode picks the market or the own-currency load.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currencyType.equals("market_currency_type")) {
                        presenter.loadCurrencyBeans(page, pageSize);
                    } else {
                        presenter.loadSelfCurrencyBeans(page, pageSize);
                    }
                }
            }, 200);
        }
    }

    private void showNetworkTip() {
        // Shows the network tip for 2000 ms with the cancel icon.
        ResultToast resultToast = new ResultToast(getContext());
        resultToast.setTagIcon(R.drawable.msg_pop_cancel);
        resultToast.show(getString(R.string.news_list_tip_net), 2 * 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Paging comes from the adapter's load-more listener set in initData; this delegate starts
        // no request and returns false.
        return false;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        if (NetworkManager.getInstance().getNetworkType(getContext()) == 0) {
            showNetworkTip();
            // With network type 0, the footer is set to failed after 1 s so the user can retry;
            // page is not changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFail();
                }

            }, 1 * 1000);
        } else {
            // Example: with page 1 the request asks for page 2; if it fails,
            // onGetCurrencyBeansFailed sets page back to 1, so the retry asks for 2 again. Setting
            // isRefreshing to false makes market results append.
            page += 1;
            isRefreshing = false;
            if (currencyType.equals("market_currency_type")) {
                presenter.loadCurrencyBeans(page, pageSize);
            } else {
                presenter.loadSelfCurrencyBeans(page, pageSize);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the ViewBinder's unbind, which has nothing to release.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.fragment_news_list_search_bg_ll, R.id.add_self_currency_ll})
    public void onViewClicked(View view) {
        // Both ids lead to the same action.
        switch (view.getId()) {
            case R.id.add_self_currency_ll:
                addSelfCurrency();
                break;
            case R.id.fragment_news_list_search_bg_ll:
                addSelfCurrency();
                break;
        }
    }


    private void addSelfCurrency() {
        // A temporary user gets a dialog whose positive button opens login; the negative button
        // does nothing beyond the dialog's own dismissal. Other users go to
        // SearchCurrencyActivity.
        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.market_currency_self_tag));
            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton(getString(R.string.market_currency_self_login_tag), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityRouter.openLoginActivity(getContext());
                }
            });
            builder.create().show();
        } else {
            ActivityRouter.startActivity(getActivity(), SearchCurrencyActivity.class);
        }
    }

    @Override
    public void onUpadeCurrencyOrderSuccess() {

    }

    @Override
    public void onUpadeCurrencyOrderFailed(int code, String msg) {

    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public List<CurrencyBean> getCurrencyList() {
        return currencyList;
    }

    public int getRequestState() {
        return requestState;
    }

    /**
     * The listener is called only from onGetSelfCurrencyBeansSuccess in "self_currency_type" mode;
     * null turns it off.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

}

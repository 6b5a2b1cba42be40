/*
 * Runs the coin search screen. It shows saved and popular search terms as tappable tags, sends a
 * typed or tapped keyword to the presenter, lists the returned coins, and lets the user open a
 * coin's detail or mark it as self-selected. onCreate builds the presenter, whose reference is
 * stored only through setPresenter, then builds the result list before attaching listeners to it.
 * Presenter results come back through the SearchViewApi callbacks, which refill the shared result
 * list or redraw the tag layouts. Back first restores the history panel that a search hid, and
 * only then leaves.
 */
package com.ralvovia.hy.market.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.CurrencyDetailActivity;
import com.ralvovia.hy.market.adapter.SearchListAdapter;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.SearchHistoryBean;
import com.ralvovia.hy.market.data.bean.SearchResultBean;
import com.ralvovia.hy.market.data.callback.local.SearchHistoryLocalDataSource;
import com.ralvovia.hy.market.data.callback.remote.CurrencyRemoteDataSource;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.view.FlowLayout;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.StringUtils;
import com.ralvovia.hy.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索货币页面
 */

public class SearchCurrencyActivity extends BaseActivity implements SearchContract.SearchViewApi {
    @Bind(R.id.currency_search)
    ImageView searchView;
    @Bind(R.id.search_clear)
    ImageView clearView;
    @Bind(R.id.tv_search_finish)
    TextView backView;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.ll_search_history)
    LinearLayout historyLayout;
    @Bind(R.id.fl_hot_search)
    FlowLayout hotLayout;
    @Bind(R.id.fl_search_history)
    FlowLayout historyFlowLayout;
    @Bind(R.id.ll_search_result)
    LinearLayout resultLayout;
    @Bind(R.id.rv_search_result)
    RecyclerView searchResultView;
    @Bind(R.id.tv_clear)
    ImageView tvClear;
    private SearchContract.SearchPresenterApi presenter;
    private List<SearchResultBean> searchResults;
    private SearchListAdapter searchListAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_currency);
        ButterKnife.bind(this);
        context = this;

        // The new instance is not kept here; the presenter field is assigned only in setPresenter,
        // so that call must have happened before onResume and the listeners use presenter.
        new SearchPresenterImpl(
                this,
                CurrencyRemoteDataSource.getInstance(),
                SearchHistoryLocalDataSource.getInstance(new AppExecutors(),
                        ((MyApplication) getApplication())
                                .getDaoSession()
                                .getSearchHistoryBeanDao())
        );

        // Must run before setupListeners, which registers click and check listeners on
        // searchListAdapter and would otherwise hit a null adapter.
        setupResultList();

        setupListeners();

        showSoftInputFromWindow();
    }

    public void showSoftInputFromWindow() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // Asks the window to keep the soft keyboard shown, so the user can type as soon as the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setupResultList() {
        // The adapter is given this exact list, and onGetSearchResult refills it in place. The
        // field must never be reassigned, or the adapter would keep showing the old list.
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        searchListAdapter = new SearchListAdapter(R.layout.search_list_item, searchResults);
        searchResultView.setLayoutManager(new LinearLayoutManager(this));
        searchResultView.setAdapter(searchListAdapter);
    }

    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the box has text. This also fires for setText
                // calls made by tag taps and by the clear button.
                if (etSearch.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 软键盘搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with text that StringUtils.isEmpty accepts as
                // non-empty starts a search. Returning false leaves the event unconsumed, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !StringUtils.isEmpty(etSearch.getText().toString())) {
                    performSearch(etSearch.getText().toString());
                }
                return false;
            }
        });
        searchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CurrencyDetailActivity.class);
                // position indexes searchResults directly, which works because it is the same list
                // the adapter displays.
                intent.putExtra("coinId", searchResults.get(position).getCoin_id());
                intent.putExtra("name", searchResults.get(position).getCoin_lower_name());
                startActivity(intent);
            }
        });
        searchListAdapter.setOnItemCheckedListener(new SearchListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, SearchResultBean searchResultBean, boolean checked) {
                Log.e(pageName, "onItemSearchClick: " + searchResultBean.getCoin_id());
                onSelfSelectClicked(searchResultBean, checked);
            }
        });
    }

    private void onSelfSelectClicked(SearchResultBean searchResultBean, boolean checked) {
        // A temporary user gets a dialog offering login instead of a toggle request. Cancel does
        // nothing, and the positive button opens the login screen.
        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.market_currency_self_tag));

            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // nothing to do
                }
            });
            builder.setPositiveButton(getString(R.string.market_currency_self_login_tag), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityRouter.openLoginActivity(SearchCurrencyActivity.this);
                }
            });
            // 创建对话框
            AlertDialog dialog = builder.create();
            // 显示对话框
            dialog.show();
        } else {
            presenter.toggleSelfSelected(searchResultBean.getCoin_id(), searchResultBean.getCoin_name(), checked);
        }
    }

    private void performSearch(String keyword) {
        // Hides the history panel so the results take the screen; onKeyDown uses this GONE state
        // to bring the panel back on the first back press.
        historyLayout.setVisibility(View.GONE);
        // The keyword is saved before the history reload is requested, so the reload can pick up
        // the new entry.
        presenter.saveSearchHistory(keyword);
        presenter.search(keyword);
        presenter.loadSearchHistory();
    }

    @Override
    protected void onResume() {
        // Paired with the calls in onPause, under the same isAnalyticsEnabled check.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.market_currency_search_title));
            MobclickAgent.onResume(this);
        }
        // Reloads hot terms and history on every resume, so returning from the detail or login
        // screen shows fresh tags.
        presenter.loadHotSearch();
        presenter.loadSearchHistory();
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.market_currency_search_title));
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenterApi presenter) {
        // checkNotNull throws NullPointerException for a null presenter, so a missing presenter
        // fails here rather than at first use.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onGetHistorySuccess(List<SearchHistoryBean> history) {
        Log.e(pageName, "onGetHistorySuccess: " + history);
        // Only the names are kept for the tags, and a tapped tag is fed back as the search
        // keyword. An empty history passes an empty list to setTags.
        final List<String> strList = new ArrayList<>();
        for (SearchHistoryBean searchHistoryBean : history) {
            strList.add(searchHistoryBean.getName());
        }
        historyFlowLayout.setTags(strList, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(String selectedStr) {
                // Sets the text first so the box shows what is being searched and the clear button
                // appears, then searches with the same string.
                etSearch.setText(selectedStr);
                performSearch(selectedStr);
            }
        });
    }

    @Override
    public void onClearHistorySuccess() {
        // Clearing returns no data, so the history is reloaded to redraw the tags from storage.
        presenter.loadSearchHistory();
    }

    @Override
    public void onGetHotSearch(List<HotCurrencyBean> hotHotSearches) {
        List<String> strList = new ArrayList<>();
        for (HotCurrencyBean hotCurrencyBean : hotHotSearches) {
            // A tapped hot coin is searched by its display name, not by its id.
            strList.add(hotCurrencyBean.getCoin_name());
        }
        hotLayout.setTags(strList, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(String selectedStr) {
                etSearch.setText(selectedStr);
                performSearch(selectedStr);
            }
        });
    }

    /**
     * A failed hot load leaves the current hot tags as they are.
     */
    @Override
    public void onGetHotSearchFailed(int code, String msg) {
        // nothing to do
    }

    @Override
    public void onGetSearchResult(List<SearchResultBean> results) {
        // Clears and refills the shared list in place, then notifies the adapter; an empty result
        // empties the list shown.
        searchResults.clear();
        searchResults.addAll(results);
        searchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSearchResultFailed(int code, String msg) {
        // 0: no network connection
        if (NetworkManager.getInstance().getNetworkType(context) == 0) {
            ToastUtil.showToast(context, getResources().getString(R.string.news_list_tip_net), android.widget.Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(context, msg, android.widget.Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press after a search brings the history panel back and consumes the
            // key. A back press while the panel is already visible falls through to the default
            // handling.
            if (historyLayout.getVisibility() == View.GONE) {
                historyLayout.setVisibility(View.VISIBLE);
                rtn = true;
            } else {
                rtn = super.onKeyDown(keyCode, event);
            }
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    /**
     * One handler for the four views bound with click listeners; the ids here must match those
     * wired in the binder.
     */
    @OnClick({R.id.currency_search, R.id.search_clear, R.id.tv_search_finish, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.currency_search:
                // Same non-empty check as the keyboard search action, so tapping the icon with an
                // empty box does nothing.
                if (!StringUtils.isEmpty(etSearch.getText().toString())) {
                    performSearch(etSearch.getText().toString());
                }
                break;
            case R.id.search_clear:
                // Emptying the box also hides the clear button through the text watcher; results
                // and history are left unchanged.
                etSearch.setText("");
                break;
            case R.id.tv_search_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The redraw happens later, in onClearHistorySuccess.
                presenter.clearSearchHistory();
                break;
            default:
                break;
        }
    }
}

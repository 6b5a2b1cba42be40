/*
 * Shows the signed-in user's collected news as a paged list with pull-to-refresh. Pull-down calls
 * refreshData, and reaching the list's end calls onLoadMoreRequested for the next page. Results
 * arrive through the View2 callbacks, which fill newsList in place and switch between the list, a
 * default panel, an empty-collection panel and a network-error panel, with pageNum as the shared
 * paging cursor.
 */
package com.ralvovia.hy.mine.settings.collection;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.mine.settings.collection.adapter.MyCollectionAdapter;
import com.ralvovia.hy.mine.settings.collection.data.source.CollectionDataSourceProxy;
import com.ralvovia.hy.mine.settings.collection.data.source.remote.CollectionRemoteDataSource;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BGARefreshLayout.RefreshDelegate, CollectionContract.View2 {
    @Bind(R.id.activity_column_content_ryv)
    NewsRecyclerView activityColumnContentRyv;
    @Bind(R.id.activity_column_content_bgarfl)
    BGARefreshLayout activityColumnContentBgarfl;
    @Bind(R.id.collection_default_bg_ll)
    LinearLayout collectionDefaultBgLl;
    @Bind(R.id.collection_net_error_ll)
    LinearLayout collectionNetErrorLl;
    @Bind(R.id.collection_no_collect_bg_ll)
    LinearLayout collectionNoCollectBgLl;
    private CollectionContract.Presenter presenter;
    private RefreshViewHolder refreshViewHolder;
    private Context context;
    /**
     * Shared with the adapter and indexed by the item click listener, so it is mutated in place
     * and never replaced.
     */
    private List<NewsBean> newsList;
    private MyCollectionAdapter adapter;
    /**
     * Page cursor: refreshData sets it to 1 and each load-more raises it first, so the first
     * load-more after a refresh asks for page 2 of 20 items.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        context = this;
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        initTopBar(getString(R.string.mine_setting_collection));

        // Order matters: initViews creates the adapter over newsList and the presenter, which
        // initItemClickListener and refreshData then use.
        initViews();
        initItemClickListener();
        refreshData();
    }

    @Override
    protected void onResume() {
        // Page start and resume are reported only when analytics are enabled, matching the same
        // check in onPause.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.mine_setting_collection));
            MobclickAgent.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.mine_setting_collection));
            MobclickAgent.onPause(this);
        }
    }

    private void initItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes newsList directly, so it must stay the list the adapter
                // displays; the item is cast to Parcelable to pass to the detail screen.
                ActivityRouter.startActivityWithParcelable(context, GraphTextDetailActivity.class,
                        (Parcelable) newsList.get(position));
            }
        });
    }

    private void initViews() {
        adapter = new MyCollectionAdapter(R.layout.activity_collect_list_right_pic_video_item, newsList);
        activityColumnContentBgarfl.setDelegate(this);
        refreshViewHolder = new RefreshViewHolder(this, true);
        adapter.setEnableLoadMore(true);
        // The adapter's load-more listener, not the refresh layout, drives paging; it calls
        // onLoadMoreRequested when the end of the list is reached.
        adapter.setOnLoadMoreListener(this, activityColumnContentRyv);

        refreshViewHolder.setPullDownRefreshText(getString(R.string.news_list_pull_down_refresh));
        refreshViewHolder.setReleaseRefreshText(getString(R.string.news_list_loose_refresh));
        refreshViewHolder.setRefreshingText(getString(R.string.news_list_refreshing));
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        activityColumnContentBgarfl.setRefreshViewHolder(refreshViewHolder);
        // The presenter's constructor calls setPresenter on this activity before the result is
        // stored here; both hold the same object.
        presenter = new CollectionPresenter(CollectionDataSourceProxy.getInstance(CollectionRemoteDataSource.getInstance()), this);

        activityColumnContentRyv.setLayoutManager(new LinearLayoutManager(this));
        activityColumnContentRyv.setAdapter(adapter);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        refreshData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns false and starts nothing; bottom paging is left to the adapter's listener.
        return false;
    }

    /**
     * 重新获取收藏内容
     */
    private void refreshData() {
        pageNum = 1;
        presenter.refreshNews(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), pageNum, pageSize);
    }

    @Override
    public void setPresenter(CollectionContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onRefreshCompleted(List<NewsBean> newsList) {
        // A null or empty first page is treated as having no collections and shows the
        // empty-collection panel instead of the list.
        if (newsList != null && newsList.size() > 0) {
            // A refreshed first page pages on again, whatever end an earlier load reached.
            adapter.loadMoreComplete();
            // Clear then addAll replaces the contents in place, keeping the adapter and click
            // listener on the same list.
            this.newsList.clear();
            this.newsList.addAll(newsList);
            adapter.notifyDataSetChanged();
            collectionDefaultBgLl.setVisibility(View.GONE);
            collectionNetErrorLl.setVisibility(View.GONE);
            activityColumnContentBgarfl.setVisibility(View.VISIBLE);
        } else {
            collectionDefaultBgLl.setVisibility(View.GONE);
            activityColumnContentBgarfl.setVisibility(View.GONE);
            collectionNoCollectBgLl.setVisibility(View.VISIBLE);

        }
        // Refreshing is ended on both branches so the pull-down header closes either way.
        activityColumnContentBgarfl.endRefreshing();
    }

    @Override
    public void onRefreshError(int code, String msg) {
        // network type 0 means no connection
        if (NetworkManager.getInstance().getNetworkType(this) == 0) {
            activityColumnContentBgarfl.endRefreshing();
            // With nothing shown yet, the network-error panel replaces the default one; with items
            // already listed, they stay and a centered toast reports the network problem.
            if (newsList.size() == 0) {
                collectionDefaultBgLl.setVisibility(View.GONE);
                collectionNetErrorLl.setVisibility(View.VISIBLE);
                // The listener is set again on each such error; a tap retries only once the
                // network type is no longer 0, restoring the default panel while reloading.
                collectionNetErrorLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
                            collectionDefaultBgLl.setVisibility(View.VISIBLE);
                            collectionNetErrorLl.setVisibility(View.GONE);
                            refreshData();
                        }
                    }
                });
            } else {
                Toast stickyToast = Toast.makeText(this, getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
                stickyToast.setGravity(Gravity.CENTER, 0, 0);
                stickyToast.show();
            }
        } else {
            // Any other failure just closes the refresh header and leaves the panels as they are.
            activityColumnContentBgarfl.endRefreshing();
        }
    }

    @Override
    public void onMoreLoadCompleted(List<NewsBean> newsList) {
        // A non-empty page is appended and paging stays open; null or empty marks the end, so the
        // adapter stops requesting more.
        if (newsList != null && newsList.size() > 0) {
            adapter.loadMoreComplete();
            this.newsList.addAll(newsList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onMoreLoadError(int code, String msg) {
        // A failed page ends paging the same way as an empty one.
        adapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so pageNum names the page just asked for.
        pageNum ++;
        presenter.loadMoreNews(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), pageNum, pageSize);

    }
}

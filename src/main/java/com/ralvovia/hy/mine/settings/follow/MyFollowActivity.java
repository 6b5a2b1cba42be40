/*
 * Shows the signed-in user's followed experts as a pull-to-refresh list, switching between the
 * list, a no-follows panel and a no-network panel. onCreate binds the views, builds the adapter
 * over the shared experts list, wires the refresh header and creates the presenter, then loads
 * page one. The presenter answers through the View2 callbacks. Those callbacks refill experts in
 * place, so the adapter, which holds the same list, shows the change after notifyDataSetChanged. A
 * pull-down gesture reruns loadFollows, and so does a tap on the no-network panel once a
 * connection is back.
 */
package com.ralvovia.hy.mine.settings.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.ralvovia.hy.home.column.ColumnListActivity;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.mine.settings.follow.adapter.MyFollowAdapter;
import com.ralvovia.hy.mine.settings.follow.data.source.FollowRepository;
import com.ralvovia.hy.mine.settings.follow.data.source.remote.FollowRemoteDataSource;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, BGARefreshLayout.RefreshDelegate, MyFollowContract.View2 {
    @Bind(R.id.activity_follow_content_ryv)
    NewsRecyclerView activityFollowContentRyv;
    @Bind(R.id.activity_follow_content_bgarfl)
    BGARefreshLayout activityFollowContentBgarfl;
    private MyFollowAdapter followAdapter;
    /**
     * Shared with followAdapter as its data list. It is cleared and refilled rather than replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<ExpertBean> experts;
    /**
     * Page index sent to the presenter. loadFollows resets it to 1, so each refresh asks for the
     * first page of up to pageSize (20) experts.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private MyFollowContract.Presenter presenter;
    @Bind(R.id.follow_no_collect_bg_ll)
    LinearLayout followNoCollectBgLl;
    @Bind(R.id.follow_default_bg_ll)
    LinearLayout followDefaultBgLl;
    @Bind(R.id.follow_net_error_ll)
    LinearLayout followNetErrorLl;
    private RefreshViewHolder refreshViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        ButterKnife.bind(this);
        // The list must exist before the adapter below is built around it.
        if (experts==null){
            experts=new ArrayList<>();
        }
        initTopBar(getString(R.string.mine_follows));
        followAdapter = new MyFollowAdapter(R.layout.activity_follow_item, experts);
        // Makes this activity receive the pull-down callback handled in
        // onBGARefreshLayoutBeginRefreshing.
        activityFollowContentBgarfl.setDelegate(this);
        refreshViewHolder = new RefreshViewHolder(this, true);
        refreshViewHolder.setPullDownRefreshText(getString(R.string.news_list_pull_down_refresh));
        refreshViewHolder.setReleaseRefreshText(getString(R.string.news_list_loose_refresh));
        refreshViewHolder.setRefreshingText(getString(R.string.news_list_refreshing));
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        activityFollowContentBgarfl.setRefreshViewHolder(refreshViewHolder);
        // The presenter's constructor calls setPresenter on this activity, which assigns the same
        // object to presenter again.
        presenter = new MyFollowPresenter(FollowRepository.getInstance(FollowRemoteDataSource.getInstance()), this);
        activityFollowContentRyv.setLayoutManager(new LinearLayoutManager(this));
        activityFollowContentRyv.setAdapter(followAdapter);
        // position indexes experts directly. A tap on row 3 opens the column for experts.get(3),
        // passing its id, nickname, avatar, signature and follow state, plus 3 as the position.
        followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(MyFollowActivity.this, ColumnListActivity.class);
                intent.putExtra("expert_id",experts.get(position).getExpertId());
                intent.putExtra("nickname",experts.get(position).getNickname());
                intent.putExtra("headimg",experts.get(position).getHeadimg());
                intent.putExtra("signature",experts.get(position).getSignature());
                intent.putExtra("follow",experts.get(position).getState());
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
            loadFollows();
    }

    @Override
    protected void onResume() {
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.mine_follows));
            MobclickAgent.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.mine_follows));
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Restarting at page 1 turns every call into a full reload. The current user's id and name are
     * read at call time and passed as the userId and token arguments.
     */
    private void loadFollows(){
        pageNum=1;
        presenter.refresh(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), pageNum, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void setPresenter(MyFollowContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onRefreshCompleted(List<ExpertBean> expertBeens) {
        // Clearing first means a refresh that returns nothing leaves no stale rows behind.
        experts.clear();
        if (expertBeens != null && expertBeens.size() > 0) {
            experts.addAll(expertBeens);
            followDefaultBgLl.setVisibility(View.GONE);
            followNetErrorLl.setVisibility(View.GONE);
            activityFollowContentBgarfl.setVisibility(View.VISIBLE);
        }else{
            followDefaultBgLl.setVisibility(View.GONE);
            followNetErrorLl.setVisibility(View.GONE);
            followNoCollectBgLl.setVisibility(View.VISIBLE);
            activityFollowContentBgarfl.setVisibility(View.GONE);
        }
        followAdapter.notifyDataSetChanged();
        // Stops the header animation whether or not any experts came back.
        activityFollowContentBgarfl.endRefreshing();
    }

    @Override
    public void onRefreshError(int errorCode, String msg) {
        Log.e(pageName, "onRefreshError: " );
        // 0 means there is no network connection
        if (NetworkManager.getInstance().getNetworkType(this) == 0) {
            activityFollowContentBgarfl.endRefreshing();
            // With no rows loaded yet, the full-screen network-error panel replaces the list. If
            // rows are already showing, they stay and only a short centred toast appears.
            if (experts.size() == 0) {
                followDefaultBgLl.setVisibility(View.GONE);
                followNetErrorLl.setVisibility(View.VISIBLE);
                // A new listener is set on each such error, replacing the previous one.
                followNetErrorLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap retries only once a connection exists again, reloading the list.
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
                            followDefaultBgLl.setVisibility(View.VISIBLE);
                            followNetErrorLl.setVisibility(View.GONE);
                            loadFollows();
                        }
                    }
                });
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // An error while a connection exists only stops the refresh animation, leaving the
            // current list and panels as they are.
            activityFollowContentBgarfl.endRefreshing();
        }
    }

    @Override
    public void onMoreLoadCompleted(List<ExpertBean> expertBeens) {
        // A non-empty page is appended after the existing rows. A null or empty page tells the
        // adapter there is nothing more to load.
        if (expertBeens != null && expertBeens.size() > 0) {
            followAdapter.loadMoreComplete();
            experts.addAll(expertBeens);
            followAdapter.notifyDataSetChanged();
        } else {
            followAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onMoreLoadError(int errorCode, String msg) {
        // A failed page load is handled the same way as reaching the end of the list.
        followAdapter.loadMoreEnd();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh reloads from page 1 rather than fetching the next page.
        loadFollows();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that no bottom loading was started.
        return false;
    }
}

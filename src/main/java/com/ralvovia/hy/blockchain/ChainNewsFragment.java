/*
 * Lazily loaded news list for one blockchain category whose id comes from the "id" argument; a
 * NewsListPresenter over a repository of the local DAO-backed source and the remote source fetches
 * the data. The first time the fragment becomes visible it starts the presenter after 200 ms;
 * pull-to-refresh asks for the newest news, and the adapter's load-more asks for older items keyed
 * by the last item's pubdate and cid. Presenter callbacks replace the newsBeans list the adapter
 * shows, update a slideshow header, toggle the default and network-error layouts and show tips. An
 * item's shield button opens a report dialog whose options drop the item locally and submit
 * feedback.
 */
package com.ralvovia.hy.blockchain;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.view.SlideshowHeaderView;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.db.NewsBeanDao;
import com.ralvovia.hy.db.SlidesShowBeanDao;
import com.ralvovia.hy.home.news.NewsFilter;
import com.ralvovia.hy.home.news.NewsListContract;
import com.ralvovia.hy.home.news.NewsListPresenter;
import com.ralvovia.hy.home.news.ShareWindowConfig;
import com.ralvovia.hy.home.news.adapter.NewsListAdapter;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.NewsRepository;
import com.ralvovia.hy.home.news.data.source.local.NewsLocalDataSource;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteDataSource;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.LazyLoadFragment;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.home.news.view.TipView;
import com.ralvovia.hy.home.news.widget.ReportAction;
import com.ralvovia.hy.home.news.widget.ReportDialog;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.newdetail.photogroup.PhotoGroupDetailActivity;
import com.ralvovia.hy.newdetail.video.VideoDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.StatsCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description
 * 区块链新闻页
 */

public class ChainNewsFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        NewsListContract.View2, BGARefreshLayout.RefreshDelegate {
    /**
     * Handed to newsAdapter in initData and only changed in place (cleared and refilled), never
     * reassigned.
     */
    private List<NewsBean> newsBeans;
    /**
     * Slides from the last refresh; showNews reuses them to re-attach the header after a
     * load-more.
     */
    private List<SlidesShowBean> slideshowBeans;
    private ShareWindowConfig.Builder requestOptions;
    private RefreshViewHolder refreshViewHolder;
    private NewsListContract.Presenter presenter;
    //顶部轮播图
    private SlideshowHeaderView headerView;
    private LinearLayout defaultBgLayout;
    private LinearLayout netErrorLayout;
    private NewsListAdapter newsAdapter;
    private BGARefreshLayout refreshLayout;
    private NewsRecyclerView recyclerView;
    private TipView tipView;

    /**
     * Category id read in initOptions and passed to the share config as its X offset.
     */
    private int cid;
    private View rootView;

    private String TAG = "ChainNewsFragment";
    /**
     * Recreated on each shield click.
     */
    private ReportDialog reportDialog = null;

    /**
     * checkNotNull rejects null.
     */
    @Override
    public void setPresenter(NewsListContract.Presenter p) {
        bindPresenter(p);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RLog.d(TAG, "Create onCreateView: ");

        // content的List请求
        DaoSession daoSession = ((MyApplication)getActivity().getApplication()).getDaoSession();
        NewsBeanDao newsBeanDao = daoSession.getNewsBeanDao();
        SlidesShowBeanDao slidesShowBeanDao  = daoSession.getSlidesShowBeanDao();

        // A new presenter is built on every onCreateView with this fragment as its view; the local
        // source is obtained through getInstance with the news and slideshow DAOs from the app's
        // DaoSession.
        presenter = new NewsListPresenter(
                new NewsRepository(
                        NewsLocalDataSource.getInstance(
                                new AppExecutors(), newsBeanDao, slidesShowBeanDao),
                        NewsRemoteDataSource.getInstance()),
                this);

        rootView = inflater.inflate(R.layout.fragment_news_chain, null);
        // Order matters: initData uses the views found by initView, and initOptions configures the
        // presenter created above.
        initView();                                                 // init views
        initData();
        initOptions();
        return rootView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        RLog.d(TAG, "onFragmentFirstVisible");
        loadDataDelayed();
    }

    /**
     * Starts the presenter 200 ms later on a Handler for the calling thread's looper; also used by
     * the network-error retry tap.
     */
    public void loadDataDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.start();
            }
        }, 200);
    }

    public void initView() {
        RLog.d(TAG, "initView");

        recyclerView = (NewsRecyclerView) rootView.findViewById(R.id.chain_content_list_ryv);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.chain_content_list_bgarfl);
        tipView = (TipView)rootView.findViewById(R.id.chain_list_tap_tip_view);
        defaultBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_chain_list_default_bg_ll);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.fragment_chain_list_net_error_ll);

    }

    public void initData() {
        RLog.d(TAG, "initData");
        // The lists are created only once, so a recreated view keeps the items already loaded.
        if (newsBeans == null) {
            newsBeans = new ArrayList<NewsBean>();
        }
        if (slideshowBeans == null) {
            slideshowBeans = new ArrayList<SlidesShowBean>();
        }
        headerView = new SlideshowHeaderView(getActivity());
        newsAdapter = new NewsListAdapter(getActivity(), newsBeans);
        newsAdapter.setHasStableIds(true);
        // Pull-to-refresh reaches this fragment through onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);

        refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
        refreshViewHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
        refreshViewHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setEnableLoadMore(true);

        // Reaching the end of the list calls onLoadMoreRequested.
        newsAdapter.setOnLoadMoreListener(this);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RLog.d(TAG, "onItemClick: ");
                // The click position is used directly as an index into newsBeans.
                NewsBean bean = newsBeans.get(position);
                // 记录进入新闻详情页的次数
                StatsCounter.getInstance().setRecyclerViewCount(StatsCounter.getInstance().getRecyclerViewCount() + 1);
                // modtype picks the detail screen: 0 graph-text, 1 photo group, any other value
                // video; the bean goes to the router as a Parcelable.
                if (bean.getModtype() == 0) {
                    ActivityRouter.startActivityWithParcelable(getActivity(), GraphTextDetailActivity.class, bean);
                } else if (bean.getModtype() == 1) {
                    ActivityRouter.startActivityWithParcelable(getActivity(), PhotoGroupDetailActivity.class, bean);
                } else {
                    ActivityRouter.startActivityWithParcelable(getActivity(), VideoDetailActivity.class, bean);
                }
            }
        });

        newsAdapter.setShieldClickListener(new NewsListAdapter.ShieldClickListener() {
            @Override
            public void onShieldClick(final NewsBean bean, final int position, View view) {
                // A new dialog per click; bean and position are captured so every option acts on
                // the clicked item.
                reportDialog = new ReportDialog(getActivity());
                reportDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                reportDialog.setOnDislikeClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {
                        // Each option removes the item locally first, then sends feedback through
                        // the presenter.
                        removeNewsAt(position);
                        presenter.submitFeedback(
                                ReportAction.DISLIKE,
                                bean.getCid(), null,
                                null, null
                        );
                    }
                });
                reportDialog.setOnBlockSourceClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {
                        removeNewsAt(position);
                        // Blocking a source also sends the source's username taken from copyfrom.
                        presenter.submitFeedback(
                                ReportAction.BLOCK_SOURCE,
                                bean.getCid(),
                                bean.getCopyfrom().getUsername(),
                                null, null
                        );
                    }
                });
                reportDialog.setSourceName(bean.getCopyfrom().getUsername());

                // 举报原因
                List<String> reasons = new ArrayList<>();

                reasons.clear();
                // These four strings are both the offered reasons and the keys the submit listener
                // matches against, in this order.
                reasons.add(getString(R.string.news_list_content_spam));
                reasons.add(getString(R.string.news_list_content_vulgar));
                reasons.add(getString(R.string.news_list_content_readed));
                reasons.add(getString(R.string.news_list_content_wrong));

                reportDialog.setReportReasons(bean.getCid(), reasons);
                reportDialog.setOnReportClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {

                    }
                });
                reportDialog.setOnReportSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> reasonList) {
                        removeNewsAt(position);
                        List<Integer> reportReasons = new ArrayList<>();
                        reportReasons.clear();
                        // Selected reasons are mapped back to codes 1 to 4 in the order they were
                        // offered, by comparing the displayed text; e.g. choosing vulgar and wrong
                        // sends [2, 4].
                        if (reasonList.contains(getString(R.string.news_list_content_spam))) {
                            reportReasons.add(1);
                        }
                        if (reasonList.contains(getString(R.string.news_list_content_vulgar))) {
                            reportReasons.add(2);
                        }
                        if (reasonList.contains(getString(R.string.news_list_content_readed))) {
                            reportReasons.add(3);
                        }
                        if (reasonList.contains(getString(R.string.news_list_content_wrong))) {
                            reportReasons.add(4);
                        }

                        presenter.submitFeedback(
                                ReportAction.REPORT,
                                bean.getCid(), null,
                                reportReasons, null
                        );
                    }
                });

                List<String> keywords = new ArrayList<>();
                // At most four keywords are offered: one to four pass through as they are, more
                // are cut to the first four (six keywords give indices 0 to 3), and with none
                // setKeywords is not called.
                if (bean.getKeywords().size() > 0 && bean.getKeywords().size() < 5) {
                    reportDialog.setKeywords(bean.getCid(), bean.getKeywords());
                } else if (bean.getKeywords().size() > 4) {
                    keywords.clear();
                    for (int i = 0; i < 4; i++) {
                        keywords.add(bean.getKeywords().get(i));
                    }
                    reportDialog.setKeywords(bean.getCid(), keywords);
                }

                reportDialog.setOnKeywordsSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> keywords) {
                        RLog.d(TAG, "Blocking keywords: " + keywords.toString());
                        // An empty selection neither removes the item nor sends feedback.
                        if (keywords.size() > 0) {
                            removeNewsAt(position);
                            presenter.submitFeedback(
                                    ReportAction.BLOCK_KEYWORDS,
                                    bean.getCid(), null,
                                    null, keywords
                            );
                        }
                    }
                });

                reportDialog.show();
            }
        });
    }

    /**
     * Shows the tip, drops the item at that index of newsBeans and redraws the whole list.
     */
    public void removeNewsAt(int position) {
        tipView.show(getString(R.string.news_list_will_reduce_keywords));
        newsBeans.remove(position);
        newsAdapter.notifyDataSetChanged();
    }

    public void initOptions() {
        RLog.d(TAG, "initOptions ");

        requestOptions = new ShareWindowConfig.Builder();
        // Reads the int "id" from the arguments; Bundle.getInt yields 0 when the key is absent.
        cid =  getArguments().getInt("id");
        RLog.d(TAG, "cid :" + cid);
        requestOptions.setOffsetX(cid);
        presenter.setShareConfig(requestOptions.build());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void bindPresenter(NewsListContract.Presenter presenter) {
        // Replaces the presenter built in onCreateView.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNewsWithSlides(List<SlidesShowBean> slideshowItem, List<NewsBean> newsList, int updateNum) {
        RLog.d(TAG, "updateNum:" + updateNum);
        // Refresh result: stops the pull animation and hides both placeholder layouts before
        // deciding what to show.
        refreshLayout.endRefreshing();
        defaultBgLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        //判断返回的集合newslist第一个值cid和newbeans List的第一条值cid是一样的话，说明没有更新数据。
        boolean match = (NewsFilter.filter(newsList).size() > 0 && newsBeans.size() > 0)? NewsFilter.filter(newsList).get(0).getCid() == newsBeans.get(0).getCid() : false;
        // Either signal shows the no-data tip and leaves the list and header untouched.
        if (updateNum == 0 || match) {
            tipView.show(getString(R.string.news_list_tip_no_data));
        }else {
            // The refresh tip template is filled with the app name and the update count, e.g. 8.
            if (updateNum > 0) {
                //如果当updateNum>0 部分顶部toast提示更新的数据
                //顶部的提示tips
                tipView.show(String.format(MyApplication.getContext().getString(R.string.news_list_tip_refresh), MyApplication.getContext().getString(R.string.app_name), updateNum));
            }
            // An empty response keeps the old items; otherwise the filtered response replaces the
            // list.
            if (newsList.size() > 0) {
                //下拉refresh，Update数据
                newsBeans.clear();
                newsBeans.addAll(NewsFilter.filter(newsList));
            }

            //新闻的滚动
            if (slideshowItem != null && slideshowItem.size() > 0) {
                RLog.d(TAG, "slidesShowBeans size:" + slideshowItem.size());
                // The header is removed before being added again so it is attached once; without
                // slides it is only removed.
                newsAdapter.removeHeaderView(headerView);
                slideshowBeans.clear();
                slideshowBeans.addAll(slideshowItem);
                headerView.setBanner(slideshowBeans);
                newsAdapter.addHeaderView(headerView);
            } else {
                newsAdapter.removeHeaderView(headerView);
            }
            newsAdapter.notifyDataSetChanged();
            RLog.d(TAG, "onRefreshCompleted newsBeans:" + newsList.size());
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        RLog.d(TAG, "onRefreshError:" + errorCode + ":" + errorMessage);
        refreshLayout.endRefreshing();

        // When getNetworkType returns 0 the network tip and the network-error layout are shown
        // instead of the default background.
        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) == 0) {
            tipView.show(getString(R.string.news_list_tip_net));
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap retries only once getNetworkType no longer returns 0, showing the
                    // default background while the delayed load runs.
                    if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
                        defaultBgLayout.setVisibility(View.VISIBLE);
                        netErrorLayout.setVisibility(View.GONE);
                        loadDataDelayed();
                    }
                }
            });
        } else {
            // Any other failure only shows the no-data tip; the layouts stay as they were.
            tipView.show(getString(R.string.news_list_tip_no_data));
        }
    }

    /**
     * 当上拉加载
     * */
    @Override
    public void showLoadMoreLoading() {
    }

    /**
     * 加载更多回调
     * */
    @Override
    public void showNews(List<NewsBean> newsList, int updateNum) {
        RLog.d(TAG, "updateNum:" + updateNum);
        defaultBgLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        // Load-more result: updateNum 0, or an empty list, ends load-more.
        if (updateNum == 0) {
            newsAdapter.loadMoreEnd();
        } else {
            if (newsList.size() > 0) {
                // The filtered response replaces the whole list, then the header is re-attached
                // from the slides kept by the last refresh.
                newsBeans.clear();
                newsBeans.addAll(NewsFilter.filter(newsList));
                newsAdapter.loadMoreComplete();
                if (slideshowBeans != null && slideshowBeans.size() > 0) {
                    newsAdapter.removeHeaderView(headerView);
                    headerView.setBanner(slideshowBeans);
                    newsAdapter.addHeaderView(headerView);
                } else {
                    newsAdapter.removeHeaderView(headerView);
                }
                newsAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.loadMoreEnd();
            }
        }
        RLog.d(TAG, "onMoreLoadCompleted newsBeans:" + newsList.size());
    }

    @Override
    public void showLoadMoreError(int errorCode, String errorMessage) {
        RLog.d(TAG, "onMoreLoadError:" + errorCode + ":" + errorMessage);

        // When getNetworkType returns 0, a centred toast appears and the load-more footer switches
        // to its failed state 500 ms later; otherwise load-more is ended.
        if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
            Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.loadMoreFail();
                }
            },500);
        } else {
            newsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showSubmitSuccess() {

    }

    @Override
    public void showSubmitError(int errorCode, String errorMessage) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Cursor for older items: the pubdate and cid of the last listed item, or 0 and 0 when the
        // list is empty; e.g. a last item with pubdate 1700 and cid 42 gives loadMoreNews(1700,
        // 42).
        long pubdate = 0;
        long cid = 0;
        if (newsBeans.size() > 0) {
            pubdate = newsBeans.get(newsBeans.size() - 1).getPubdate();
            cid = newsBeans.get(newsBeans.size() - 1).getCid();
        }
        presenter.loadMoreNews(pubdate, cid);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //更新数据
        this.refreshLayout.beginRefreshing();
        // Resets any pending load-more, then asks for the newest news 1 s later with a zero
        // cursor, the same values onLoadMoreRequested uses for an empty list.
        newsAdapter.loadMoreComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshNews(0L, 0L);
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves loading more to the adapter instead of the refresh layout.
        return false;
    }

}

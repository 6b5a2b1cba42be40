/*
 * Shows one news category either as a pull-to-refresh RecyclerView list with a slideshow header
 * (fragmentType 0) or as a swipeable ViewPager gallery (any other type), and passes taps, reports
 * and votes to a NewsListContract presenter. onCreateView builds that presenter over a repository
 * made of a DAO-backed local source and a remote source, then inflates and wires the layout for
 * the chosen type, so setFragmentType, setAdsEnabled and the "id" argument must be set before the
 * view is created. Loading starts from onFragmentFirstVisible or requestNewsIfEmpty only while
 * newsBeans is empty, and the View2 callbacks showNewsWithSlides, showNews, showError and
 * showLoadMoreError rewrite newsBeans and slidesShowBeans in place before notifying the adapter or
 * rebuilding the header. When ads are on, placeholder NewsBeans with cid -100 are spliced into the
 * rows, a placeholder slide with catid -99 joins the slides, and views from the native express ad
 * SDK are handed to the adapter and the header.
 */
package com.ralvovia.hy.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.view.SlideshowHeaderView;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.db.NewsBeanDao;
import com.ralvovia.hy.db.SlidesShowBeanDao;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.news.adapter.NewsListAdapter;
import com.ralvovia.hy.home.news.adapter.NewsListViewPagerAdapter;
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
import com.ralvovia.hy.home.news.widget.GalleryTransformer;
import com.ralvovia.hy.home.news.widget.ReportAction;
import com.ralvovia.hy.home.news.widget.ReportDialog;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.newdetail.photogroup.PhotoGroupDetailActivity;
import com.ralvovia.hy.newdetail.video.VideoDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.StatsCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's View2 for both display modes, the adapter's load-more listener and the
 * refresh layout's delegate. List-only views such as adapter, refreshLayout, tipView and
 * headerView stay null in gallery mode, and the gallery views stay null in list mode, because each
 * mode's init methods only look up their own views.
 */
public class NewsListFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, NewsListContract.View2, BGARefreshLayout.RefreshDelegate {

    private String logTag = "NewsListFragment";

    /**
     * Replaced in onCreateView by a new NewsListPresenter, so a presenter passed earlier through
     * setPresenter or attachPresenter is overwritten once the view is created.
     */
    private NewsListContract.Presenter presenter;
    private View rootView;
    /**
     * Passed to the list or gallery adapter constructor; after that every callback edits it with
     * clear, addAll, add or remove rather than assigning a new list, and then notifies the
     * adapter.
     */
    private List<NewsBean> newsBeans;
    /**
     * Created in initData, so it exists only in list mode; it holds the server slides plus, while
     * slide ads are on, the entries of adSlideshowBeans.
     */
    private List<SlidesShowBean> slidesShowBeans ;

    private LinearLayout defaultBgLayout;
    private LinearLayout netErrorLayout;
    private NewsRecyclerView recyclerView;
    private NewsListAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private RefreshViewHolder refreshViewHolder;
    private ReportDialog popupDialog = null;
    private TipView tipView;
    /**
     * Share window builder whose X offset is set to categoryId in initOptions before the built
     * config goes to the presenter.
     */
    private ShareWindowConfig.Builder options;
    private int categoryId;
    private SlideshowHeaderView headerView;
    private TextView diamondsTipText;
    private ImageView diamondsTipClose;
    private LinearLayout diamondsTipLayout;

    /**
     * 0 selects the list layout and any other value the gallery layout; onCreateView and each show
     * callback branch on it, so it must be set before the view is created.
     */
    private int fragmentType;

    private LinearLayout galleryContentLayout;
    private ViewPager galleryPager;
    private TextView galleryTitleText;
    private TextView galleryTimeText;
    private NewsListViewPagerAdapter galleryAdapter;
    private GalleryTransformer galleryTransformer;

    /**
     * Gates the placeholder slide at view creation, ad loading on first visibility and placeholder
     * insertion into the rows; it must be set before onCreateView for the placeholder slide to be
     * added.
     */
    private boolean adsEnabled = false;

    private boolean initialized = true;
    /**
     * Adapter position of the last tapped row; stays -1 until the first tap.
     */
    private int selectedPosition = -1;
    /**
     * Feed ad loader kept from loadFeedAds; the slideshow loader in loadSlideAds is only a local
     * variable.
     */
    private NativeExpressAD nativeExpressAd;

    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {
        // Goes through attachPresenter, which rejects a null presenter.
        this.attachPresenter(presenter);
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RLog.d(logTag,"Create onCreateView: ");
        // Casts the application to MyApplication to reach the DAO session that backs the local
        // news and slideshow stores.
        DaoSession daoSession = ((MyApplication) getActivity().getApplication()).getDaoSession();
        NewsBeanDao newsBeanDao = daoSession.getNewsBeanDao();
        SlidesShowBeanDao slidesShowBeanDao = daoSession.getSlidesShowBeanDao();

        // A new presenter, repository and remote source lookup are made on every view creation;
        // the local source comes from getInstance with a fresh AppExecutors and the two DAOs.
        presenter = new NewsListPresenter(new NewsRepository(NewsLocalDataSource.getInstance(new AppExecutors(),newsBeanDao,slidesShowBeanDao),
                NewsRemoteDataSource.getInstance()), this);

        // Order matters in list mode: initView looks up the views that initData then configures,
        // initOptions reads the category argument and sends share config to the presenter just
        // built, and the placeholder slide is added last.
        if (fragmentType == 0) {
            rootView = inflater.inflate(R.layout.fragment_news_list, null);

            initView();
            initData();
            initOptions();
            if (adsEnabled) {
                addAdSlideshowBean();
            }
        } else {
            // Gallery mode skips initView and initData, so no list adapter, refresh layout, tip
            // view, header or slidesShowBeans list is created.
            rootView = inflater.inflate(R.layout.fragment_news_list_gallery, null);
            initGallery();
            initOptions();
        }
        return rootView;
    }

    private int[] adImageIds = {R.drawable.ads_img_five, R.drawable.ads_img_six, R.drawable.ads_img_seven};
    private String[] adUrls ={"http://ads.example/page",
            "http://ads.example/page",
            "http://ads.example/page"};
    /**
     * Latest batch of three list placeholders; insertAdsIntoList replaces it with a fresh list on
     * each call, and toggleAds removes only entries equal to this batch.
     */
    private List<NewsBean>  adNewsBeans = new ArrayList<>();
    /**
     * Holds the placeholder slide from addAdSlideshowBean; its entries are appended to or removed
     * from slidesShowBeans as slide ads are turned on or off.
     */
    private List<SlidesShowBean>  adSlideshowBeans = new ArrayList<>();
    /**
     * Builds the gallery over newsBeans, creating the list first if needed, and keeps the title
     * and time texts in step with the selected page.
     */
    private void initGallery() {

        if (newsBeans == null) {
            newsBeans = new ArrayList<>();
        }

        galleryContentLayout = rootView.findViewById(R.id.rl_fragment_gallery_content);
        defaultBgLayout = rootView.findViewById(R.id.fragment_news_list_default_bg_ll);
        netErrorLayout = rootView.findViewById(R.id.fragment_news_list_net_error_ll);
        galleryPager = rootView.findViewById(R.id.vp_fragment_gallery_pager);
        galleryTitleText = rootView.findViewById(R.id.tv_fragment_gallery_title);
        galleryTimeText = rootView.findViewById(R.id.tv_fragment_gallery_time);

        galleryAdapter = new NewsListViewPagerAdapter(getActivity(), newsBeans);
        // Keeps up to three pages on each side of the current one alive; the transformer is
        // attached with normal drawing order.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(galleryAdapter);
        galleryTransformer = new GalleryTransformer();
        galleryPager.setPageTransformer(false, galleryTransformer);

        // 将内容区域的触摸事件交给 ViewPager 处理
        galleryContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning the pager's result reports the touch as consumed whenever the pager
                // handles it, so swipes that begin on the surrounding content layout still move
                // the gallery.
                return galleryPager.dispatchTouchEvent(event);
            }
        });

        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page index i is used directly on newsBeans, so the gallery adapter's page count
                // has to match the size of newsBeans.
                galleryTitleText.setText(newsBeans.get(i).getTitle());

                DateUtils.formatPubdate(newsBeans.get(i).getPubdate());

                // The 1000L literal makes the product a long, so formatTime receives pubdate
                // scaled by a thousand without int overflow.
                galleryTimeText.setText(DateUtils.formatTime(newsBeans.get(i).getPubdate() * 1000L));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Loads only while nothing is shown yet: a network type of 0 goes through refreshNews,
        // which calls presenter.start, and any other type asks for refreshNews(0, 0).
        RLog.d(logTag, "onFragmentFirstVisible");
        if (newsBeans == null || newsBeans.size() == 0) {

            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                this.refreshNews();
            } else {
                presenter.refreshNews(0, 0);
            }

            // Ad loading is posted 200 ms later on a Handler bound to the calling thread's looper,
            // and only in list mode with ads on, since both loaders use the adapter and headerView
            // from initData.
            if (fragmentType == 0 && adsEnabled) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFeedAds();
                        loadSlideAds();
                    }
                },200);
            }
        }
    }


    /**
     * 刷新新闻列表
     */
    public void refreshNews() {
        // Also used by the network-error retry taps set up in showError.
        this.presenter.start();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Only looks up the list-mode views; initData attaches adapters and listeners afterwards
        // and needs these fields to be non-null.
        RLog.d(logTag, "initView");
        recyclerView            = rootView.findViewById(R.id.news_content_list_ryv);
        refreshLayout           = rootView.findViewById(R.id.news_content_list_bgarfl);
        refreshLayout.setVisibility(View.VISIBLE);
        tipView                 = rootView.findViewById(R.id.news_list_tap_tip_view);
        defaultBgLayout         = rootView.findViewById(R.id.fragment_news_list_default_bg_ll);
        netErrorLayout          = rootView.findViewById(R.id.fragment_news_list_net_error_ll);
        diamondsTipText         = rootView.findViewById(R.id.tv_news_list_tap_diamonds_tip);

        diamondsTipLayout          = rootView.findViewById(R.id.ll_news_list_tap_diamonds_tip);
        diamondsTipClose          = rootView.findViewById(R.id.iv_news_list_tap_diamonds_tip_close);
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Creates the lists only if absent, so earlier contents survive a recreated view, then
        // builds the list adapter over newsBeans and wires refresh, click, report, vote and
        // load-more handling.
        RLog.d(logTag, "initData");
        if (newsBeans == null) {
            this.newsBeans = new ArrayList<>();
        }
        if (slidesShowBeans == null) {
            this.slidesShowBeans = new ArrayList<>();
        }

        adapter = new NewsListAdapter(getActivity(), this.newsBeans);
        // Tells RecyclerView that each item's id identifies it across data changes.
        adapter.setHasStableIds(true);

        refreshLayout.setDelegate(this);
        refreshViewHolder       = new RefreshViewHolder(getActivity(), true);
        headerView              = new SlideshowHeaderView(getActivity());

        refreshViewHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
        refreshViewHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
        refreshViewHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
        // The refresh view holder gets its texts and background colour before it is attached to
        // the layout.
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 使用自定义的RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the user reaches the end of the rows.
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RLog.d(logTag, "onItemClick: ");
                selectedPosition = position;
                // position indexes newsBeans directly, including any ad placeholders spliced in by
                // insertAdsIntoList.
                NewsBean newsBean = newsBeans.get(position);

                // Viewtype 2 rows ignore taps. Otherwise viewtype 3 opens graph-text detail for a
                // result with request code 0; a cid of -100 marks a placeholder from createAdBean,
                // whose viewtype 1 lets it reach that check, and opens LoadAdsActivity; the rest
                // go by modtype: 0 graph-text, 1 photo group, anything else video.
                if (newsBean.getViewtype() != 2) {

                    if (newsBean.getViewtype() == 3) {
                        // Bumps the column view counter by reading and writing back the
                        // StatsCounter singleton's value.
                        StatsCounter.getInstance().setColumnViewCount(StatsCounter.getInstance().getColumnViewCount() + 1);
                        ActivityRouter.startActivityForResultWithParcelable(getActivity(), GraphTextDetailActivity.class, 0, newsBean);
                    } else if (( newsBean.getCid()== -100)) {
                        Intent intent = new Intent(getActivity(), LoadAdsActivity.class);
                        intent.putExtra("url",newsBean.getContenturl());
                        getActivity().startActivity(intent);
                        // The same saveDiamonds(null, 8, 20) call is made when a feed ad view is
                        // clicked in loadFeedAds.
                        DiamondsManager.getInstance().saveDiamonds(null, 8, 20);

                    } else {
                        if (newsBean.getModtype() == 0) {
                            // Only modtype 0 rows bump the information view counter; photo group
                            // and video rows open without counting.
                            StatsCounter.getInstance().setInformationViewCount(StatsCounter.getInstance().getInformationViewCount() + 1);
                            ActivityRouter.startActivityWithParcelable(getActivity(), GraphTextDetailActivity.class, newsBean);
                        } else if (newsBean.getModtype() == 1) {
                            ActivityRouter.startActivityWithParcelable(getActivity(), PhotoGroupDetailActivity.class, newsBean);
                        } else {
                            ActivityRouter.startActivityWithParcelable(getActivity(), VideoDetailActivity.class, newsBean);
                        }
                    }
                }
            }
        });

        adapter.setShieldClickListener(new NewsListAdapter.ShieldClickListener() {
            @Override
            public void onShieldClick(NewsBean newsBean, final int position, View view) {
                // A new ReportDialog is built for each shield tap; every option captures newsBean
                // and position from this tap, and each option that sends feedback first removes
                // that row through removeNewsAt.
                popupDialog = new ReportDialog(getActivity());
                // A transparent window background leaves only the dialog's own layout visible.
                popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                popupDialog.setOnDislikeClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View v) {
                        removeNewsAt(position);
                        presenter.submitFeedback(ReportAction.DISLIKE, newsBean.getCid(), null, null, null);
                    }
                });

                popupDialog.setOnBlockSourceClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View v) {
                        removeNewsAt(position);
                        // Block-source feedback sends the source username from getCopyfrom, the
                        // same name the dialog shows through setSourceName.
                        presenter.submitFeedback(ReportAction.BLOCK_SOURCE,newsBean.getCid(),newsBean.getCopyfrom().getUsername(),null,null);
                    }
                });
                popupDialog.setSourceName(newsBean.getCopyfrom().getUsername());

                List<String> spamList = null;
                if (spamList == null) {
                    spamList = new ArrayList<>();
                }
                spamList.clear();
                // The four reason strings are added in a fixed order; the submit listener below
                // maps each chosen string back to a numeric code by matching text.
                spamList.add(getString(R.string.news_list_content_spam));
                spamList.add(getString(R.string.news_list_content_vulgar));
                spamList.add(getString(R.string.news_list_content_readed));
                spamList.add(getString(R.string.news_list_content_wrong));
                popupDialog.setReportReasons(newsBean.getCid(), spamList);

                popupDialog.setOnReportClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {

                    }
                });
                popupDialog.setOnReportSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> reportList) {
                        // Codes follow the fixed reason order, not the selection order: choosing
                        // the wrong and vulgar reasons, in any order, sends [2, 4]. An empty
                        // selection still removes the row and sends an empty list.
                        removeNewsAt(position);
                        List<Integer> reportIntegerList = new ArrayList<>();
                        reportIntegerList.clear();
                        if (reportList.contains(getString(R.string.news_list_content_spam))) {
                            reportIntegerList.add(1);
                        }
                        if (reportList.contains(getString(R.string.news_list_content_vulgar))) {
                            reportIntegerList.add(2);
                        }
                        if (reportList.contains(getString(R.string.news_list_content_readed))) {
                            reportIntegerList.add(3);
                        }
                        if (reportList.contains(getString(R.string.news_list_content_wrong))) {
                            reportIntegerList.add(4);
                        }
                        presenter.submitFeedback(ReportAction.REPORT, newsBean.getCid(), null, reportIntegerList, null);
                    }
                });

                // Keywords offered for blocking are capped at four: lists of 1 to 4 go in as they
                // are, longer lists are cut to their first four, and an empty list sets none; six
                // keywords, for example, offer only the first four.
                if (newsBean.getKeywords().size() > 0 && newsBean.getKeywords().size() < 5) {
                    popupDialog.setKeywords(newsBean.getCid(), newsBean.getKeywords());

                } else if (newsBean.getKeywords().size() > 4) {
                    List<String> keywords = null;
                    if (keywords == null) {
                        keywords = new ArrayList<>();
                    }
                    keywords.clear();
                    for (int i = 0; i < 4; i++) {
                        keywords.add(newsBean.getKeywords().get(i));
                    }
                    popupDialog.setKeywords(newsBean.getCid(), keywords);
                }
                popupDialog.setOnKeywordsSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> keywordsList) {
                        RLog.d(logTag, "Blocking keywords: " + keywordsList.toString());
                        // An empty keyword selection leaves the row in place and sends nothing.
                        if (keywordsList.size() > 0) {
                            removeNewsAt(position);
                            presenter.submitFeedback(ReportAction.BLOCK_KEYWORDS, newsBean.getCid(), null, null, keywordsList);
                        }
                    }
                });

                popupDialog.show();
            }
        });

        diamondsTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the diamonds tip layout.
                diamondsTipLayout.setVisibility(View.GONE);
            }
        });

        // Votes carry the current user's id and name from LoginManager, so a logged-in user is
        // expected. Up votes go through uploadEvent with 1, or 0 to cancel; down votes use
        // uploadEventInBackground with 2, or 0 to cancel. position indexes newsBeans.
        adapter.setGoodTrendsListener(new NewsListAdapter.GoodTrendsListener() {
            @Override
            public void onGoodTrendsChanged(int num, int position, int state) {
                // state 为 0 表示取消
                if (state == 0) {
                    presenter.uploadEvent(LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(), newsBeans.get(position).getCid(), num, 0);
                } else {
                    presenter.uploadEvent(LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(), newsBeans.get(position).getCid(), num, 1);
                }
            }
        });
        adapter.setBadTrendsListener(new NewsListAdapter.BadTrendsListener() {
            @Override
            public void onBadTrendsChanged(int num, int position, int state) {
                if (state == 0) {
                    presenter.uploadEventInBackground(LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(), newsBeans.get(position).getCid(), num, 0);
                } else {
                    presenter.uploadEventInBackground(LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(), newsBeans.get(position).getCid(), num, 2);
                }
            }
        });


    }

    /**
     * Requests feed ad views at full width and automatic height; loaded views are handed to the
     * adapter, and a click calls saveDiamonds with the same arguments as tapping a placeholder
     * row.
     */
    private void loadFeedAds() {
        try {
            nativeExpressAd = new NativeExpressAD(getActivity(), buildAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_FEED_POS_ID",
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            // A failed load is only logged; any placeholders already in newsBeans
                            // stay where they are.
                            Log.e(logTag, "onNoAD: " + adError.getErrorMsg() + adError.getErrorCode());

                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.e(logTag, "refreshAd: " + list.size());
                            adapter.setAdViews(list);
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onRenderFail: ");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onRenderSuccess: ");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADExposure: ");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADClicked: ");
                            DiamondsManager.getInstance().saveDiamonds(null, 8, 20);
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADClosed: ");
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADLeftApplication: ");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADOpenOverlay: ");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADCloseOverlay: ");
                        }
                    });


            // Video ads use auto-play policy 0 and start muted.
            nativeExpressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            // Asks for three views, the same count as the placeholders insertAdsIntoList creates;
            // a NumberFormatException from setup or loading is caught and the rows stay without ad
            // views.
            nativeExpressAd.loadAD(3);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Full parent width with the height left to the SDK; used by both the feed and slideshow
     * loaders.
     */
    private ADSize buildAdSize() {

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        return adSize;
    }


    /**
     * Shows the reduce-content tip, then removes the entry at index and refreshes the list; index
     * must be valid for newsBeans, such as the position captured when the shield was tapped.
     */
    public void removeNewsAt(int index){
            tipView.show(getString(R.string.news_list_will_reduce_keywords));
            newsBeans.remove(index);
            adapter.notifyDataSetChanged();
    }

    /**
     * Needs an arguments Bundle; a missing "id" key makes getInt return 0. The category id becomes
     * the share config's X offset, and the built config goes to the presenter, so this must run
     * after onCreateView creates the presenter.
     */
    public void initOptions() {
        RLog.d(logTag, "initOptions ");
        options = new ShareWindowConfig.Builder();
        categoryId = getArguments().getInt("id");
        RLog.d(logTag, "cid :" + categoryId);
        options.setOffsetX(categoryId);
        presenter.setShareConfig(options.build());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same first-load rule as onFragmentFirstVisible, but without starting ad loading.
     */
    public void requestNewsIfEmpty() {
        if (newsBeans == null || newsBeans.size() == 0) {
            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                presenter.start();
            } else {
                presenter.refreshNews(0, 0);
            }
        }
    }

    public void attachPresenter(NewsListContract.Presenter presenter) {
        // checkNotNull throws NullPointerException for a null presenter and otherwise returns it,
        // so this never stores null.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showLoading() {

    }

    /**
     * In list mode stops the refresh spinner, hides the empty and error layouts, rebuilds the
     * slideshow header and replaces the rows; in gallery mode copies the list into the pager as
     * given.
     */
    @Override
    public void showNewsWithSlides(List<SlidesShowBean> slidesShowBeanList, List<NewsBean> newsBeanList, int updateNum) {
        RLog.d(logTag, "updateNum:" + newsBeanList);
        if (fragmentType == 0) {

            refreshLayout.endRefreshing();
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            // With slides present the header is removed before being re-added so it appears once;
            // with none it is only removed. Placeholder slides are appended only while slide ads
            // are on in AdsPreferences.
            if (slidesShowBeanList != null && slidesShowBeanList.size() > 0) {
                RLog.d(logTag, "slidesShowBeans size:" + slidesShowBeanList.size());
                if (adapter.getHeaderLayoutCount() > 0) {
                    adapter.removeHeaderView(headerView);
                }
                slidesShowBeans.clear();
                slidesShowBeans.addAll(slidesShowBeanList);

                if (AdsPreferences.getInstance().isSlideEnabled()) {
                    slidesShowBeans.addAll(adSlideshowBeans);
                    DiamondsManager.getInstance().saveDiamonds(null, 5, 5);

                }

                headerView.setBanner(slidesShowBeans);
                adapter.addHeaderView(headerView);
            } else {
                if (adapter.getHeaderLayoutCount() > 0) {
                    adapter.removeHeaderView(headerView);
                }
            }

            // isSame is true only when both the filtered incoming list and the current rows are
            // non-empty and their first cids match; with current first cid 42 and incoming first
            // cid 42 it is true. NewsFilter.filter is run again for each use.
            boolean isSame = NewsFilter.filter(newsBeanList).size() > 0 && newsBeans.size() > 0 ? NewsFilter.filter(newsBeanList).get(0).getCid() == newsBeans.get(0).getCid() : false;
            // Either no update count or an unchanged head shows the no-data tip, though the rows
            // are still replaced with the filtered list.
            if (updateNum == 0 || isSame) {
                tipView.show(getString(R.string.news_list_tip_no_data));
                newsBeans.clear();
                newsBeans.addAll(NewsFilter.filter(newsBeanList));

                if (AdsPreferences.getInstance().isNativeEnabled() && adsEnabled) {
                    insertAdsIntoList();
                }

                adapter.notifyDataSetChanged();
            } else {
                if (updateNum > 0) {
                    // Fills the tip string's format arguments with the app name and updateNum, in
                    // that order; a negative updateNum skips the tip.
                    tipView.show(String.format(MyApplication.getContext().getString(R.string.news_list_tip_refresh), MyApplication.getContext().getString(R.string.app_name), updateNum));
                }



                // An empty incoming list keeps the current rows, and insertAdsIntoList still runs
                // on the rows kept.
                if (newsBeanList.size() > 0) {
                    newsBeans.clear();
                    newsBeans.addAll(NewsFilter.filter(newsBeanList));
                }
                if (AdsPreferences.getInstance().isNativeEnabled()  && adsEnabled) {
                    insertAdsIntoList();
                }
                adapter.notifyDataSetChanged();

                RLog.d(logTag, "onRefreshCompleted newsBeans:" + newsBeanList.size());
            }
        } else {
            // Gallery mode takes the list unfiltered and without ad placeholders.
            newsBeans.clear();
            newsBeans.addAll(newsBeanList);
            galleryPager.setVisibility(View.VISIBLE);
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            galleryAdapter.notifyDataSetChanged();

            // With more than one page, transformPage is applied by hand to the pager child at
            // index 1 with position 1, the offset of the page one step to the right, before any
            // scroll has happened.
            if (galleryAdapter.getCount() > 1) {
                galleryTransformer.transformPage(galleryPager.getChildAt(1), 1);
            }

            // The title and time texts are filled from the first item here; onPageSelected updates
            // them as the user pages.
            if (newsBeans.size() > 0) {
                galleryTitleText.setText(newsBeans.get(0).getTitle());

                galleryTimeText.setText(DateUtils.formatTime(newsBeans.get(0).getPubdate() * 1000L));
            }
        }
    }

    /**
     * Both modes show the network-error layout only when the network type is 0, and list mode
     * shows the no-data tip otherwise; each call sets a fresh click listener that retries through
     * refreshNews only once the type is no longer 0, and does nothing while it still is.
     */
    @Override
    public void showError(int code, String message) {
        RLog.d(logTag, "onRefreshError:" + code + ":" + message);
        if (fragmentType == 0) {
            refreshLayout.endRefreshing();

            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                tipView.show(getString(R.string.news_list_tip_net));
                defaultBgLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
                            // On retry the default background is shown while the reload runs.
                            defaultBgLayout.setVisibility(View.VISIBLE);
                            netErrorLayout.setVisibility(View.GONE);
                            refreshNews();
                        }
                    }
                });
            } else {
                tipView.show(getString(R.string.news_list_tip_no_data));
            }
        } else {
            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                defaultBgLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                galleryPager.setVisibility(View.GONE);
                netErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
                            galleryPager.setVisibility(View.VISIBLE);
                            netErrorLayout.setVisibility(View.GONE);
                            refreshNews();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLoadMoreLoading() {

    }

    /**
     * Handles load-more results: updateNum 0 or an empty list ends paging with loadMoreEnd;
     * otherwise the filtered list replaces newsBeans instead of being appended, placeholders are
     * spliced in again and the header is rebuilt from the stored slides. Uses list-mode views
     * only.
     */
    @Override
    public void showNews(List<NewsBean> newsBeanList, int updateNum) {
        RLog.d(logTag, "updateNum:" + updateNum);
        defaultBgLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        if (updateNum == 0) {
            adapter.loadMoreEnd();
        } else {
            if (newsBeanList.size() > 0) {
                newsBeans.clear();
                newsBeans.addAll(NewsFilter.filter(newsBeanList));

                if (AdsPreferences.getInstance().isNativeEnabled()  && adsEnabled) {
                    insertAdsIntoList();
                }

                // Marks the load-more as finished before the header rebuild and data refresh.
                adapter.loadMoreComplete();

                if (slidesShowBeans != null && slidesShowBeans.size() > 0) {
                    adapter.removeHeaderView(headerView);
                    headerView.setBanner(slidesShowBeans);
                    adapter.addHeaderView(headerView);
                } else {
                    adapter.removeHeaderView(headerView);
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
            }
        }

        RLog.d(logTag, "onMoreLoadCompleted newsBeans:" + newsBeanList.size());
    }

    @Override
    public void showLoadMoreError(int code, String error) {
        RLog.d(logTag, "onMoreLoadError:" + code + ":" + error);

        // A toast centred on screen shows the network tip when the type is 0.
        if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
            Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // 恢复加载更多按钮
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFail();
                }
            }, 500);
        } else {
            // 有网络时直接显示已经到底了
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showSubmitSuccess() {
        RLog.d(logTag, "shiel news completed");
    }

    @Override
    public void showSubmitError(int code, String error) {
        RLog.d(logTag, "shiel news fail this code:" + code + " fail message :" + error);
    }


    @Override
    public void onLoadMoreRequested() {
        // Uses the last row's pubdate and cid as the paging cursor, or (0, 0) when there are no
        // rows; last pubdate 50 and cid 88 send loadMoreNews(50, 88). insertAdsIntoList only
        // inserts below the current size, so a placeholder it adds is never picked as the cursor.
        long loadMorePubdate = 0;
        long loadMoreId = 0;
        if (newsBeans.size() > 0) {
            loadMorePubdate = newsBeans.get(newsBeans.size() - 1).getPubdate();
            loadMoreId = newsBeans.get(newsBeans.size() - 1).getCid();
        }

        presenter.loadMoreNews(loadMorePubdate, loadMoreId);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshDelayed();
    }

    /**
     * loadMoreComplete first clears any pending load-more state, then the refresh request goes out
     * 1500 ms later; showNewsWithSlides or showError end the spinner.
     */
    private void refreshDelayed() {
        adapter.loadMoreComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshNews(0, 0);
            }
        }, 1500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false; paging runs through the adapter's load-more listener registered in
        // initData instead.
        return false;
    }

    /**
     * Adds one placeholder slide with catid -99 and nothing else set; each call appends another
     * entry to adSlideshowBeans.
     */
    private void addAdSlideshowBean() {

            SlidesShowBean slidesShowBean = new SlidesShowBean();
            slidesShowBean.setCatid(-99);
            adSlideshowBeans.add(slidesShowBean);
    }

    // 每隔三条新闻插入一条广告
    private void insertAdsIntoList() {
        // Builds three new placeholders with ids 0 to 2 and, unless newsBeans already contains
        // them all by equals, inserts them at (i+1)*3+i, that is 3, 7 and 11. Each insert needs
        // the list to be longer than its index at that moment: 10 rows grow 10, 11, 12, 13 and all
        // three fit, giving three rows then an ad; 9 rows get only the first two.
        adNewsBeans = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            createAdBean(i);

        }

        // saveDiamonds is called on every call, whether or not any placeholder was inserted.
        DiamondsManager.getInstance().saveDiamonds(null, 7, 5);

        if (!newsBeans.containsAll(adNewsBeans)) {
            for (int i = 0; i < adNewsBeans.size(); i++) {
                if (newsBeans.size() > ((i+1)*3+i)) {
                    newsBeans.add((i + 1) * 3 + i, adNewsBeans.get(i));
                }
            }
        }
    }

    /**
     * A placeholder row: viewtype 1, typeid 3 and cid -100, the cid the click handler in initData
     * checks to open LoadAdsActivity.
     */
    private void createAdBean(long id) {
        NewsBean newsBean = new NewsBean();
        newsBean.setId(id);
        newsBean.setViewtype(1);
        newsBean.setTypeid(3);
        newsBean.setCid(-100);
        newsBean.setTitle("");
        newsBean.setPubdateDesc("广而告之");
        adNewsBeans.add(newsBean);
    }

    /**
     * Enabling splices a new placeholder batch into the current rows; disabling removes entries
     * equal to the latest adNewsBeans batch. Both need the list adapter, so list mode only.
     */
    public void toggleAds(boolean isEnable) {
        if (isEnable) {
            insertAdsIntoList();
            adapter.notifyDataSetChanged();
        } else {
            if (newsBeans != null) {
                newsBeans.removeAll(adNewsBeans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Enabling appends the placeholder slide only when the header already holds an ad view from
     * loadSlideAds and the slide is not yet in slidesShowBeans, and calls saveDiamonds either way;
     * disabling removes it. The header is then rebuilt.
     */
    public void toggleSlideshowAds(boolean isEnable) {
        if (isEnable) {
            if (headerView.getAds()) {
                if (!slidesShowBeans.containsAll(adSlideshowBeans)) {
                    slidesShowBeans.addAll(adSlideshowBeans);
                }
            }
            DiamondsManager.getInstance().saveDiamonds(null, 5, 5);

        } else {
            slidesShowBeans.removeAll(adSlideshowBeans);
        }
        adapter.removeHeaderView(headerView);
        // The banner reads its first slide, so an empty list leaves the header out.
        if (slidesShowBeans.size() > 0) {
            headerView.setBanner(slidesShowBeans);
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Requests slideshow ad views: with two loaded the second goes to the header, with one that
     * one; with none or more than two the placeholder slides are dropped from slidesShowBeans. The
     * header is rebuilt while banner ads are on in AdsPreferences, or after placeholders are
     * dropped.
     */
    private void loadSlideAds() {
        try {
            NativeExpressAD nativeExpressAd = new NativeExpressAD(getActivity(), buildAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_SLIDE_POS_ID",
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(logTag, "onNoAD: " + adError.getErrorMsg() + adError.getErrorCode());
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.e(logTag, "GDT_SLIDE_ID onADLoaded: " + list.size());
                            if (list.size() == 2) {
                                headerView.setAds(list.get(1));

                                if (AdsPreferences.getInstance().isBannerEnabled()) {
                                    adapter.removeHeaderView(headerView);
                                    if (slidesShowBeans.size() > 0) {
                                        headerView.setBanner(slidesShowBeans);
                                        adapter.addHeaderView(headerView);
                                    }
                                }
                            } else if (list.size() == 1) {
                                headerView.setAds(list.get(0));

                                if (AdsPreferences.getInstance().isBannerEnabled()) {
                                    adapter.removeHeaderView(headerView);
                                    if (slidesShowBeans.size() > 0) {
                                        headerView.setBanner(slidesShowBeans);
                                        adapter.addHeaderView(headerView);
                                    }
                                }
                            } else {
                                // The containsAll check limits the rebuild to the case where
                                // placeholder slides were actually present.
                                if (slidesShowBeans.containsAll(adSlideshowBeans)) {
                                    slidesShowBeans.removeAll(adSlideshowBeans);
                                    adapter.removeHeaderView(headerView);
                                    if (slidesShowBeans.size() > 0) {
                                        headerView.setBanner(slidesShowBeans);
                                        adapter.addHeaderView(headerView);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onRenderFail: ");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onRenderSuccess: ");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADExposure: ");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADClicked: ");
                            // Slideshow ad clicks call saveDiamonds with a different second
                            // argument from feed ad clicks.
                            DiamondsManager.getInstance().saveDiamonds(null, 6, 20);
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADClosed: ");
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADLeftApplication: ");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADOpenOverlay: ");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.e(logTag, "onADCloseOverlay: ");
                        }
                    });


            nativeExpressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            // Asks for two views, matching the two-view case handled in onADLoaded.
            nativeExpressAd.loadAD(2);
        } catch (NumberFormatException e) {
        }
    }

}

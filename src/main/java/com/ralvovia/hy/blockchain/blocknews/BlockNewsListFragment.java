/*
 * Shows one news category either as a pull-to-refresh list or as a swipeable image gallery, and
 * serves as the view that a news presenter calls back into. onCreateView builds the presenter over
 * a repository made of local database and remote sources, then inflates and wires the layout
 * chosen by listType. The presenter delivers data through the show* methods, which replace the
 * shared newsBeans list and notify the adapter or the pager. When ads are enabled, loaded ad
 * entries or placeholder entries are spliced into newsBeans at fixed positions, and setAdsVisible
 * can remove them again. listType and adEnabled are read in onCreateView, so they take effect only
 * if set before it runs.
 */
package com.ralvovia.hy.blockchain.blocknews;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.ad.AdLoadListener;
import com.ralvovia.hy.ad.AdLoader;
import com.ralvovia.hy.ad.AdNativeResponse;
import com.ralvovia.hy.db.DaoSession;
import com.ralvovia.hy.db.NewsBeanDao;
import com.ralvovia.hy.db.SlidesShowBeanDao;
import com.ralvovia.hy.home.news.NewsListContract;
import com.ralvovia.hy.home.news.NewsFilter;
import com.ralvovia.hy.home.news.NewsListPresenter;
import com.ralvovia.hy.home.news.ShareWindowConfig;
import com.ralvovia.hy.home.news.adapter.NewsListAdapter;
import com.ralvovia.hy.home.news.adapter.NewsListViewPagerAdapter;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.NewsRepository;
import com.ralvovia.hy.home.news.data.source.local.NewsLocalDataSource;
import com.ralvovia.hy.home.news.data.source.remote.NewsRemoteDataSource;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.DateDecoration;
import com.ralvovia.hy.home.news.view.LazyLoadFragment;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.blockchain.view.SlideshowHeaderView;
import com.ralvovia.hy.home.news.view.TipView;
import com.ralvovia.hy.home.news.widget.GalleryTransformer;
import com.ralvovia.hy.home.news.widget.ReportDialog;
import com.ralvovia.hy.home.news.widget.ReportAction;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.newdetail.photogroup.PhotoGroupDetailActivity;
import com.ralvovia.hy.sugar.report.ReportManager;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppConfig;
import com.ralvovia.hy.util.CategoryStats;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容列表
 *
 */
public class BlockNewsListFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, NewsListContract.View2, BGARefreshLayout.RefreshDelegate {

    private String logTag = "BlockNewsListFragment";
    /**
     * initOptions stores the category id in this builder and hands the built config to the
     * presenter.
     */
    private ShareWindowConfig.Builder requestParams;
    private BGARefreshLayout refreshLayout;
    private TipView tipView;
    /**
     * Adapter built directly over newsBeans, so every change to that list must be followed by a
     * notify call before the rows update.
     */
    private NewsListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout defaultBgLayout;
    private LinearLayout netErrorLayout;
    private View rootView;
    //轮播图数据
    private List<SlidesShowBean> slidesShowBeans;
    //新闻列表数据
    private List<NewsBean> newsBeans;
    //广告新闻列表数据
    private List<NewsBean> adNewsBeans;
    // 占位新闻数据
    private List<NewsBean> placeholderNews = new ArrayList<>();
    // 广告图片数据
    private List<SlidesShowBean> adSlides;
    // 占位图片数据
    private List<SlidesShowBean> placeholderSlides = new ArrayList<>();
    private SlideshowHeaderView headerView;
    /**
     * Built in onCreateView; setPresenter and bindPresenter can replace it, and they reject null.
     */
    private NewsListContract.Presenter presenter;
    /**
     * Read from the "id" argument in initOptions; used as the string key for this category's click
     * counts.
     */
    private int catId;
    private boolean extraFlag;
    /**
     * Maps an adapter position to the header text that the DateDecoration draws above that row; it
     * is filled only for list type 2.
     */
    private Map<Integer, String> dateTips;
    //刷新 Ui
    private RefreshViewHolder refreshViewHolder;
    private boolean userVisible;
    //分组悬浮日期
    private DateDecoration dateDecoration;
    //钻石提示条
    private TextView diamondsTipText;
    private ImageView diamondsTipClose;
    private LinearLayout diamondsTipLayout;
    //images gallery
    private LinearLayout galleryContent;
    private ViewPager galleryPager;
    private NewsListViewPagerAdapter galleryAdapter;
    private GalleryTransformer galleryTransformer;
    private TextView galleryTitle;
    private TextView galleryTime;
    /**
     * 0 and 4 give the plain list with ad support, 2 gives the list with date headers, and any
     * other value gives the gallery layout; the show callbacks take the gallery branch only for 1.
     */
    private int listType;

    // 浮出操作菜单
    private ReportDialog actionDialog = null;
    // 广告是否启用
    private boolean adEnabled = false;

    // 广告数据
    public AdNativeResponse adData;

    /**
     * dateTips is allocated once per instance, before any view exists, because onCreateView
     * already writes the today header into it for list type 2.
     */
    public BlockNewsListFragment() {
        dateTips = new HashMap<>();
    }

    public void setListType(int listType) {
        // Takes effect only if called before onCreateView, which picks the layout from this value.
        this.listType = listType;
    }

    public void setAdEnabled(boolean enabled) {
        // Checked when the view is created to decide whether ads are requested, and again whenever
        // list data arrives to decide whether ad rows are spliced in.
        adEnabled = enabled;
    }

    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {
        // Goes through bindPresenter, so a null presenter makes Guava's checkNotNull throw
        // NullPointerException.
        this.bindPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RLog.d(logTag, "Create onCreateView: ");
        MyApplication application = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = application.getDaoSession();
        NewsBeanDao newsBeanDao = daoSession.getNewsBeanDao();
        SlidesShowBeanDao slidesShowBeanDao = daoSession.getSlidesShowBeanDao();
        // Registration happens per created view and onDestroyView unregisters, so refreshData only
        // receives events while a view exists.
        EventBusUtil.register(this);

        // A new presenter is built on every view creation, replacing any presenter bound earlier.
        // It has to exist before initOptions runs, because that method passes it the share config.
        presenter = new NewsListPresenter(
                new NewsRepository(
                        NewsLocalDataSource.getInstance(new AppExecutors(), newsBeanDao, slidesShowBeanDao),
                        NewsRemoteDataSource.getInstance()
                ),
                this
        );
        if (listType == 0 || listType == 4) {
            rootView = inflater.inflate(R.layout.fragment_news_list, null);
            // initView must come before initData, since initData configures the refreshLayout and
            // recyclerView that initView looks up.
            initView();
            initData();
            initOptions();
            // The ad holding lists are created only for types 0 and 4; other types leave them
            // null.
            adNewsBeans = new ArrayList<>();
            adSlides = new ArrayList<>();

            // A network type of zero is treated as offline throughout this class, so ads are
            // requested only when connected.
            if (NetworkManager.getInstance().getNetworkType(getActivity()) != 0) {
                if (adEnabled) {
                    AdLoader adLoader = new AdLoader("");
                    adLoader.load(getActivity(), new AdLoadListener() {
                        @Override
                        public void onFailed(NativeErrorCode nativeErrorCode) {
                            // A failure is only logged and adNewsBeans stays empty. Later
                            // insertAdNews calls then add nothing, because containsAll on an empty
                            // list is true.
                            RLog.d("onFailed", "onFailed");
                        }

                        @Override
                        public void onLoaded(AdNativeResponse adNativeResponse, int size) {
                            int num = 0;
                            // Entry 0 of the response becomes a slideshow bean with catid -99, and
                            // the header view receives the whole response. Each later entry i
                            // becomes a list bean with id i, so click and impression code can map
                            // a row back to response index i. For size 4 this gives one slide and
                            // three list beans with ids 1, 2 and 3.
                            for (int i = 0; i < size; i++) {
                                if (i == 0) {
                                    SlidesShowBean slidesShowBean = new SlidesShowBean();
                                    slidesShowBean.setCatid(-99);
                                    slidesShowBean.setTitle(adNativeResponse.getTitle(i));
                                    slidesShowBean.setImg(adNativeResponse.getImageUrl(i));
                                    adSlides.add(slidesShowBean);
                                    headerView.setBdAds(adNativeResponse);
                                    if (AppConfig.getInstance().isHeaderAdEnabled()) {
                                    }
                                } else {
                                    RLog.e(logTag, "onLoaded: " + adNativeResponse.getTitle(i));
                                    NewsBean newsBean = new NewsBean();
                                    newsBean.setId((long) i);
                                    // cid -100 marks the bean as an ad row; the click handler
                                    // sends such rows to the ad response instead of a detail
                                    // screen.
                                    newsBean.setCid(-100L);
                                    newsBean.setTitle(adNativeResponse.getTitle(i));
                                    List<String> thumb = new ArrayList<>();
                                    thumb.add(adNativeResponse.getImageUrl(i));
                                    newsBean.setThumb(thumb);          //设置缩略图
                                    newsBean.setViewtype(1);
                                    newsBean.setTypeid(3);
                                    newsBean.setCid(-100L);
                                    newsBean.setPubdateDesc("");
                                    adNewsBeans.add(newsBean);
                                }
                            }
                            // Kept so that row clicks and impression reports can be forwarded to
                            // the response later.
                            adData = adNativeResponse;
                            // 等待新闻列表加载，最多 50 次
                            while (newsBeans.size() == 0) {
                                num++;
                                try {
                                    Thread.sleep(100L);
                                    // Each pass sleeps 100 ms, so the wait lasts about 5 seconds
                                    // at most. If the list is still empty by then, the method
                                    // returns without inserting, and later data callbacks insert
                                    // the rows from adNewsBeans instead.
                                    if (num == 50) {
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The global ad switch and this fragment's flag must both be on.
                            if (AppConfig.getInstance().isAdShowEnabled() && adEnabled) {
                                insertAdNews();
                            }
                        }
                    });

                    // With ad type 2, a placeholder slide (catid -99, like the real ad slide) is
                    // queued right after the request starts, without waiting for the load to
                    // finish.
                    if (AppConfig.getInstance().getAdType() == 2) {
                        addSlidePlaceholder();
                    }
                }
            }
        } else if (listType == 2) {
            // The dated list uses the plain list's layout and setup, without ads, and adds a
            // sticky date header decoration.
            rootView = inflater.inflate(R.layout.fragment_news_list, null);
            initView();
            initData();
            //分组悬浮日期
            dateDecoration = new DateDecoration(getActivity(), Color.BLUE, 0, 0);
            // Puts the today header at position 0 unless a value with exactly that text is already
            // in the map; the text combines the formatted date and the Chinese weekday.
            if (!dateTips.containsValue(getString(R.string.news_list_is_today, DateUtils.formatToday(), DateUtils.getToday().getChineseWeekDay()))) {
                dateTips.put(0, getString(R.string.news_list_is_today, DateUtils.formatToday(), DateUtils.getToday().getChineseWeekDay()));
            }
            dateDecoration.setTitles(dateTips);
            // The header height is 50 dp converted to pixels for the current screen, for example
            // 150 px at a density of 3.
            dateDecoration.setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            recyclerView.addItemDecoration(dateDecoration);
            initOptions();
        } else { //图集
            // The gallery type skips initView and initData, so recyclerView, refreshLayout,
            // tipView and adapter stay null for it and only the gallery views are used.
            rootView = inflater.inflate(R.layout.fragment_news_list_gallery, null);
            initGallery();
            initOptions();
        }
        return rootView;
    }

    private void initGallery() {
        // An existing list is kept, so a recreated view shows the pages already loaded; the pager
        // adapter reads this same list object.
        if (newsBeans == null) {
            newsBeans = new ArrayList<>();
        }
        galleryContent = (LinearLayout) rootView.findViewById(R.id.rl_fragment_gallery_content);
        defaultBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_default_bg_ll);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_net_error_ll);
        galleryPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_gallery_pager);
        galleryTitle = (TextView) rootView.findViewById(R.id.tv_fragment_gallery_title);
        galleryTime = (TextView) rootView.findViewById(R.id.tv_fragment_gallery_time);
        galleryAdapter = new NewsListViewPagerAdapter(getActivity(), newsBeans);
        // ViewPager keeps three pages on each side of the current one alive, so nearby pages are
        // not rebuilt while swiping.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(galleryAdapter);
        galleryTransformer = new GalleryTransformer();
        // false keeps the normal drawing order of pages while the transformer runs.
        galleryPager.setPageTransformer(false, galleryTransformer);
        //将 ViewPager 触摸范围扩大到整个容器
        galleryContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return galleryPager.dispatchTouchEvent(event);
            }
        });
        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Title and time follow the selected page. pubdate is in seconds and is multiplied
                // by 1000 to get milliseconds for formatting.
                galleryTitle.setText(newsBeans.get(position).getTitle());
                DateUtils.toDate(newsBeans.get(position).getPubdate());
                galleryTime.setText(DateUtils.formatTime(1000L * newsBeans.get(position).getPubdate()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        RLog.d(logTag, "onFragmentFirstVisible");
        // Loads only while nothing is held yet, so showing an already filled tab again does not
        // fetch. Offline it goes through presenter.start, and online it refreshes with zero
        // cursors.
        if (newsBeans == null || newsBeans.size() == 0) {
            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                loadNews();
            } else {
                presenter.refreshNews(0L, 0L);
            }
            if (listType == 0 && adEnabled) {
            }
        }
    }

    public void loadNews() {
        // Also the retry action behind the network error layout in showError.
        presenter.start();
    }

    public void initView() {
        RLog.d(logTag, "initView");
        // The ids exist in fragment_news_list, so this must follow inflation of that layout.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_content_list_ryv);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.news_content_list_bgarfl);
        refreshLayout.setVisibility(View.VISIBLE);
        tipView = (TipView) rootView.findViewById(R.id.news_list_tap_tip_view);
        defaultBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_default_bg_ll);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.fragment_news_list_net_error_ll);
        diamondsTipText = (TextView) rootView.findViewById(R.id.tv_news_list_tap_diamonds_tip);
        diamondsTipLayout = (LinearLayout) rootView.findViewById(R.id.ll_news_list_tap_diamonds_tip);
        diamondsTipClose = (ImageView) rootView.findViewById(R.id.iv_news_list_tap_diamonds_tip_close);
    }

    public void initData() {
        RLog.d(logTag, "initData");
        // A list that is already filled is reused, so the new adapter shows the previous rows
        // after the view is recreated.
        if (newsBeans == null) {
            newsBeans = new ArrayList<>();
        }
        if (slidesShowBeans == null) {
            slidesShowBeans = new ArrayList<>();
        }
        adapter = new NewsListAdapter(getActivity(), newsBeans);
        // Load-more stays off until the adapter is attached to the RecyclerView below, and is then
        // turned back on with this fragment as the listener.
        adapter.setEnableLoadMore(false);

        adapter.setHasStableIds(true);
        // Pulling down therefore calls onBGARefreshLayoutBeginRefreshing on this fragment.
        refreshLayout.setDelegate(this);
        refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        headerView = new SlideshowHeaderView(getActivity());
        //设置下拉刷新的文字
        refreshViewHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
        //设置松开刷新的文字
        refreshViewHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
        //设置正在刷新的文字
        refreshViewHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
        //设置刷新控件的背景颜色
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
        //把刷新控件设置到 BGARefreshLayout
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ad slot visibility is checked again on every scroll state change while ad
                // display is on globally; reportAdExposure itself acts only for list type 0.
                if (AppConfig.getInstance().isAdShowEnabled()) {
                    reportAdExposure();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This category's click count goes up for every tapped row, ads included, before
                // the row type is examined.
                CategoryStats.getInstance().setClickCount("" + catId, CategoryStats.getInstance().getClickCount("" + catId) + 1);
                NewsBean newsBean = newsBeans.get(position);
                // viewtype 2 rows ignore taps. viewtype 3 opens the graph-text detail for a result
                // with request code 0. Other rows go to the ad path when their cid is -100,
                // otherwise to graph-text detail (modtype 0) or photo-group detail (modtype 1),
                // and any other modtype does nothing.
                if (newsBean.getViewtype() != 2) {
                    if (newsBean.getViewtype() == 3) {
                        ActivityRouter.startActivityForResultWithParcelable(getActivity(), GraphTextDetailActivity.class, 0, newsBean);
                    } else {
                        if (newsBean.getCid() == -100L) {
                            // Ad rows react only outside ad type 2 and only after a response has
                            // arrived, so placeholder rows do nothing when tapped. The bean id is
                            // the response index; report event 10 and the ad click counter record
                            // the click.
                            if (AppConfig.getInstance().getAdType() != 2) {
                                if (null != adData) {
                                    adData.handleClick(view, new Long(newsBean.getId()).intValue());
                                    ReportManager.getInstance().report(10, null);
                                    CategoryStats.getInstance().setAdClickCount(CategoryStats.getInstance().getAdClickCount() + 1);
                                }
                            }
                        } else {
                            if (newsBean.getModtype() == 0) {
                                ActivityRouter.startActivityWithParcelable(getActivity(), GraphTextDetailActivity.class, newsBean);
                            } else if (newsBean.getModtype() == 1) {
                                ActivityRouter.startActivityWithParcelable(getActivity(), PhotoGroupDetailActivity.class, newsBean);
                            }
                        }
                    }
                }
            }
        });
        adapter.setShieldClickListener(new NewsListAdapter.ShieldClickListener() {
            @Override
            public void onShieldClick(final NewsBean newsBean, final int position, View view) {
                // A new dialog is built on every tap. Each option closes over the tapped position
                // and bean, and removes that row before sending its feedback.
                actionDialog = new ReportDialog(getActivity());
                actionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                actionDialog.setOnDislikeClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {
                        removeItem(position);
                        presenter.submitFeedback(ReportAction.DISLIKE, newsBean.getCid(), null, null, null);
                    }
                });
                actionDialog.setOnBlockSourceClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {
                        removeItem(position);
                        // Blocking a source sends the username of the bean's copyfrom along with
                        // the cid.
                        presenter.submitFeedback(ReportAction.BLOCK_SOURCE, newsBean.getCid(),
                                newsBean.getCopyfrom().getUsername(),
                                null, null);
                    }
                });
                actionDialog.setSourceName(newsBean.getCopyfrom().getUsername());
                //内容屏蔽
                List<String> shieldContent = null;
                if (null == shieldContent) {
                    shieldContent = new ArrayList<>();
                }
                shieldContent.clear();
                // Four fixed reasons, shown in this order; the submit handler maps them back to
                // numeric codes by comparing the same strings.
                shieldContent.add(getString(R.string.news_list_content_spam));
                shieldContent.add(getString(R.string.news_list_content_vulgar));
                shieldContent.add(getString(R.string.news_list_content_readed));
                shieldContent.add(getString(R.string.news_list_content_wrong));
                actionDialog.setReportReasons(newsBean.getCid(), shieldContent);
                actionDialog.setOnReportClickListener(new ReportDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(View view) {

                    }
                });
                actionDialog.setOnReportSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> shieldContentSelected) {
                        removeItem(position);
                        List<Integer> shieldContentSelectedNum = new ArrayList<Integer>();
                        shieldContentSelectedNum.clear();
                        // The spam, vulgar, readed and wrong strings map to codes 1, 2, 3 and 4.
                        // For example, selecting vulgar and wrong sends [2, 4].
                        if (shieldContentSelected.contains(getString(R.string.news_list_content_spam))) {
                            shieldContentSelectedNum.add(1);
                        }
                        if (shieldContentSelected.contains(getString(R.string.news_list_content_vulgar))) {
                            shieldContentSelectedNum.add(2);
                        }
                        if (shieldContentSelected.contains(getString(R.string.news_list_content_readed))) {
                            shieldContentSelectedNum.add(3);
                        }
                        if (shieldContentSelected.contains(getString(R.string.news_list_content_wrong))) {
                            shieldContentSelectedNum.add(4);
                        }
                        presenter.submitFeedback(ReportAction.REPORT, newsBean.getCid(), null, shieldContentSelectedNum, null);
                    }
                });
                // At most four keywords are offered. One to four are passed as they are, five or
                // more are cut to the first four, and none leaves the dialog without keywords.
                // With seven keywords, only indices 0 to 3 are shown.
                List<String> shieldKeywords = null;
                //关键字屏蔽
                if (newsBean.getKeywords().size() > 0 && newsBean.getKeywords().size() < 5) {
                    actionDialog.setKeywords(newsBean.getCid(), newsBean.getKeywords());
                } else if (newsBean.getKeywords().size() > 4) {
                    if (null == shieldKeywords) {
                        shieldKeywords = new ArrayList<>();
                    }
                    shieldKeywords.clear();
                    for (int i = 0; i < 4; i++) {
                        shieldKeywords.add(newsBean.getKeywords().get(i));
                    }
                    actionDialog.setKeywords(newsBean.getCid(), shieldKeywords);
                }
                actionDialog.setOnKeywordsSubmitListener(new ReportDialog.OnItemsSelectedListener() {
                    @Override
                    public void onItemsSelected(List<String> shieldKeywordsSelected) {
                        RLog.d(logTag, "Blocking keywords: " + shieldKeywordsSelected.toString());
                        // An empty selection sends nothing and keeps the row.
                        if (shieldKeywordsSelected.size() > 0) {
                            removeItem(position);
                            presenter.submitFeedback(ReportAction.BLOCK_KEYWORDS, newsBean.getCid(), null, null, shieldKeywordsSelected);
                        }
                    }
                });
                actionDialog.show();
            }
        });

        diamondsTipClose.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Hides the diamonds tip bar for this view only; a recreated view shows it again
                // from the layout.
                diamondsTipLayout.setVisibility(View.GONE);
            }
        });

        adapter.setGoodTrendsListener(new NewsListAdapter.GoodTrendsListener() {
            @Override
            public void onGoodTrendsChanged(int position, int itemId, int parentId) {
                // Reports the change with the current user's id and name and the cid of newsBeans
                // at index itemId, so it expects getCurrentUser to return a user. parentId 0 sends
                // code 0 and any other parentId sends code 1.
                if (parentId == 0) {
                    presenter.uploadEvent(
                            LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(),
                            newsBeans.get(itemId).getCid(),
                            position,
                            0);
                } else {
                    presenter.uploadEvent(
                            LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(),
                            newsBeans.get(itemId).getCid(),
                            position,
                            1);
                }
            }
        });

        adapter.setBadTrendsListener(new NewsListAdapter.BadTrendsListener() {
            @Override
            public void onBadTrendsChanged(int position, int itemId, int parentId) {
                // Same shape as the good-trend handler but uses the background upload call, and a
                // nonzero parentId sends code 2 instead of 1.
                if (parentId == 0) {
                    presenter.uploadEventInBackground(
                            LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(),
                            newsBeans.get(itemId).getCid(),
                            position,
                            0);
                } else {
                    presenter.uploadEventInBackground(
                            LoginManager.getInstance().getCurrentUser().getUserId(),
                            LoginManager.getInstance().getCurrentUser().getName(),
                            newsBeans.get(itemId).getCid(),
                            position,
                            2);
                }

            }
        });
    }

    /**
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    public void setExtraFlag(boolean extra) {
        extraFlag = extra;
    }

    // 广告位位于列表第 4、8、12 项
    private void reportAdExposure() {
        // A slot counts only when its row lies strictly between the first and last visible rows.
        // Rows 4, 8 and 12 are checked in that order and the first match ends the check, so one
        // call reports at most one slot. With rows 2 to 9 visible, slot 4 is reported and slot 8
        // is not.
        if (listType == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            if (startPosition < 4 && endPosition > 4) {
                // Event 9 and the exposure counter go up whenever the slot row is inside the
                // visible range, even if no ad bean exists.
                ReportManager.getInstance().report(9, null);
                CategoryStats.getInstance().setAdExposureCount(CategoryStats.getInstance().getAdExposureCount() + 1);
                View view = layoutManager.findViewByPosition(4);
                // The loop reaches recordImpression only when ad bean 0 exists. The bean id, which
                // is the response index, goes along with the row's view.
                for (int i = 0; i < adNewsBeans.size(); i++) {
                    if (i == 0) {
                        adData.recordImpression(view, new Long(adNewsBeans.get(i).getId()).intValue());
                    }
                }
            } else if (startPosition < 8 && endPosition > 8) {
                ReportManager.getInstance().report(9, null);
                CategoryStats.getInstance().setAdExposureCount(CategoryStats.getInstance().getAdExposureCount() + 1);
                View view = layoutManager.findViewByPosition(8);
                // Slot 8 pairs with ad bean 1 and is recorded only if at least two ad beans exist.
                for (int i = 0; i < adNewsBeans.size(); i++) {
                    if (i == 1) {
                        adData.recordImpression(view, new Long(adNewsBeans.get(i).getId()).intValue());
                    }
                }
            } else if (startPosition < 12 && endPosition > 12) {
                ReportManager.getInstance().report(9, null);
                CategoryStats.getInstance().setAdExposureCount(CategoryStats.getInstance().getAdExposureCount() + 1);
                View view = layoutManager.findViewByPosition(12);
                // Slot 12 pairs with ad bean 2 and is recorded only if at least three ad beans
                // exist.
                for (int i = 0; i < adNewsBeans.size(); i++) {
                    if (i == 2) {
                        adData.recordImpression(view, new Long(adNewsBeans.get(i).getId()).intValue());
                    }
                }
            }
        }
    }

    public void removeItem(int position) {
        // Every removal path from the action dialog shows the same tip. position is an index into
        // newsBeans, captured when the dialog opened.
        tipView.show(getString(R.string.news_list_will_reduce_keywords));

        newsBeans.remove(position);
        adapter.notifyDataSetChanged();
    }

    public void initOptions() {
        RLog.d(logTag, "initOptions ");
        requestParams = new ShareWindowConfig.Builder();
        // Bundle.getInt returns 0 when "id" is absent; getArguments must be set before the view is
        // created.
        catId = getArguments().getInt("id");
        RLog.d(logTag, "" + catId);
        requestParams.setOffsetX(catId);
        // Needs the presenter built in onCreateView, which is why every branch calls this after
        // creating it.
        presenter.setShareConfig(requestParams.build());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadIfEmpty() {
        // Does nothing while no presenter exists; otherwise it makes the same offline and online
        // choice as onFragmentFirstVisible, but only when nothing is held.
        if (null != presenter) {
            if (newsBeans == null || newsBeans.size() == 0) {
                if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                    presenter.start();
                } else {
                    presenter.refreshNews(0L, 0L);
                }
            }
        }
    }

    public void bindPresenter(NewsListContract.Presenter presenter) {
        // Guava's checkNotNull returns the argument, or throws NullPointerException for null.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showLoading() {
    }

    /**
     * 请求数据和刷新页面
     *
     * @param slidesShowBeans
     * @param newsBeans
     * @param updateNum
     */
    @Override
    public void showNewsWithSlides(List<SlidesShowBean> slidesShowBeans, List<NewsBean> newsBeans, int updateNum) {
        RLog.d(logTag, "updateNum:" + updateNum);
        // Handles a refresh result: updateNum is the count of new items, -1 signals a network
        // problem, and the slides argument is not read here. Types other than 1 update the list;
        // type 1 fills the gallery.
        if (listType != 1) {
            refreshLayout.endRefreshing();
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            // isLatest is true only when both lists are non-empty and their first cids match. A
            // current first cid of 501 and an incoming first cid of 501 count as no update even if
            // updateNum is 5.
            boolean isLatest = false;
            List<NewsBean> filterNewsBeans = NewsFilter.filter(newsBeans);
            if (filterNewsBeans.size() > 0) {
                if (this.newsBeans.size() > 0) {
                    isLatest = filterNewsBeans.get(0).getCid() == this.newsBeans.get(0).getCid();
                }
            }
            // The list is still replaced with the filtered incoming data and ads are spliced in,
            // but the early return skips rebuilding the date headers.
            if (updateNum == 0 || isLatest) {
                tipView.show(getString(R.string.news_list_tip_no_data));
                this.newsBeans.clear();
                this.newsBeans.addAll(NewsFilter.filter(newsBeans));
                if (AppConfig.getInstance().isAdShowEnabled() && adEnabled) {
                    if (AppConfig.getInstance().getAdType() == 2) {
                        insertPlaceholderNews();
                    } else {
                        insertAdNews();
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            } else {
                // A positive count shows the refresh tip with the app name and the count, -1 shows
                // the network tip, and other negative values show no tip.
                if (updateNum > 0) {
                    tipView.show(String.format(MyApplication.getContext().getString(R.string.news_list_tip_refresh),
                            MyApplication.getContext().getString(R.string.app_name),
                            updateNum));
                } else if (updateNum == -1) {
                    tipView.show(String.format(MyApplication.getContext().getString(R.string.news_list_tip_net)));
                }
                // An empty incoming list keeps the current rows, though ads may still be spliced
                // into them.
                if (newsBeans.size() > 0) {
                    this.newsBeans.clear();
                    this.newsBeans.addAll(NewsFilter.filter(newsBeans));
                }
                if (AppConfig.getInstance().isAdShowEnabled() && adEnabled) {

                    if (AppConfig.getInstance().getAdType() == 2) {
                        insertPlaceholderNews();
                    } else {
                        insertAdNews();
                    }
                }

                if (listType == 2) {
                    // the list was replaced, so the old positions' headers go
                    dateTips.clear();
                    // After clearing, the map is empty, so the today header is always placed at 0
                    // again.
                    if (!dateTips.containsValue(getString(R.string.news_list_is_today, DateUtils.formatToday(), DateUtils.getToday().getChineseWeekDay()))) {
                        dateTips.put(0, getString(R.string.news_list_is_today, DateUtils.formatToday(), DateUtils.getToday().getChineseWeekDay()));
                    }
                    // Only the first row published yesterday gets the yesterday header; the break
                    // stops after the first match.
                    for (int i = 0; i < this.newsBeans.size(); i++) {
                        if (!dateTips.containsValue(getString(R.string.news_list_is_yesterday, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L), DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay()))
                                && DateUtils.isYesterday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))) {
                            dateTips.put(i, getString(R.string.news_list_is_yesterday, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L), DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay()));
                            break;
                        }
                    }
                    // Each older day gets a header at its first row, with the text made of the
                    // date and weekday; containsValue makes later rows of that day skip. With rows
                    // 0-2 today, 3-5 yesterday and 6-7 on an older day, the map becomes {0: today,
                    // 3: yesterday, 6: that date and weekday}.
                    for (int i = 0; i < this.newsBeans.size(); i++) {
                        if (!DateUtils.isYesterday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))
                                && !DateUtils.isToday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))
                                && !dateTips.containsValue(DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L) + DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay())) {
                            dateTips.put(i, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L) + DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay());
                        }
                    }
                }
                // newsBeans here is the parameter, so the log shows the incoming count, not the
                // displayed one.
                RLog.d(logTag, "onRefreshCompleted newsBeans:" + newsBeans.size());
            }
            adapter.notifyDataSetChanged();
        } else {
            // The gallery takes the incoming list without NewsFilter, unlike the list branch.
            this.newsBeans.clear();
            this.newsBeans.addAll(newsBeans);
            galleryPager.setVisibility(View.VISIBLE);
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            galleryAdapter.notifyDataSetChanged();
            // With at least two pages, the pager's second child view goes through the transformer
            // at position 1.0, so it gets its transformed look before any swipe happens.
            if (galleryAdapter.getCount() > 1) {
                View view = galleryPager.getChildAt(1);
                galleryTransformer.transformPage(view, 1.0f);
            }
            if (this.newsBeans.size() > 0) {
                // The header shows the first page; seconds are turned into milliseconds as in
                // onPageSelected.
                galleryTitle.setText(this.newsBeans.get(0).getTitle());
                galleryTime.setText(DateUtils.formatTime(this.newsBeans.get(0).getPubdate() * 1000L));
            }
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        RLog.d(logTag, "onRefreshError:" + errorCode + ":" + errorMsg);
        // List types stop the refresh indicator. Offline shows the error layout, whose tap retries
        // only once the network is back, checked against the application context; online shows the
        // no-data tip. The gallery handles only the offline case and hides the pager while the
        // error layout is shown.
        if (listType != 1) {
            refreshLayout.endRefreshing();
            if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) { //无网络
                // getString needs an attached fragment, so the tip is skipped after detachment.
                if (isAdded()) tipView.show(getString(R.string.news_list_tip_net));
                defaultBgLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) { //有网络
                            defaultBgLayout.setVisibility(View.VISIBLE);
                            netErrorLayout.setVisibility(View.GONE);
                            loadNews();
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
                        if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) { //有网络
                            galleryPager.setVisibility(View.VISIBLE);
                            netErrorLayout.setVisibility(View.GONE);
                            loadNews();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLoadMoreLoading() {
    }

    @Override
    public void showSubmitSuccess() {
        RLog.d(logTag, "shiel news completed");
    }

    @Override
    public void showNews(List<NewsBean> newsBeans, int updateNum) {
        RLog.d(logTag, "updateNum:" + updateNum);
        // Handles a load-more result. updateNum 0 or an empty list ends load-more; otherwise the
        // held list is replaced by the filtered incoming list, ads are spliced in, and the footer
        // is reset to complete.
        defaultBgLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        if (updateNum == 0) {
            adapter.loadMoreEnd();
        } else {
            if (newsBeans.size() > 0) {
                this.newsBeans.clear();
                this.newsBeans.addAll(NewsFilter.filter(newsBeans));
                if (AppConfig.getInstance().isAdShowEnabled() && adEnabled) {
                    if (AppConfig.getInstance().getAdType() == 2) {
                        insertPlaceholderNews();
                    } else {
                        insertAdNews();
                    }
                }
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
            }
        }

        if (listType == 2) {
            // Unlike the refresh path, existing headers are kept and only added to, and the map is
            // then handed to the decoration again.
            for (int i = 0; i < this.newsBeans.size(); i++) {
                if (!dateTips.containsValue(getString(R.string.news_list_is_yesterday, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L), DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay()))
                        && DateUtils.isYesterday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))) {
                    dateTips.put(i, getString(R.string.news_list_is_yesterday, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L), DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay()));
                    break;
                }
            }
            for (int i = 0; i < this.newsBeans.size(); i++) {
                if (!DateUtils.isYesterday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))
                        && !DateUtils.isToday(DateUtils.toDate(this.newsBeans.get(i).getPubdate() * 1000L))
                        && !dateTips.containsValue(DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L) + DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay())) {
                    dateTips.put(i, DateUtils.formatDate(this.newsBeans.get(i).getPubdate() * 1000L) + DateUtils.getDay(this.newsBeans.get(i).getPubdate() * 1000L).getChineseWeekDay());
                }
            }

            dateDecoration.setTitles(dateTips);
            dateDecoration.setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        }

        // This logs the parameter's size, which is the incoming count.
        RLog.d(logTag, "onMoreLoadCompleted newsBeans:" + newsBeans.size());
    }

    @Override
    public void showLoadMoreError(int errorCode, String errorMsg) {
        RLog.d(logTag, "onMoreLoadError:" + errorCode + ":" + errorMsg);
        // Offline shows a centered toast and marks load-more as failed after 500 ms, posted on the
        // list view. Online simply ends load-more.
        if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) { //无网络
            Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFail();
                }
            }, 500L);
        } else {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void showSubmitError(int code, String message) {
        RLog.d(logTag, "shiel news fail this code:" + code + " fail message :" + message);
    }

    @Override
    public void onLoadMoreRequested() {
        // The cursor is the pubdate and cid of the last held row, whatever row type it is; an
        // empty list sends 0 and 0.
        long rid = 0L;
        long cid = 0L;
        if (newsBeans.size() > 0) {
            rid = newsBeans.get(newsBeans.size() - 1).getPubdate();
            cid = newsBeans.get(newsBeans.size() - 1).getCid();
        }
        presenter.loadMoreNews(rid, cid);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always starts the same delayed full refresh.
        refreshNews();
    }

    private void refreshNews() {
        // Resets the load-more footer first, then asks for a refresh from zero cursors after 1500
        // ms on a Handler bound to the calling thread's looper.
        adapter.loadMoreComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshNews(0L, 0L);
            }
        }, 1500L);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is driven by the adapter's listener, so this always returns false.
        return false;
    }

    // 添加 SlidesShowBean 占位
    private void addSlidePlaceholder() {
        // Holds only the -99 catid marker, the same catid the real ad slide gets in onLoaded.
        SlidesShowBean slidesShowBean = new SlidesShowBean();
        slidesShowBean.setCatid(-99);
        placeholderSlides.add(slidesShowBean);
    }

    // 插入 NewsBean 占位
    private void insertPlaceholderNews() {
        // Builds three fresh placeholders with ids 0 to 2 on each call and inserts them at indices
        // 3, 7 and 11. Each insertion happens only if the list is longer than that index at that
        // moment: with 5 rows only index 3 is filled, and with 10 rows all three are.
        if (AppConfig.getInstance().getAdType() == 2) {
            placeholderNews = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                addPlaceholderNews((long) i);
            }
            // Insertion is skipped when every placeholder already counts as contained under
            // NewsBean's equals.
            if (!this.newsBeans.containsAll(placeholderNews)) {
                for (int i = 0; i < placeholderNews.size(); i++) {
                    if (this.newsBeans.size() > (i + 1) * 3 + (i)) {
                        this.newsBeans.add((i + 1) * 3 + (i), placeholderNews.get(i));
                    }
                }
            }
        }
    }

    // 广告新闻插入
    private void insertAdNews() {
        // Ad beans go in at indices 3, 7 and 11 in turn, each only if the list is longer than that
        // index at that moment. With 10 rows: 10 > 3 inserts, giving 11; 11 > 7 inserts, giving
        // 12; 12 > 11 inserts, giving 13.
        if (AppConfig.getInstance().getAdType() != 2) {
            // Skipped when every ad bean is already contained, which includes the case where no ad
            // has loaded yet.
            if (!this.newsBeans.containsAll(adNewsBeans)) {
                for (int i = 0; i < adNewsBeans.size(); i++) {
                    if (this.newsBeans.size() > (i + 1) * 3 + (i)) {
                        this.newsBeans.add((i + 1) * 3 + (i), adNewsBeans.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void addPlaceholderNews(long id) {
        // Carries the same markers as loaded ad beans (cid -100, viewtype 1, typeid 3) with an
        // empty title, so taps on it take the ad path in the click handler.
        NewsBean newsBean = new NewsBean();
        newsBean.setId(id);
        newsBean.setViewtype(1);
        newsBean.setTypeid(3);
        newsBean.setCid(-100L);
        newsBean.setTitle("");
        newsBean.setPubdateDesc("");
        placeholderNews.add(newsBean);
    }

    public void setAdsVisible(boolean visible) {
        // Does nothing while offline. Showing splices in placeholders or ads according to ad type,
        // reports exposure and redraws. Hiding removes them only when all of them are present
        // under NewsBean's equals.
        if (NetworkManager.getInstance().getNetworkType(getActivity()) != 0) {
            if (visible) {
                if (AppConfig.getInstance().getAdType() == 2) {
                    insertPlaceholderNews();
                } else {
                    insertAdNews();
                }
                reportAdExposure();
                adapter.notifyDataSetChanged();
            } else {
                if (newsBeans != null) {
                    if (newsBeans.containsAll(placeholderNews)) {
                        newsBeans.removeAll(placeholderNews);
                    }
                    if (newsBeans.containsAll(adNewsBeans)) {
                        newsBeans.removeAll(adNewsBeans);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onAdsToggled(boolean ads) {
        if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void refreshData(final UserBean info) {
        // Only list type 4 reacts to a posted UserBean, refreshing from zero cursors; other types
        // ignore the event.
        if (listType == 4) {
            presenter.refreshNews(0L, 0L);
            Log.e(logTag, "refreshData: " + info);
        }
    }
}

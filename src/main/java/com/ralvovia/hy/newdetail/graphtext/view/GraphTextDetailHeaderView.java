/*
 * Builds the top part of an article detail screen: it inflates its layout, binds the child views,
 * and fills them from a NewsBean in setDetail. setDetail shows title, author, time and source
 * link, then loads the article URL into a com.tencent.smtt WebView. Progress, completion and
 * main-frame failures are reported to the PageCallback. Once a page finishes without failure, a
 * script wires its images to ImageBridge, and banner ads may be added the first time. Like state
 * is seeded with setLikeCount and setPraised, moved by the checkbox listener, and sent to the
 * presenter by submitLikeState; releaseWebView tears the WebView down at the end.
 */
package com.ralvovia.hy.newdetail.graphtext.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.home.column.ColumnListActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.newdetail.graphtext.FlashNewsPhotoActivity;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.newdetail.graphtext.GraphTextReportActivity;
import com.ralvovia.hy.newdetail.graphtext.KeyWordSearchActivity;
import com.ralvovia.hy.newdetail.graphtext.OriglinkWebViewActivity;
import com.ralvovia.hy.newdetail.graphtext.adapter.GraphTextRecommendListAdapter;
import com.ralvovia.hy.newdetail.graphtext.GraphTextContract;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.DensityUtil;
import com.ralvovia.hy.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图文详情页头部布局
 */
public class GraphTextDetailHeaderView extends FrameLayout {

    @Bind(R.id.header_text_news_detail_iv_avatar)
    ImageView headerTextNewsDetailIvAvatar;
    @Bind(R.id.header_text_news_detail_tv_author)
    TextView headerTextNewsDetailTvAuthor;
    @Bind(R.id.header_text_news_detail_tv_time)
    TextView headerTextNewsDetailTvTime;
    @Bind(R.id.header_text_news_detail_ll_info)
    public LinearLayout headerTextNewsDetailLlInfo;
    @Bind(R.id.header_text_news_detail_wv_content)
    WebView headerTextNewsDetailWvContent;
    @Bind(R.id.fl_keyword)
    FlowLayout flKeyword;
    @Bind(R.id.detail_origlink)
    TextView detailOriglink;
    @Bind(R.id.cb_detail_like)
    CheckBox cbDetailLike;
    @Bind(R.id.tv_detail_like_count)
    TextView tvDetailLikeCount;
    @Bind(R.id.ll_detail_like)
    LinearLayout llDetailLike;
    @Bind(R.id.tv_detail_report)
    TextView tvDetailReport;
    @Bind(R.id.btn_detail_report)
    Button btnDetailReport;
    @Bind(R.id.ll_detail_report)
    LinearLayout llDetailReport;
    @Bind(R.id.rv_detail_recommended_read)
    RecyclerView rvDetailRecommendedRead;
    @Bind(R.id.header_text_news_detail_tv_title)
    TextView headerTextNewsDetailTvTitle;
    @Bind(R.id.rv_detail_relevant_read)
    RecyclerView rvDetailRelevantRead;
    @Bind(R.id.tv_detail_relevant)
    public LinearLayout tvDetailRelevant;
    @Bind(R.id.tv_detail_recommended)
    public LinearLayout tvDetailRecommended;
    @Bind(R.id.iv_detail_ads_first)
    ImageView ivDetailAdsFirst;
    @Bind(R.id.iv_detail_ads_second)
    ImageView ivDetailAdsSecond;
    @Bind(R.id.iv_detail_ads_third)
    ImageView ivDetailAdsThird;
    @Bind(R.id.iv_detail_ads_four)
    ImageView ivDetailAdsFour;
    @Bind(R.id.ll_detail_ads)
    LinearLayout llDetailAds;
    @Bind(R.id.news_detail_comment_tv)
    public LinearLayout newsDetailCommentTv;
    @Bind(R.id.news_detail_comment_line)
    public View newsDetailCommentLine;
    @Bind(R.id.btn_follow)
    public CheckBox btnFollow;
    /**
     * Reused buffer that holds the first five keywords when an article has more than five.
     */
    private List<String> keywords;
    private NewsBean news;
    /**
     * Assigned only when the article has a non-empty original URL. Otherwise it keeps the previous
     * article's value, while the link view is hidden.
     */
    private String originalUrl;
    /**
     * Expected to be an Activity: getBanner and both list click handlers cast it to Activity.
     */
    private Context context;
    private PageCallback listener;
    /**
     * Praise state last given to setPraised. submitLikeState compares it with the checkbox to
     * decide whether anything changed.
     */
    private boolean praised;
    private GraphTextContract.Presenter presenter;

    /**
     * Delegates to the three-argument constructor, with null attributes and default style 0.
     */
    public GraphTextDetailHeaderView(Context context) {
        this(context, null);
    }

    public GraphTextDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphTextDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run first: setupLikeListener reads cbDetailLike, which is only non-null
        // once ButterKnife.bind has filled it.
        initViews();
        setupLikeListener();
    }

    private void initViews() {
        // inflate attaches the layout to this FrameLayout, so the bind that follows finds its ids
        // among this view's children.
        inflate(getContext(), R.layout.header_text_news_detail, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call creates a new BannerView, appends it to llDetailAds and returns it, so every call
     * adds one more banner to the container.
     */
    private BannerView getBanner() {
        BannerView bv = new BannerView((Activity) context, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        bv.setPadding(0, DensityUtil.dp2px(context, 7.0F), 0, 0);
        bv.setRefresh(0);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // A banner click also calls saveDiamonds, the same call made by the image ad
                // clicks in onViewClicked.
                DiamondsManager.getInstance().saveDiamonds(null,10,20);
            }
        });
        llDetailAds.addView(bv);
        return bv;
    }


    /**
     * Every call builds a new adapter over the given list. Tapping row position opens a new detail
     * screen for recommends.get(position) and finishes the current Activity, so the old detail
     * screen does not stay behind it.
     */
    public void setRecommends(final List<NewsBean> recommends) {

        GraphTextRecommendListAdapter mAdapter = new GraphTextRecommendListAdapter(R.layout.activity_graph_text_detail_recommend_item, recommends);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityRouter.startActivityWithParcelable(GraphTextDetailHeaderView.this.context, GraphTextDetailActivity.class, recommends.get(position));
                ((Activity) GraphTextDetailHeaderView.this.context).finish();
            }
        });
        rvDetailRecommendedRead.setAdapter(mAdapter);
        rvDetailRecommendedRead.setLayoutManager(new LinearLayoutManager(context));


    }

    /**
     * Same as setRecommends, but fills the relevant-reading list from relevants.
     */
    public void setRelevants(final List<NewsBean> relevants) {
        GraphTextRecommendListAdapter mAdapter = new GraphTextRecommendListAdapter(R.layout.activity_graph_text_detail_recommend_item, relevants);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityRouter.startActivityWithParcelable(GraphTextDetailHeaderView.this.context, GraphTextDetailActivity.class, relevants.get(position));
                ((Activity) GraphTextDetailHeaderView.this.context).finish();
            }
        });
        rvDetailRelevantRead.setAdapter(mAdapter);
        rvDetailRelevantRead.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * Set by an onReceivedError for the page itself (not for one of its images or scripts) and
     * reset only at the start of setDetail. Once such an error is reported, onPageFinished skips
     * the script injection, the onPageLoaded callback and the banners.
     */
    boolean loadFailed = false;

    /**
     * Turned on by the first successful page finish that adds banners. It stays on for the life of
     * this view, so a reload or a later page finish never adds a second set.
     */
    private boolean bannersShown = false;

    /**
     * Stores presenter, news and listener for reload and the click handlers, and clears loadFailed
     * so that a new load can count as successful. Then it sets each header row and starts the
     * WebView load.
     */
    public void setDetail(final NewsBean newsBean, GraphTextContract.Presenter presenter, final PageCallback listener) {
        this.presenter = presenter;
        loadFailed = false;
        this.news = newsBean;
        this.listener = listener;
        // Each text row is shown only when its value is non-empty and hidden with GONE otherwise,
        // so empty fields take no space.
        if (!StringUtils.isEmpty(newsBean.getTitle())) {
            headerTextNewsDetailTvTitle.setVisibility(VISIBLE);
            headerTextNewsDetailTvTitle.setText(newsBean.getTitle());
        } else {
            headerTextNewsDetailTvTitle.setVisibility(GONE);
        }
        // With no copyfrom, both avatar and author are hidden. With copyfrom but no username,
        // viewtype 4 shows the app icon and app name instead, and any other viewtype hides only
        // the author.
        if (newsBean.getCopyfrom() != null) {
            if (!StringUtils.isEmpty(newsBean.getCopyfrom().getHeadimgurl())) {
                Log.e("GraphTextDetailHeaderVi", "getHeadimgurl: "+newsBean.getCopyfrom().getHeadimgurl() );
                headerTextNewsDetailIvAvatar.setVisibility(VISIBLE);
                ImageLoader.loadCircleImage(context, headerTextNewsDetailIvAvatar, newsBean.getCopyfrom().getHeadimgurl());
            } else {
                headerTextNewsDetailIvAvatar.setVisibility(GONE);
            }

            if (!StringUtils.isEmpty(newsBean.getCopyfrom().getUsername())) {
                headerTextNewsDetailTvAuthor.setVisibility(VISIBLE);
                headerTextNewsDetailTvAuthor.setText(newsBean.getCopyfrom().getUsername());
            } else {
                if (newsBean.getViewtype() == 4) {
                    headerTextNewsDetailIvAvatar.setVisibility(View.VISIBLE);
                    ImageLoader.loadCircleResource(context,headerTextNewsDetailIvAvatar,R.mipmap.ic_launcher);
                    headerTextNewsDetailTvAuthor.setVisibility(View.VISIBLE);
                    headerTextNewsDetailTvAuthor.setText(context.getResources().getString(R.string.app_name));
                }else {
                    headerTextNewsDetailTvAuthor.setVisibility(GONE);
                }

            }
        } else {
            headerTextNewsDetailIvAvatar.setVisibility(GONE);
            headerTextNewsDetailTvAuthor.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(newsBean.getPubdateDesc())) {
            headerTextNewsDetailTvTime.setVisibility(VISIBLE);
            headerTextNewsDetailTvTime.setText(newsBean.getPubdateDesc());
        } else {
            headerTextNewsDetailTvTime.setVisibility(GONE);
        }
        Log.e("GraphTextDetailHeaderVi", "setDetail: "+newsBean.getOriginalurl() );
        // The source link stays visible only with a URL present, so onViewClicked can open it only
        // after originalUrl has been set.
        if (StringUtils.isEmpty(newsBean.getOriginalurl())) {
            detailOriglink.setVisibility(GONE);
        } else {
            originalUrl = newsBean.getOriginalurl();
            detailOriglink.setVisibility(VISIBLE);
        }
        // Everything from here to the keywords runs only for a non-empty content URL. Without one,
        // the WebView stays unloaded, no avatar click is set, and the keyword tags are left as
        // they were.
        if (!StringUtils.isEmpty(newsBean.getContenturl())) {
            headerTextNewsDetailWvContent.getSettings().setDatabaseEnabled(true);
            headerTextNewsDetailWvContent.getSettings().setAppCacheEnabled(true);
            headerTextNewsDetailWvContent.getSettings().setDomStorageEnabled(true);
            headerTextNewsDetailWvContent.getSettings().setJavaScriptEnabled(true);
            headerTextNewsDetailWvContent.getSettings().setBlockNetworkImage(false);
            // The name "imageBridge" must match window.imageBridge in injectImageScript. It is
            // registered before loadUrl so that the bridge exists when the script runs.
            headerTextNewsDetailWvContent.addJavascriptInterface(new ImageBridge(), "imageBridge");
            headerTextNewsDetailWvContent.loadUrl(newsBean.getContenturl());
            headerTextNewsDetailWvContent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Forwards the WebView's progress, which is 0 to 100, to the host, as long as
                    // a callback was given.
                    if (listener != null) {
                        listener.onProgressChanged(newProgress);
                    }
                }
            });
            // A tap on the avatar opens the author's column screen with id, name and image from
            // copyfrom, plus 1 or 0 for the current follow checkbox state.
            headerTextNewsDetailIvAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ColumnListActivity.class);
                    intent.putExtra("expert_id", newsBean.getCopyfrom().getUserid());
                    intent.putExtra("nickname", newsBean.getCopyfrom().getUsername());
                    intent.putExtra("headimg", newsBean.getCopyfrom().getHeadimgurl());
                    intent.putExtra("follow", btnFollow.isChecked() ? 1 : 0);
                    context.startActivity(intent);
                }
            });
            headerTextNewsDetailWvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    // A page whose main frame reported an error still gets onPageFinished.
                    // loadFailed keeps it from counting as loaded.
                    if (!loadFailed) {
                        injectImageScript(webView);
                        if (listener != null) {
                            listener.onPageLoaded();
                        }
                        // 初始化banner广告
                        if (AdsPreferences.getInstance().isBannerEnabled()) {
                            llDetailAds.setVisibility(VISIBLE);
                            if (!bannersShown) {
                                bannersShown = true;
                                getBanner().loadAD();
                                getBanner().loadAD();
                                getBanner().loadAD();
                                getBanner().loadAD();
                                DiamondsManager.getInstance().saveDiamonds(null,9,5);
                            }
                        } else {
                            llDetailAds.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    // Only a main-frame error marks the load as failed, so a broken image or
                    // script inside a working page still gets the image script and onPageLoaded.
                    if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                        loadFailed = true;
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }
                }

                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    loadFailed = true;
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }

                @Override
                public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }
            });
            // Keyword counts of 1 to 5 are shown as they are. A longer list is cut to its first
            // five (8 keywords show items 0 to 4). An empty list calls showKeywords not at all.
            if (newsBean.getKeywords() != null) {
                if (newsBean.getKeywords().size() > 0 && newsBean.getKeywords().size() <= 5) {
                    showKeywords(newsBean.getKeywords());
                }
                if (newsBean.getKeywords().size() > 5) {
                    if (keywords == null) {
                        keywords = new ArrayList<>();
                    }
                    // The buffer is shared between calls, so it is cleared first; otherwise a
                    // second article's keywords would be appended after the first's.
                    keywords.clear();
                    for (int i = 0; i < 5; i++) {
                        keywords.add(newsBean.getKeywords().get(i));
                    }
                    showKeywords(keywords);
                }
            }

        }
        Log.e("GraphTextDetailHeaderVi", "setDetail: "+headerTextNewsDetailWvContent.getBottom() );
    }

    /**
     * Loads the article page again with what setDetail was last given, as after a failed load.
     */
    public void reload() {
        // Reuses the news, presenter and callback saved by the last setDetail, so setDetail must
        // have been called at least once before.
        setDetail(news, presenter, listener);
    }

    /**
     * 设置 点击关键字 的事件
     */
    public void showKeywords(List<String> keywords) {
        Log.e("GraphTextDetailHeaderVi", "showRecommendKeyword: " + keywords);
        // A tap on a tag opens keyword search with the tag text and the cid of the news stored at
        // tap time, that is, the article from the latest setDetail.
        flKeyword.setTags(keywords, new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(String str) {
                Intent intent = new Intent(context, KeyWordSearchActivity.class);
                intent.putExtra("cid", news.getCid());
                intent.putExtra("keyWord", str);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The listener changes the displayed count by one on each toggle, parsing the current text.
     * For example "12" becomes "13" when checked and "11" when unchecked. The text must therefore
     * hold an integer, as setLikeCount writes it.
     */
    private void setupLikeListener() {
        cbDetailLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String likeCont = tvDetailLikeCount.getText().toString();
                if (isChecked) {
                    Log.e("GraphTextDetailHeaderVi", "onCheckedChanged: " + likeCont);
                    tvDetailLikeCount.setText(Integer.toString(Integer.valueOf(likeCont) + 1));
                } else {
                    tvDetailLikeCount.setText(Integer.toString(Integer.valueOf(likeCont) - 1));
                }
            }
        });
    }

    /**
     * Reports the checkbox as the user left it, which may differ from the value given to
     * setPraised.
     */
    public boolean getPraiseState() {
        return cbDetailLike.isChecked();
    }

    /**
     * ButterKnife routes clicks from these seven ids here, through the listeners installed by the
     * generated binder.
     */
    @OnClick({R.id.detail_origlink, R.id.ll_detail_like, R.id.ll_detail_report, R.id.iv_detail_ads_first, R.id.iv_detail_ads_second, R.id.iv_detail_ads_third, R.id.iv_detail_ads_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_origlink:
                Log.e("GraphTextDetailHeaderVi", "onViewClicked: detail_origlink");
                Intent intent = new Intent(context, OriglinkWebViewActivity.class);
                intent.putExtra("origlinkUrl", originalUrl);
                context.startActivity(intent);
                break;
            case R.id.ll_detail_like:
                // Toggling the checkbox here also fires the like listener, so tapping the row
                // updates the count just as tapping the box does.
                cbDetailLike.setChecked(!cbDetailLike.isChecked());
                break;
            case R.id.ll_detail_report:
                // The report screen gets the whole current NewsBean as a Parcelable.
                ActivityRouter.startActivityWithParcelable(context, GraphTextReportActivity.class, news);
                break;
            case R.id.iv_detail_ads_first:
                // Each of the four image ads makes the same saveDiamonds call and then opens
                // LoadAdsActivity with its own fixed URL.
                DiamondsManager.getInstance().saveDiamonds(null, 10, 20);
                Intent intent1 = new Intent(context, LoadAdsActivity.class);
                intent1.putExtra("url", "http://first-ad.example/");
                context.startActivity(intent1);
                break;
            case R.id.iv_detail_ads_second:
                DiamondsManager.getInstance().saveDiamonds(null, 10, 20);
                Intent intent2 = new Intent(context, LoadAdsActivity.class);
                intent2.putExtra("url", "https://second-ad.example/");
                context.startActivity(intent2);
                break;
            case R.id.iv_detail_ads_third:
                DiamondsManager.getInstance().saveDiamonds(null, 10, 20);
                Intent intent3 = new Intent(context, LoadAdsActivity.class);
                intent3.putExtra("url", "http://third-ad.example/");
                context.startActivity(intent3);
                break;
            case R.id.iv_detail_ads_four:
                DiamondsManager.getInstance().saveDiamonds(null, 10, 20);
                Intent intent4 = new Intent(context, LoadAdsActivity.class);
                intent4.putExtra("url", "https://fourth-ad.example/");
                context.startActivity(intent4);
                break;
        }
    }

    /**
     * Writes the plain integer text that the like listener later parses.
     */
    public void setLikeCount(int likeCount) {
        tvDetailLikeCount.setText(likeCount + "");
    }

    public void onLoadEvent(int type, String info) {

    }


    /**
     * Stores the baseline for submitLikeState. If the checkbox actually changes, its listener also
     * moves the count by one: with count 12 and the box unchecked, setPraised(true) shows 13.
     */
    public void setPraised(boolean praised) {
        this.praised = praised;
        cbDetailLike.setChecked(praised);
    }

    public void onStatusEvent(int type, String info) {

    }

    /**
     * Sends the praise state only when it differs from the setPraised baseline and news is set.
     * For example, with baseline true and the box unchecked, false is sent. The call uses the
     * current user from LoginManager and the presenter stored by setDetail.
     */
    public void submitLikeState() {
        if (praised != getPraiseState()) {
            if (news != null) {
                RLog.d("GraphTextDetailHeaderVi", "submitLikeState" + praised);
                presenter.setSubscribe(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), news.getCid(), getPraiseState());
            }
        }
    }

    /**
     * Builds a semicolon-terminated list of every img src (e.g. "a.jpg;b.jpg;") and makes each
     * image open via window.imageBridge.openImg (ImageBridge, registered in setDetail).
     */
    private void injectImageScript(WebView view) {//获取所有图片
        // A javascript: URL runs in the current page instead of navigating away. It runs from
        // onPageFinished so that the page's img elements already exist.
        view.loadUrl("javascript:(function  pic(){" +
                "var imgList = \"\";" +
                "var imgs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "var img = imgs[i];" +
                "imgList = imgList + img.src +\";\";" +
                "img.onclick = function(){" +
                "window.imageBridge.openImg(this.src);" +
                "}" +
                "}" +
                "window.imageBridge.getImgArray(imgList);" + "})()");
    }

    /**
     * The WebView is detached from its parent first, then loading stops, JavaScript is disabled
     * and the view is cleared and destroyed. After this call the WebView must not be loaded again.
     */
    public void releaseWebView() {
        if (headerTextNewsDetailWvContent != null) {
            ViewParent vp = headerTextNewsDetailWvContent.getParent();
            if (vp != null) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(headerTextNewsDetailWvContent);
            }
            headerTextNewsDetailWvContent.stopLoading();
            headerTextNewsDetailWvContent.getSettings().setJavaScriptEnabled(false);
            headerTextNewsDetailWvContent.clearHistory();
            headerTextNewsDetailWvContent.clearView();
            headerTextNewsDetailWvContent.removeAllViews();
            headerTextNewsDetailWvContent.destroy();
        }
    }

    /**
     * The page's image script calls this object as window.imageBridge: getImgArray hands over the
     * page's image list, openImg shows the tapped image full screen.
     */
    private class ImageBridge {
        /**
         * The last list the page sent, for example "a.jpg;b.jpg;".
         */
        private String imgList;

        @JavascriptInterface
        public void getImgArray(String imgList) {
            this.imgList = imgList;
        }

        @JavascriptInterface
        public void openImg(String src) {
            // Opens the tapped image's src in the full-screen photo screen.
            Intent intent = new Intent(context, FlashNewsPhotoActivity.class);
            intent.putExtra("flash_item_img", src);
            context.startActivity(intent);
        }
    }

    /**
     * description: WebView相关回调
     */
    public interface PageCallback {
        /**
         * Called after a page finishes with no main-frame error since the last setDetail.
         */
        void onPageLoaded();

        /**
         * May be called more than once for one load, once for each error callback that counts as a
         * failure.
         */
        void onLoadFailed();

        /**
         * Receives the WebView progress, from 0 to 100.
         */
        void onProgressChanged(int progress);
    }
}

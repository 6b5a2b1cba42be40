/*
 * Shows a market web page inside a pull-to-refresh layout and reloads it on pull-down or after a
 * network-error retry. onCreateView inflates the layout and then, in order, binds views,
 * configures the refresh header, links web-view scrolling to the refresh gesture and calls
 * loadContent. loadContent either shows a tappable network-error panel or configures the web view
 * and loads homeUrl. When the page reaches full progress, any refresh in progress ends. Pull-down
 * is allowed only while the page is scrolled to its top, and analytics page events follow
 * onHiddenChanged when analytics is enabled.
 */
package com.ralvovia.hy.blockchain;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.view.ScrollWebView;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.LazyLoadFragment;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.AppUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class PriceChainNewsFragment extends LazyLoadFragment implements BGARefreshLayout.RefreshDelegate{

    private View rootView;
    private ImageView backIcon;
    private TextView titleView;
    private ImageView shareIcon;
    private ScrollWebView webView;
    private LinearLayout netErrorLayout;
    private LinearLayout defaultBgLayout;
    private BGARefreshLayout refreshLayout;
    /**
     * Tag used by the RLog calls in the lifecycle methods.
     */
    private String TAG =PriceChainNewsFragment.class.getSimpleName();
    private String homeUrl = "http://market.example/html/market";
    private RefreshViewHolder refreshViewHolder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        RLog.d(TAG,"onCreateView");
        rootView = inflater.inflate(R.layout.fragment_news_chain_price,null);
        initViews();
        initRefreshLayout();
        initScrollListener();
        // Runs last, because loadContent uses the refresh layout, panels and web view bound by the
        // calls above.
        loadContent(getActivity());
        return rootView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        RLog.d(TAG,"onFragmentFirstVisible");
    }

    public void initViews(){
        backIcon = (ImageView) rootView.findViewById(R.id.iv_top_bar_back);
        // This screen shows no back or share action, so the top bar carries only the app name.
        backIcon.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_bar_title);
        titleView.setText(getString(R.string.app_name));
        webView = (ScrollWebView) rootView.findViewById(R.id.fragment_chain_price_wv);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.chain_content_price_list_bgarfl);
        defaultBgLayout = (LinearLayout) rootView.findViewById(R.id.fragment_price_chain_default_bg_ll);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.fragment_price_chain_net_error_ll);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_top_bar_share);
        shareIcon.setVisibility(View.GONE);
    }

    private void initScrollListener(){
        webView.setOnScrollListener(new ScrollWebView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // Example: after the page is scrolled down 300 pixels, scrollY is 300, so
                // pull-down refresh stays off until the page is back at 0 and a downward drag
                // scrolls the page instead.
                if(scrollY == 0){
                    refreshLayout.setPullDownRefreshEnable(true);
                }else {
                    refreshLayout.setPullDownRefreshEnable(false);
                }
            }
        });
    }

    public void initRefreshLayout() {
        // The fragment receives the refresh callbacks itself, so a pull-down ends up in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        // Header texts for pulling, releasing and refreshing are set before the holder is attached
        // to the layout.
        refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
        refreshViewHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
        refreshViewHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    public void loadContent(Context context){
        // A network type of 0 hides the refresh layout and default background and shows only the
        // error panel.
        if(NetworkManager.getInstance().getNetworkType(context) == 0){
            refreshLayout.setVisibility(View.GONE);
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            // Tapping the panel brings back the refresh layout and default background and calls
            // loadContent again, which checks the connection again.
            netErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    defaultBgLayout.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                    loadContent(getActivity());
                }
            });
        }else {
            // Database, app cache and DOM storage let the page keep client-side data, and
            // JavaScript is needed both for the page and for the bridge registered below.
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // 2: load without cache
            webView.getSettings().setCacheMode(2);
            webView.loadUrl(homeUrl);
            webView.getSettings().setLightTouchEnabled(true);
            // Exposes a JsBridge to page scripts as the global object "android".
            webView.addJavascriptInterface(new JsBridge(getContext()),"android");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Only full progress ends refreshing, so the pull-down header stays visible
                    // until the page has completely loaded.
                    if(newProgress == 100){
                        refreshLayout.endRefreshing();
                    }
                }
            });
        }
    }

    public class JsBridge{
        Context context;
        JsBridge(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void goDetail(String detail_url) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RLog.d(TAG,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        RLog.d(TAG,"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        RLog.d(TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.d(TAG,"onDestroy");
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads the whole page by rerunning loadContent, network check included.
        loadContent(getActivity());
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the layout never enters a load-more state.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment ends the quotations analytics page and pauses the session, and
        // showing it starts both again, each only when analytics is enabled.
        if (hidden) {
            if (AppUtils.isAnalyticsEnabled(getContext())) {
                MobclickAgent.onPageEnd(getString(R.string.main_fragment_quotations));
                MobclickAgent.onPause(getContext());
            }
        } else {
            if (AppUtils.isAnalyticsEnabled(getContext())) {
                MobclickAgent.onPageStart(getString(R.string.main_fragment_quotations));
                MobclickAgent.onResume(getContext());
            }
        }
    }
}

/*
 * Shows an ad page in a web view, with the URL and title taken from the starting intent. onCreate
 * binds the views, styles the progress bar, sets the top bar title and then configures and loads
 * the web view; nothing loads when the URL is empty. A chrome client drives the progress bar from
 * load progress, and resume and pause report the page to analytics.
 */
package com.ralvovia.hy.discover;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.blockchain.view.ScrollWebView;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告跳转页面
 */

public class LoadAdsActivity extends BaseActivity {

    @Bind(R.id.load_ads_wv)
    ScrollWebView wvLoadAds;

    @Bind(R.id.news_detail_progressbar)
    ProgressBar progressBar;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_ads);
        ButterKnife.bind(this);

        Drawable layerDrawable = getResources().getDrawable(
                R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(layerDrawable);

        // The intent extras "url" and "title" are read here; a missing title becomes an empty
        // string, while an empty URL is left for setupWebView to reject.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        title = StringUtils.isEmpty(title) ? "" : title;
        initTopBar(title);

        setupWebView();
    }

    /**
     * 初始化WebView
     */
    private void setupWebView() {
        // When StringUtils.isEmpty reports the URL empty, the web view is left unconfigured and
        // blank.
        if(!StringUtils.isEmpty(url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }

            wvLoadAds.getSettings().setCacheMode(2);  //不要缓存
            wvLoadAds.getSettings().setJavaScriptEnabled(true);
            wvLoadAds.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // 重要，让网页适应Webview显示宽度
            wvLoadAds.getSettings().setUseWideViewPort(true);
            wvLoadAds.getSettings().setLoadWithOverviewMode(true);
            wvLoadAds.getSettings().setDisplayZoomControls(false);  //隐藏缩放按钮

            wvLoadAds.getSettings().setAllowFileAccess(true);
            wvLoadAds.getSettings().setBuiltInZoomControls(true);
            wvLoadAds.getSettings().setSupportZoom(true);

            wvLoadAds.loadUrl(url);
            wvLoadAds.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress of 100 hides the bar; any lower value shows it again if hidden and
                    // sets it, so a later navigation reporting 10 brings the bar back at 10 after
                    // a finished load hid it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });


            wvLoadAds.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    sslErrorHandler.cancel();      //证书错误时中止连接
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the page with an empty one so the ad page and its scripts stop running once the
        // activity is destroyed.
        wvLoadAds.loadUrl("about:blank");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and resume are reported only while AppUtils.isForeground is true,
        // under the same string-resource page name that onPause ends.
        if(AppUtils.isForeground(this)){
            MobclickAgent.onPageStart(getString(R.string.discover_sugar));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(AppUtils.isForeground(this)){
            MobclickAgent.onPageEnd(getString(R.string.discover_sugar));
            MobclickAgent.onPause(this);
        }
    }
}

/*
 * Shows a news article's original web page inside the Tencent smtt SDK WebView. onCreate inflates
 * the layout, lets ButterKnife fill the view fields, configures the web view and only then loads
 * the URL taken from the intent extra origlinkUrl. Network images stay blocked until the first
 * page reports it has finished, and the progress bar tracks loading and hides at 100. Links the
 * page opens are loaded in the same web view.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OriglinkWebViewActivity extends AppCompatActivity {

    /**
     * Package-private so the ButterKnife binder can assign them; they are null until
     * ButterKnife.bind runs.
     */
    @Bind(R.id.origlink_web_progressbar)
    ProgressBar origlinkWebProgressbar;
    @Bind(R.id.wv_origlink_web)
    WebView wvOriglinkWeb;
    @Bind(R.id.fl_origlink_web)
    FrameLayout flOriglinkWeb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origlink_web_view);
        // Must run before initWebView, which dereferences wvOriglinkWeb and
        // origlinkWebProgressbar.
        ButterKnife.bind(this);

        initWebView();
        // Called after initWebView so the settings and both clients are in place for the first
        // load.
        loadOriginalUrl();

    }

    private void initWebView() {

        // Scripts and DOM storage are switched on before any URL is loaded.
        wvOriglinkWeb.getSettings().setJavaScriptEnabled(true);
        wvOriglinkWeb.getSettings().setDomStorageEnabled(true);
        // *.setCacheMode(cacheMode); 该方法是设定网页缓存使用模式
        // 1、WebSettings.LOAD_DEFAULT:这是默认用法，根据cache-control决定是否从网络上取数据。
        // 2、WebSettings.LOAD_CACHE_ELSE_NETWORK:缓存里有就使用缓存，否则从网络获取。
        // 3、WebSettings.LOAD_NO_CACHE:不使用缓存。
        // 4、WebSettings.LOAD_CACHE_ONLY:只使用缓存。
        wvOriglinkWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // *.setAppCacheEnabled(false); 关闭应用缓存
        wvOriglinkWeb.getSettings().setAppCacheEnabled(false);
        // *WebSettings.setRenderPriority():设置渲染的优先级。参数是一个枚举，有三个值：NORMAL, HIGH, LOW。默认是NORMAL.
        wvOriglinkWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // *清除WebView缓存
        wvOriglinkWeb.clearCache(true);
        // *.getSettings().setLoadWithOverviewMode(true); 将页面缩放至适合webView的大小
        wvOriglinkWeb.getSettings().setLoadWithOverviewMode(true);
        // *.getSettings().setUseWideViewPort(true); 设置webView推荐使用的窗口。
        wvOriglinkWeb.getSettings().setUseWideViewPort(true);
        // *.getSettings().setSupportZoom(false); 设置不支持缩放
        wvOriglinkWeb.getSettings().setSupportZoom(false);
        // *.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 支持js打开新窗口
        wvOriglinkWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // *.getSettings().setAllowFileAccess(true);  设置允许访问文件
        wvOriglinkWeb.getSettings().setAllowFileAccess(true);
        // *.getSettings().setSaveFormData(false); // 设置不保存用户输入的数据。默认值是true。
        wvOriglinkWeb.getSettings().setSaveFormData(false);
        // *.getSettings().setLoadsImagesAutomatically(true); 开启自动加载图片
        wvOriglinkWeb.getSettings().setLoadsImagesAutomatically(true);
        // *WebSettings.setSupportMultipleWindows(boolean support); // 告诉WebView，是否需要支持多窗口;
        wvOriglinkWeb.getSettings().setSupportMultipleWindows(true);
        // *wvOriglinkWeb.getSettings().setDatabaseEnabled(true); // 开启Web Database的存储API
        wvOriglinkWeb.getSettings().setDatabaseEnabled(true);
        // *先阻止加载网络图片，页面加载完成后再加载
        wvOriglinkWeb.getSettings().setBlockNetworkImage(true);

        // * 使用setWebChromeClient(WebChromeClient)对WebView进行设置，去处理一些JS的对话框、网站图标、网站标题和加载进度等类似的交互。
        wvOriglinkWeb.setWebChromeClient(new WebChromeClient() {
            // newProgress runs 0 to 100: at 40 the bar shows 40 and stays visible, at 100 it is
            // hidden, and a later navigation below 100 makes it visible again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                origlinkWebProgressbar.setProgress(newProgress);
                if (100 == newProgress) {
                    origlinkWebProgressbar.setVisibility(View.GONE);
                } else {
                    origlinkWebProgressbar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 使用setWebViewClient(WebViewClient)对WebView进行设置，去处理响应通知(notifications)事件。
        //实现webView内部跳转
        wvOriglinkWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads the link in this same view and returns true to mark the navigation as
                // handled here.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Lifts the image block set in initWebView; it is not set again, so pages loaded
                // later fetch images as they go.
                wvOriglinkWeb.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only delegates to the default handling; no error screen is shown, so a failed
                // load leaves whatever the web view renders.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void loadOriginalUrl() {
        Intent intent = getIntent();
        // Reads the target address that the caller passed under the key origlinkUrl.
        String origlinkUrl = intent.getStringExtra("origlinkUrl");

        // When StringUtils.isEmpty reports the extra as empty, no load starts and the web view
        // stays blank.
        if (!StringUtils.isEmpty(origlinkUrl)) {
            wvOriglinkWeb.loadUrl(origlinkUrl);
        }
    }


}

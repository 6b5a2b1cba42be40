/*
 * Shows one news article in a web view, taking its URL, title and category id from the launching
 * intent, and lets the user go back or share it. onCreate sets the layout, then initView binds
 * views and click handlers, then initData reads the extras and picks one of three states. The
 * states are a default background when the URL or title is missing, a tappable network-error panel
 * when there is no connection, or the loaded page. The share button reuses the URL, title and id
 * that initData stored in fields, and analytics session calls run only while analytics is enabled.
 */
package com.ralvovia.hy.blockchain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;
import com.ralvovia.hy.util.AppUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

public class ChainNewsdetailsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout contentLayout;
    private LinearLayout defaultBgLayout;
    private LinearLayout netErrorLayout;
    private WebView webView;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private Intent intent;
    private String detailUrl;
    private String title;
    private Long cid;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_chain_newsdetails);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        // Stored before initData runs, because initData reads all its extras from this field.
        intent = getIntent();
        initView();
        initData();
    }

    public void initView(){
        webView = (WebView) findViewById(R.id.activity_chain_news_details_wv);
        defaultBgLayout = (LinearLayout) findViewById(R.id.activity_chain_news_details_default_bg_ll);
        netErrorLayout = (LinearLayout) findViewById(R.id.activity_chain_news_details_net_error_ll);
        contentLayout = (LinearLayout) findViewById(R.id.activity_chain_news_details_ll);
        titleView = (TextView) findViewById(R.id.activity_chain_news_details_tv);
        backButton = (ImageView) findViewById(R.id.news_detail_iv_back);
        shareButton = (ImageView) findViewById(R.id.news_detail_iv_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void initData(){
        detailUrl = intent.getStringExtra("detail_url");
        title = intent.getStringExtra("title");
        // An absent "cid" extra yields 0.
        cid = intent.getLongExtra("cid",0L);

        // Without both a URL and a title nothing is loaded, and only the default background stays
        // visible.
        if(detailUrl == null || title == null){
            defaultBgLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        // When getNetworkType reports 0, the error panel replaces both the content and the default
        // background.
        if(NetworkManager.getInstance().getNetworkType(this) == 0){
            contentLayout.setVisibility(View.GONE);
            defaultBgLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            // Tapping the error panel restores the content and default background and reruns
            // initData, which checks the network again, so the panel returns if there is still no
            // connection.
            netErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentLayout.setVisibility(View.VISIBLE);
                    defaultBgLayout.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                    initData();
                }
            });
            return;
        }else {
            // 2: load without cache
            webView.getSettings().setCacheMode(2);
            // JavaScript is switched on before loadUrl so the page's scripts run on this load.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(detailUrl);
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.news_detail_iv_back:
                finish();
                break;
            case R.id.news_detail_iv_share:
                // Each field is copied only when it is set, so a missing title or URL leaves that
                // NewsBean property at its default.
                NewsBean newsBean = new NewsBean();
                if(title != null){
                    newsBean.setTitle(title);
                }
                if(detailUrl != null){
                    newsBean.setContenturl(detailUrl);
                }
                if(cid != null){
                    newsBean.setCid(cid);
                }
                shareWindow = new SharePopupWindow(context, newsBean);
                shareWindow.showAtLocation((View) findViewById(R.id.activity_chain_news_details_ll), Gravity.BOTTOM| Gravity.RIGHT, 10, 10);//设置layout在PopupWindow中显示的位置
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause makes the same check, so the analytics resume and pause calls stay paired.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPause(this);
        }
    }
}

/*
 * Builds one text row per coin of CurrencyFragment.topCurrencies and joins the same lines into the
 * description of a NewsBean for the share window. The window is made in onCreate but shown only
 * after the root view has been laid out, and its callback finishes the activity once a share
 * completes.
 */
package com.ralvovia.hy.blockchain.market;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.market.CurrencyFragment;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;

/**
 * Shares the market: shows the first three coins of the market page (put in
 * CurrencyFragment.topCurrencies by ChainFragment.prepareShare before this screen starts) and
 * opens the share window with them as the description of the app's download page. A completed
 * share closes the screen.
 */
public class MarketShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_share);
        initTopBar(getString(R.string.market_share_title));

        LinearLayout coinsLayout = (LinearLayout) findViewById(R.id.ll_market_share_coins);
        StringBuilder description = new StringBuilder();
        // An empty list gives no rows and an empty description.
        for (CurrencyBean coin : CurrencyFragment.topCurrencies) {
            // Puts a plus sign before changes without a minus: "2.5" becomes "+2.5", while "-1.3"
            // stays as it is.
            String change = coin.getChange_percent().startsWith("-") ? coin.getChange_percent() : "+" + coin.getChange_percent();
            String line = getString(R.string.market_share_coin, coin.getSymbol(),
                    getString(R.string.market_currency_cny_tag) + coin.getCurrent_price(), change);
            TextView row = new TextView(this);
            row.setText(line);
            row.setTextSize(16);
            // Falling coins get one text colour and all others another, using the same sign test
            // as above.
            row.setTextColor(coin.getChange_percent().startsWith("-") ? 0xffff0000 : 0xff00a000);
            row.setPadding(0, 16, 0, 16);
            coinsLayout.addView(row);
            description.append(line).append('\n');
        }

        NewsBean bean = new NewsBean();
        bean.setCid(-1L);
        bean.setTitle(getString(R.string.market_share_title));
        // trim drops the newline left after the last line.
        bean.setPubdateDesc(description.toString().trim());
        shareWindow = new SharePopupWindow(this, bean);
        shareWindow.setCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onShared() {
                MarketShareActivity.this.finish();
            }
        });
        final View root = findViewById(R.id.ll_market_share_root);
        // A PopupWindow can only be shown once the root is attached to a window; posting defers
        // the call until after the first layout pass, which a direct call in onCreate would come
        // before.
        root.post(new Runnable() {
            @Override
            public void run() {
                // The activity may be closing by the time the posted task runs; the window is not
                // shown then.
                if (!isFinishing()) {
                    shareWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }
}

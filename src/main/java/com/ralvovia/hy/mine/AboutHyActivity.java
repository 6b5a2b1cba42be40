/*
 * Shows an about screen whose text is the app name followed by " V" and the version name, with the
 * top-bar title hidden and a logo shown in its place.
 */
package com.ralvovia.hy.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.util.AppUtils;

/**
 * 关于页面
 */

public class AboutHyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_hy);
        initTopBar("");
        TextView tvAbout = (TextView) findViewById(R.id.tv_about);
        // For example, a version name of 1.2.0 yields the app name followed by " V1.2.0".
        tvAbout.setText(getResources().getString(R.string.app_name) + " V" + AppUtils.getVersionName(this));
        findViewById(R.id.tv_top_bar_title).setVisibility(View.GONE);
        findViewById(R.id.iv_logo_icon).setVisibility(View.VISIBLE);
    }
}

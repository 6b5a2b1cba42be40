/*
 * Shows today's and the total sugar points stored in PreferenceHelper, formatted into their string
 * resources. The values are read once in onCreate, so the screen does not change until it is
 * created again.
 */
package com.ralvovia.hy.sugar.record;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.util.PreferenceHelper;

/**
 * 糖果记录: 今日和累计的糖果数
 */
public class RecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_record);
        initTopBar(getString(R.string.sugar_records));
        ((TextView) findViewById(R.id.tv_record_today)).setText(
                getString(R.string.sugar_today_count, PreferenceHelper.getInstance().getTodayPoint()));
        ((TextView) findViewById(R.id.tv_record_total)).setText(
                getString(R.string.sugar_total_count, PreferenceHelper.getInstance().getTotalPoint()));
    }
}

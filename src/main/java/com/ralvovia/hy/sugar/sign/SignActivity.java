/*
 * Builds a row of day cells, one for each Days constant in declaration order. Cells before the
 * streak count passed in the intent are marked done, and a status line says whether today is
 * already checked in.
 */
package com.ralvovia.hy.sugar.sign;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.sugar.sign.data.Days;

/**
 * 签到日历: 七天一轮, 已连续签到的天数标为完成
 */
public class SignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initTopBar(getString(R.string.sugar_sign_title));
        int checkInDays = getIntent().getIntExtra("checkInDays", 0);
        int isCheckIn = getIntent().getIntExtra("isCheckIn", 0);

        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.ll_sign_days);
        for (Days day : Days.values()) {
            TextView dayView = new TextView(this);
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(day.getName_cn());
            boolean done = day.ordinal() < checkInDays;
            dayView.setBackgroundResource(done ? R.drawable.sign_day_done : R.drawable.sign_day_todo);
            dayView.setSelected(done);
            // A width of 0 with weight 1 splits the row evenly among the cells.
            daysLayout.addView(dayView, new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(
                    R.dimen.sign_day_height), 1));
        }
        ((TextView) findViewById(R.id.tv_sign_state)).setText(
                isCheckIn == 1 ? getString(R.string.sugar_sign_done, checkInDays) : getString(R.string.sugar_sign_todo));
    }
}

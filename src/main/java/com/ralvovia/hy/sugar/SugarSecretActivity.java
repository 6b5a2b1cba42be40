/*
 * Static screen that shows the sugar secret layout under a top bar titled with its string, with no
 * logic of its own.
 */
package com.ralvovia.hy.sugar;

import android.os.Bundle;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;

/**
 * 糖果秘籍: 怎样获得糖果的说明
 */
public class SugarSecretActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_secret);
        initTopBar(getString(R.string.sugar_secret));
    }
}

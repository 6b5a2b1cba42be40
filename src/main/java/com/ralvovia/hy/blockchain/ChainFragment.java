/*
 * Fragment for the blockchain tab that hosts child fragments in a ViewPager under a
 * ColorTrackTabLayout tab strip. The inflated root view is cached across onCreateView calls, so
 * views and data are set up once and later calls only detach the root from its old parent.
 * Whenever the fragment becomes visible, through onResume or onHiddenChanged(false), the avatar is
 * reloaded for the current user. Page changes toggle the left and right tab labels and count
 * column switches in StatsCounter.
 */
package com.ralvovia.hy.blockchain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.adapter.ChainCategoryAdapter;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.widget.DensityUtil;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.StatsCounter;

import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

/**
 * @Description
 * 区块链Fragment页
 */

public class ChainFragment extends Fragment implements View.OnClickListener {
    private List<CategoryBean> categories;
    private List<Fragment> fragments;
    private ChainCategoryAdapter categoryAdapter;
    private ColorTrackTabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    private TextView tvTabLeft, tvTabRight;
    private ImageView avatarView;
    private String TAG = "ChainFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the pager and tabs as they were; it is removed from its
        // previous parent first because a view can have only one parent and adding an attached
        // view again would fail.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chain, null);
            initView();                             // init views
            initData();
        } else {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        RLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        RLog.d(TAG, "onResume");
        // onHiddenChanged only fires on show and hide changes, so a resume triggers the same
        // avatar refresh by hand.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAvatar();
        }
    }

    private void refreshAvatar() {
        UserBean bean = LoginManager.getInstance().getCurrentUser();
        // Without a user, or with a temporary one, a null source is passed; otherwise the user's
        // mobile number is the image argument.
        if (bean == null || bean.isTemporary()) {
            ImageLoader.loadCircleImage(getContext(), avatarView, null);
        } else {
            ImageLoader.loadCircleImage(getContext(), avatarView, bean.getMobile());
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void initView() {
        RLog.d(TAG, "initView");
    }

    public void initData() {
        RLog.d(TAG, "initData");
        // Clears tabs left from an earlier setup before the adapter is attached and
        // setupWithViewPager rebuilds them from it.
        tabLayout.removeAllTabs();
        categoryAdapter = new ChainCategoryAdapter(fragments, categories, getChildFragmentManager());
        viewPager.setAdapter(categoryAdapter);

        tabLayout.a(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        tabLayout.setupWithViewPager(viewPager);

        // Posted so it runs after layout, when the tab strip (the layout's first child) has a
        // measured width; that width becomes its minimum width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
                int width = slidingTabStrip.getMeasuredWidth();
                slidingTabStrip.setMinimumWidth(width);
            }
        });

        // Zero height hides the selected-tab underline.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RLog.d(TAG, "position:" + position);
                // Page 0 shows the left label; every other page shows the right one.
                if (position == 0) {
                    tvTabLeft.setVisibility(View.VISIBLE);
                    tvTabRight.setVisibility(View.GONE);
                } else {
                    tvTabLeft.setVisibility(View.GONE);
                    tvTabRight.setVisibility(View.VISIBLE);
                }

                // 记录栏目切换次数
                StatsCounter.getInstance().setColumnChangeCount(StatsCounter.getInstance().getColumnChangeCount() + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

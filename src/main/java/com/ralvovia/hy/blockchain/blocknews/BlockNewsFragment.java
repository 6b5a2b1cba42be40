/*
 * Shows news categories as tabs over a ViewPager, with one child fragment per category and a top
 * bar holding share, login and diamonds controls. onCreateView inflates and caches the view once
 * and calls initView. initData reads the selected categories from CategoryRepository, picks a
 * fragment type by category id, and wires the pager, tabs and click handlers. initData is public,
 * and inside this class it runs only from onActivityResult and onUserLogin, which clear
 * selectedCategories and fragments before rebuilding them. The two lists share indices, and the
 * casts in onPageSelected and onHiddenChanged depend on that.
 */
package com.ralvovia.hy.blockchain.blocknews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.ColumnFragment;
import com.ralvovia.hy.market.ChainFragment;
import com.ralvovia.hy.blockchain.market.MarketShareActivity;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.home.category.CategoryActivity;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.home.news.adapter.CategoryAdapter;
import com.ralvovia.hy.home.news.widget.ScreenUtil;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppConfig;
import com.ralvovia.hy.util.CategoryStats;
import com.ralvovia.hy.util.DensityUtil;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.NetworkUtil;
import com.ralvovia.hy.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class BlockNewsFragment extends Fragment {
    private String logTag = "BlockNewsFragment";
    private NewsFragment.TopBarClickListener topBarClickListener;

    private NewsFragment.ShareClickListener shareClickListener;
    private LinearLayout topBarLayout;

    private ImageView shareIcon;

    private ImageView categoryMoreIcon;

    private ColorTrackTabLayout categoryTabLayout;
    /**
     * Set to true at the end of initView, and nothing in this class sets it back.
     */
    public boolean viewInitialized = false;
    TextView topBarDiamondsCount;
    private ImageView backIcon;
    private TextView diamondsCountText;
    private ViewPager contentPager;

    private TextView titleText;

    private List<Fragment> fragments;
    private List<CategoryBean> selectedCategories;
    private CategoryAdapter pagerAdapter;

    /**
     * Holds the index of the "197" market page after initData. onPageSelected then overwrites it
     * with each selected position, so the share button tests whatever page is current.
     */
    private int chainIndex;


    private View rootView;

    public int getChainIndex() {
        return chainIndex;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls reuse it together with its pages. It is
        // first detached from its old parent, because adding a view that already has a parent
        // throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_news, null);
            initView();
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            // Registered once, with the first view, and unregistered in onDestroy.
            EventBusUtil.register(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        RLog.d(logTag, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        RLog.d(logTag, "onResume");
        loadDiamonds();
        super.onResume();
    }

    public void initView() {
        RLog.d(logTag, "initView");

        topBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_bar);
        ImageView logo = (ImageView) rootView.findViewById(R.id.iv_logo_icon);
        logo.setVisibility(View.VISIBLE);
        topBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A temporary user gets the listener callback and is also sent to the login
                // screen. Other users get only the callback.
                if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                    if (topBarClickListener != null) {
                        topBarClickListener.onTopBarClick();
                    }
                    ActivityRouter.openLoginActivity(getContext());
                } else {
                    if (topBarClickListener != null) {
                        topBarClickListener.onTopBarClick();
                    }
                }
            }
        });

        // The back icon is hidden and given the diamonds image, so this top bar shows no back
        // button.
        backIcon = (ImageView) rootView.findViewById(R.id.iv_top_bar_back);
        backIcon.setVisibility(View.GONE);
        backIcon.setImageResource(R.drawable.diamonds_icon);

        titleText = (TextView) rootView.findViewById(R.id.tv_top_bar_title);
        titleText.setVisibility(View.GONE);
        diamondsCountText = (TextView) rootView.findViewById(R.id.tv_top_bar_diamonds_count);
        diamondsCountText.setVisibility(View.GONE);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_top_bar_share);
        shareIcon.setVisibility(View.VISIBLE);

        contentPager = (ViewPager) rootView.findViewById(R.id.home_news_content_vp);
        // Keeps up to four pages on each side of the current one alive, so swiping between nearby
        // pages does not destroy and rebuild their fragments.
        contentPager.setOffscreenPageLimit(4);

        categoryTabLayout = (ColorTrackTabLayout) rootView.findViewById(R.id.bar_home_news_category_cttl);
        // 加号标志
        categoryMoreIcon = (ImageView) rootView.findViewById(R.id.bar_home_news_category_iv);

        topBarDiamondsCount = (TextView) rootView.findViewById(R.id.tv_top_bar_diamonds_count);

        viewInitialized = true;
        // initView runs again on every rebuild. The listener is kept in a field, which keeps it
        // reachable, because SharedPreferences holds its listeners only weakly.
        PreferenceHelper.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }


    public void initData() {
        RLog.d(logTag, "initData");

        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
        }
        // This appends, so the list must be cleared first, and onActivityResult and onUserLogin
        // both clear it.
        selectedCategories.addAll(CategoryRepository.getInstance().getCategories());
        int count;
        // count is the number of equal slots the screen width is split into. 1 to 6 categories
        // give twice their number (4 gives 8), while 0 or 7 and more give 12.
        if(selectedCategories.size()<7&&selectedCategories.size()>0){
            count=selectedCategories.size()*2;
        }else{
            count=12;
        }

        RLog.d(logTag, "mSelectedCate size:" + selectedCategories.size());
        // The fragment type follows the category id, compared as text. "208" and "196" are news
        // lists of type 1 and 2, "207" is a ColumnFragment, and "197" is the ChainFragment. Any
        // other id is a news list of type 4, or of type 0 with ads when it is the first tab.
        for (int i = 0; i < selectedCategories.size(); i++) {
            if (selectedCategories.get(i).getId().equals("208")) {
                BlockNewsListFragment newsFragment = new BlockNewsListFragment();
                newsFragment.setListType(1);
                Bundle bundle = new Bundle();
                bundle.putString("name", selectedCategories.get(i).getName());
                // Integer.parseInt throws NumberFormatException when the id is not a decimal
                // number.
                bundle.putInt("id", Integer.parseInt(selectedCategories.get(i).getId()));
                newsFragment.setArguments(bundle);
                fragments.add(newsFragment);
            } else if (selectedCategories.get(i).getId().equals("207")) {
                ColumnFragment columnFragment = new ColumnFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", selectedCategories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(selectedCategories.get(i).getId()));
                columnFragment.setArguments(bundle);
                fragments.add(columnFragment);
            } else if (selectedCategories.get(i).getId().equals("196")) {
                BlockNewsListFragment newsFragment = new BlockNewsListFragment();
                newsFragment.setListType(2);
                Bundle bundle = new Bundle();
                bundle.putString("name", selectedCategories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(selectedCategories.get(i).getId()));
                newsFragment.setArguments(bundle);
                fragments.add(newsFragment);
            } else if (selectedCategories.get(i).getId().equals("197")) {
                // Only the "197" branch records chainIndex, so without such a category the field
                // keeps its previous value.
                chainIndex = i;
                ChainFragment f = new ChainFragment();
                fragments.add(f);
            }else {
                BlockNewsListFragment newsFragment = new BlockNewsListFragment();
                if (i == 0) {
                    newsFragment.setAdEnabled(true);
                    newsFragment.setListType(0);
                } else {
                    newsFragment.setListType(4);
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", selectedCategories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(selectedCategories.get(i).getId()));
                newsFragment.setArguments(bundle);
                fragments.add(newsFragment);
            }
        }

        // Tabs from an earlier build are removed before setupWithViewPager creates new ones from
        // pagerAdapter.
        categoryTabLayout.removeAllTabs();
        pagerAdapter = new CategoryAdapter(fragments, selectedCategories, getChildFragmentManager());
        contentPager.setAdapter(pagerAdapter);

        int screenPixels = ScreenUtil.getScreenWidth(getActivity());
        int paddingPixels = ScreenUtil.dip2px(getActivity(), 16);

        // The padding on each side is one slot width minus 16 dp. On a 1080 px screen at density
        // 3, 16 dp is 48 px, so count 8 gives (1080 - 8 * 48) / 8 = 87 px.
        int item = (screenPixels - count * paddingPixels) / count;

        categoryTabLayout.setTabPaddingLeftAndRight(item, item);

        categoryTabLayout.setupWithViewPager(contentPager);
        // Called after setupWithViewPager because the tab views it resizes exist only once the
        // tabs are created. The same value is used again as the left and right margins.
        setTabSpacing(categoryTabLayout, item, item);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the page at chainIndex is the "197" one, share calls prepareShare on that
                // ChainFragment and then opens MarketShareActivity. Otherwise the share listener
                // handles it, if one is set.
                if(selectedCategories.get(chainIndex).getId().equals("197")) {
                    ((ChainFragment) fragments.get(chainIndex)).prepareShare();
                    Intent intent = new Intent(getActivity(), MarketShareActivity.class);
                    getActivity().startActivity(intent);
                }else{
                if (shareClickListener != null) {
                    shareClickListener.onShareClick();
                }
                }
            }
        });

        categoryMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.startActivityForResult(getActivity(), CategoryActivity.class, 0);
            }
        });

        // setOnPageChangeListener keeps a single listener, so a rebuild replaces this one instead
        // of adding another. The tab layout's own listener from setupWithViewPager is kept
        // separately.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                chainIndex = position;
                // Adds one to the selection count that CategoryStats keeps for this category id.
                int count = CategoryStats.getInstance().getCount(selectedCategories.get(position).getId());
                CategoryStats.getInstance().setCount(selectedCategories.get(position).getId(), count + 1);
                // Pages load lazily when selected. The "207" column page and every news list page
                // call loadIfEmpty, while the "197" ChainFragment is skipped because it is neither
                // type.
                if (selectedCategories.get(position).getId().equals("207")) {
                    ((ColumnFragment) fragments.get(position)).loadIfEmpty();
                } else if (!selectedCategories.get(position).getId().equals("197")) {
                    ((BlockNewsListFragment) fragments.get(position)).loadIfEmpty();
                }
                // Releases every video player, so playback from the page just left stops.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on chainIndex, which is the "197" page when one exists.
        contentPager.setCurrentItem(getChainIndex());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branches on resultCode, not requestCode. The pages are rebuilt only when the stored
        // selection differs from CategoryRepository's.
        switch (resultCode) {
            case 0:
                RLog.d(logTag, "onActivityResult requestCode:" + requestCode);
                // List.equals compares element by element, so the same categories in a new order
                // also count as a change and trigger the rebuild.
                if (!selectedCategories.equals(CategoryRepository.getInstance().getCategories())) {
                    selectedCategories.clear();
                    // initView runs again before initData to find the views again and set the top
                    // bar handlers anew.
                    fragments.clear();
                    initView();
                    initData();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the event bus registration from onCreateView and the preference listener
        // registration from initView.
        EventBusUtil.unregister(this);
        PreferenceHelper.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);

    }

    /**
     * Guava EventBus routes events by the raw parameter type, so any posted List reaches this
     * handler, not only lists of CategoryBean.
     */
    @Subscribe
    public void onUserLogin(List<CategoryBean> list) {

        // A null selectedCategories means initData has not run yet, so the first list to arrive
        // always builds the pages.
        if (selectedCategories == null || !selectedCategories.equals(list)) {
            if (selectedCategories != null) {
                selectedCategories.clear();
            }
            // fragments is created in onCreateView, so this needs the view to exist before the
            // event arrives.
            fragments.clear();
            initView();
            initData();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Depends on fragments and selectedCategories sharing indices, since initData fills both
        // in one loop. Only the "202" pages are told the new hidden state.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (selectedCategories.get(i).getId().equals("202")) {
                ((BlockNewsListFragment) fragment).setExtraFlag(hidden);
            }
        }

        // On show, the diamonds reload, the "202" pages take the current ad settings from
        // AppConfig, and the current page loads if empty. On hide, only the analytics page timing
        // ends.
        if (!hidden) {
            loadDiamonds();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (selectedCategories.get(i).getId().equals("202")) {
                    ((BlockNewsListFragment) fragment).setAdsVisible(AppConfig.getInstance().getAdsVisible());
                    ((BlockNewsListFragment) fragment).onAdsToggled(AppConfig.getInstance().getAdsToggle());
                }
            }
            // Skipped when no pages were built, because the current item would then index an empty
            // list.
            if (fragments.size() > 0) {
                Log.e(logTag, "onHiddenChanged: " + contentPager.getCurrentItem());
                if (selectedCategories.get(contentPager.getCurrentItem()).getId().equals("207")) {
                    ((ColumnFragment) fragments.get(contentPager.getCurrentItem())).loadIfEmpty();
                } else if (!selectedCategories.get(contentPager.getCurrentItem()).getId().equals("197")) {
                    ((BlockNewsListFragment) fragments.get(contentPager.getCurrentItem())).loadIfEmpty();

                }
            }
            boolean available = NetworkUtil.isNetworkAvailable(getContext());
            // Analytics page timing starts and ends only while the network is reported as
            // available.
            if (available) {
                MobclickAgent.onPageStart(getClass().getName());
                MobclickAgent.onResume(getContext());//统计时长
            }
        } else {
            boolean available = NetworkUtil.isNetworkAvailable(getContext());
            if (available) {
                MobclickAgent.onPageEnd(getClass().getName());
                MobclickAgent.onPause(getContext());
            }

        }

    }

    /**
     * Logged-in users who are not temporary see the stored total points, while a temporary or
     * missing user sees the login text. A diamonds fetch then runs for any non-null user.
     */
    public void refreshDiamondsCount() {
        UserBean loginInfo = LoginManager.getInstance().getCurrentUser();
        if (loginInfo != null && !loginInfo.isTemporary()) {
            diamondsCountText.setText("" + PreferenceHelper.getInstance().getTotalPoint());
        } else {
            diamondsCountText.setText(getString(R.string.main_fragment_login));
        }
        if (loginInfo != null) {
            DiamondsManager.getInstance().fetchDiamonds(null);
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts only to the "sugar_total_point" key and applies the same text rule as
            // refreshDiamondsCount, without fetching.
            if (key.equals("sugar_total_point")) {
                UserBean user = LoginManager.getInstance().getCurrentUser();
                if (user != null && !user.isTemporary()) {
                    diamondsCountText.setText("" + PreferenceHelper.getInstance().getTotalPoint());
                } else {
                    diamondsCountText.setText(getString(R.string.main_fragment_login));
                }
            }
        }
    };

    public void setTabSpacing(TabLayout tabLayout, int tabOffsetLeft, int tabOffsetRight) {
        // Posted so it runs after the newly created tabs have been attached and can be measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Treats the TabLayout's first child as the strip that holds one view per tab,
                    // and reads each tab's private mTextView by reflection.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    DensityUtil.dp2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so text
                            // that has not been laid out yet reports its natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text, with the slot spacing as
                        // its margins. Text 120 px wide with item 87 takes 87 + 120 + 87 = 294 px.
                        params.width = width;
                        params.leftMargin = tabOffsetLeft;
                        params.rightMargin = tabOffsetRight;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * May stay null, and each call to it checks for null first.
     */
    public void setTopBarClickListener(NewsFragment.TopBarClickListener topBarClickListener) {
        this.topBarClickListener = topBarClickListener;
    }

    public void setShareClickListener(NewsFragment.ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    private void loadDiamonds() {
        // Runs on the looper of the calling thread, the main thread when called from onResume,
        // after a 200 ms delay. The count is redrawn only once the diamonds callback fires, and
        // only while the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loaded list is not used here, and success only triggers
                // refreshDiamondsCount.
                DiamondsManager.getInstance().loadDiamondsList(new DiamondsDataSource.ListCallback() {
                    @Override
                    public void onSuccess(List<DiamondsBean> diamondsBeen) {
                        if (isAdded())
                            refreshDiamondsCount();
                    }
                });
            }
        }, 200);
    }
}

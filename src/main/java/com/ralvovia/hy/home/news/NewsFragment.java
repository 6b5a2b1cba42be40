/*
 * Runs the home news screen: a top bar with the user's diamonds count, a share button and a login
 * shortcut, above a ViewPager of category pages with a ColorTrackTabLayout. onCreateView inflates
 * the layout once and initView binds the views. initData then builds one page per category from
 * CategoryRepository and wires the adapter, tab spacing, and click and page listeners, so it must
 * run after initView. When the category list changes, on a canceled return from CategoryActivity
 * or on a login event carrying a different list, both lists are cleared and the pair runs again.
 * Pages load their content when selected or when this fragment is shown again.
 */
package com.ralvovia.hy.home.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.category.CategoryActivity;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.column.ColumnFragment;
import com.ralvovia.hy.home.news.adapter.CategoryAdapter;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.DensityUtil;
import com.ralvovia.hy.widget.GuideView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class NewsFragment extends Fragment {
    /**
     * diamondsCountText and diamondsCount are bound to the same view id, so refreshDiamondsText
     * and refreshDiamondsCount both update one TextView.
     */
    TextView diamondsCountText;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private TextView diamondsCount;
    private ImageView categoryButton;
    private ViewPager viewPager;
    private ColorTrackTabLayout tabLayout;
    private View rootView;
    private CategoryAdapter adapter;
    /**
     * fragments and categories stay index-aligned: page i in the ViewPager shows
     * categories.get(i).
     */
    private List<Fragment> fragments;
    private List<CategoryBean> categories;
    private LinearLayout topBar;
    private String logTag = "NewsFragment";
    private GuideClickListener guideListener;
    private ShareClickListener shareListener;
    private FragmentListener fragmentListener;
    /**
     * Set to true at the end of initView; nothing in this class sets it back to false.
     */
    public boolean viewInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A held rootView is reused when the view is recreated, so initView and its listeners run
        // only for the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_news, null);
            initView();
        } else {
            // An Android view can have only one parent; the old parent must drop it before the
            // returned view is attached again, or adding it throws IllegalStateException.
            ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
            if (null != mViewGroup)
                mViewGroup.removeView(rootView);// 保证Fragment只被inflated 一次。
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
        // Both run on every resume, so the guide is asked to show and the count is re-read each
        // time the fragment comes back.
        showGuide();
        refreshDiamondsCount();
        super.onResume();
    }

    public void initView() {
        RLog.d(logTag, "initView");
        topBar = (LinearLayout) rootView.findViewById(R.id.ll_top_bar);
        ImageView logoIcon = (ImageView) rootView.findViewById(R.id.iv_logo_icon);
        logoIcon.setVisibility(View.VISIBLE);
        // Tapping anywhere on the top bar sends a missing or temporary user to login; a tap from a
        // signed-in user does nothing.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean user = LoginManager.getInstance().getCurrentUser();
                if (user == null || user.isTemporary()) {
                    ActivityRouter.openLoginActivity(getContext());
                }
            }
        });
        backButton = (ImageView) rootView.findViewById(R.id.iv_top_bar_back);

        backButton.setVisibility(View.VISIBLE);
        // The back button view shows the diamonds icon here, and the title is hidden.
        backButton.setImageResource(R.drawable.diamonds_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_bar_title);
        titleView.setVisibility(View.GONE);
        diamondsCount = (TextView) rootView.findViewById(R.id.tv_top_bar_diamonds_count);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_top_bar_share);
        shareButton.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) rootView.findViewById(R.id.home_news_content_vp);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (ColorTrackTabLayout) rootView.findViewById(R.id.bar_home_news_category_cttl);
        categoryButton = (ImageView) rootView.findViewById(R.id.bar_home_news_category_iv);
        diamondsCountText = (TextView) rootView.findViewById(R.id.tv_top_bar_diamonds_count);
        // 初始化状态完成
        viewInitialized = true;
    }

    /**
     * Requires initView to have run, since it uses tabLayout, viewPager, shareButton and
     * categoryButton.
     */
    public void initData() {
        RLog.d(logTag, "initData");
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // addAll appends, so a rebuild must clear categories and fragments first, as
        // onActivityResult and onUserLogin do; otherwise every page would be duplicated.
        categories.addAll(CategoryRepository.getInstance().getCategories());
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        RLog.d(logTag, "mSelectedCate size:" + categories.size());

        for (int i = 0; i < categories.size(); i++) {
            // Id 208 yields a type 1 NewsListFragment, id 207 a ColumnFragment, and any other id a
            // type 0 NewsListFragment; ids are compared as strings and then parsed with
            // Integer.parseInt, so a non-numeric id throws NumberFormatException.
            if (categories.get(i).getId().equals("208")) {
                NewsListFragment newDilightFragment = new NewsListFragment();
                newDilightFragment.setFragmentType(1);
                Bundle bundle = new Bundle();
                bundle.putString("name", categories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(categories.get(i).getId()));
                newDilightFragment.setArguments(bundle);
                fragments.add(newDilightFragment);
            } else if (categories.get(i).getId().equals("207")) {
                ColumnFragment columnFragment = new ColumnFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", categories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(categories.get(i).getId()));
                columnFragment.setArguments(bundle);
                fragments.add(columnFragment);
            } else {
                NewsListFragment newDilightFragment = new NewsListFragment();
                // Ads are enabled only when the first category is neither 207 nor 208, since only
                // this branch checks i == 0.
                if (i == 0) {
                    // 第一个显示广告。
                    newDilightFragment.setAdsEnabled(true);
                }
                newDilightFragment.setFragmentType(0);
                Bundle bundle = new Bundle();
                bundle.putString("name", categories.get(i).getName());
                bundle.putInt("id", Integer.parseInt(categories.get(i).getId()));
                newDilightFragment.setArguments(bundle);
                fragments.add(newDilightFragment);
            }
        }
        tabLayout.removeAllTabs();
        adapter = new CategoryAdapter(fragments, categories, getChildFragmentManager());
        viewPager.setAdapter(adapter);

        int dimens = com.ralvovia.hy.home.news.widget.ScreenUtil.getScreenWidth(getActivity());
        int width = com.ralvovia.hy.home.news.widget.ScreenUtil.dip2px(getActivity(), 16.0F);
        // Splits the screen width left over after eight 16 dp slots into eight; for example, a
        // 1080 px screen with dip2px giving 48 yields (1080 - 384) / 8 = 87 px.
        int mLeftAndRightMargin = (dimens - 8 * width) / 8;
        tabLayout.setTabPaddingLeftAndRight(mLeftAndRightMargin, mLeftAndRightMargin);

        tabLayout.setupWithViewPager(viewPager);
        // The same value becomes each tab's left and right margin in setTabSpacing, which runs
        // after the tabs are laid out.
        setTabSpacing(tabLayout, mLeftAndRightMargin, mLeftAndRightMargin);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0; onActivityResult ignores it and reacts only to the result code.
                ActivityRouter.startActivityForResult(getActivity(), CategoryActivity.class, 0);
            }
        });

        // setOnPageChangeListener replaces any earlier listener, so a rebuild through initData
        // leaves one listener rather than stacking them.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The column category may sit on any page, so the page's own type decides.
                if (fragments.get(position) instanceof ColumnFragment) {
                    ((ColumnFragment) fragments.get(position)).loadIfEmpty();
                } else {
                    ((NewsListFragment) fragments.get(position)).requestNewsIfEmpty();
                }
            }
        });
    }

    private void showGuide() {
        // A new builder is created on each call; clicking the guide dismisses it and then notifies
        // guideListener if one is set.
        final GuideView.Builder guideBuilder = new GuideView.Builder(getContext(), "1.0.0");
        guideBuilder.setTextSize(16.0F);
        guideBuilder.addGuide(diamondsCount, "\u767b\u5f55\u6709\u79ef\u5206\u5956\u52b1\u54e6", GuideView.Direction.RIGHT_BOTTOM, GuideView.MyShape.CIRCULAR, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideBuilder.dismiss();
                if (guideListener != null) {
                    guideListener.onGuideClick();
                }
            }
        });
        guideBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED triggers a check, and the page list is rebuilt only when the
        // repository's categories no longer equal the held list under List.equals, which compares
        // elements in order.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                RLog.d(logTag, "onActivityResult requestCode:" + requestCode);
                if (!categories.equals(CategoryRepository.getInstance().getCategories())) {
                    categories.clear();
                    fragments.clear();
                    initView();
                    initData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onUserLogin(List<CategoryBean> categories) {
        // Rebuilds when no list is held yet or the posted list differs; initData then takes the
        // new pages from CategoryRepository, not from the event's list.
        if (this.categories == null || !this.categories.equals(categories)) {
            if (this.categories != null) {
                this.categories.clear();
            }
            if (fragments != null) {
                fragments.clear();
            }
            initView();
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, this refreshes the diamonds text, applies the ad settings to the
        // first page again and calls the current page's load method.
        if (!hidden) {
            refreshDiamondsText();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Only a first fragment that is a NewsListFragment takes the ad preferences.
                if (i == 0 && fragment instanceof NewsListFragment) {
                    // 第一个显示广告。
                    ((NewsListFragment) fragment).toggleAds(AdsPreferences.getInstance().isNativeEnabled());
                    ((NewsListFragment) fragment).toggleSlideshowAds(AdsPreferences.getInstance().isSlideEnabled());
                }
            }
            // The size check avoids indexing an empty list; getCurrentItem picks the page whose
            // load method runs.
            if (fragments.size() > 0) {
                Log.e(logTag, "onHiddenChanged: " + viewPager.getCurrentItem());
                // Same rule as onPageSelected: the page's own type decides.
                if (fragments.get(viewPager.getCurrentItem()) instanceof ColumnFragment) {
                    ((ColumnFragment) fragments.get(viewPager.getCurrentItem())).loadIfEmpty();
                } else {
                    ((NewsListFragment) fragments.get(viewPager.getCurrentItem())).requestNewsIfEmpty();
                }
            }
        }
    }

    public void setTopBarVisible(boolean visible) {
        // Does nothing until initView has bound topBar.
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshDiamondsCount() {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        // A missing or temporary user sees the login prompt; a signed-in user sees the snapshot's
        // points, or 0 when DiamondsManager has no snapshot yet.
        if (user == null || user.isTemporary()) {
            diamondsCount.setText(getString(R.string.main_fragment_login));
        } else {
            // 从DiamondsManager中获取蝶豆。
            if (DiamondsManager.getInstance().getSnapshotBean() != null) {
                diamondsCount.setText("" + DiamondsManager.getInstance().getSnapshotBean().getPoint());
            } else {
                diamondsCount.setText("0");
            }
        }
    }

    public void setTabSpacing(final TabLayout tabLayout, final int leftMargin, final int rightMargin) {
        // post defers the work until the tab views have been added and laid out, so getWidth can
        // return their real size.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // TabLayout's first child is the strip that holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    DensityUtil.dp2px(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // TabView keeps its label in a private field (textView in design 28)
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Each tab loses its padding and is made exactly as wide as its label, so
                        // the spacing comes from the margins alone.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A label not yet laid out reports width 0; measure(0, 0) passes
                        // unspecified specs, so the label measures to the size of its own text.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = leftMargin;
                        params.rightMargin = rightMargin;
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

    public void selectPage(int position) {
        // Changing the item fires onPageSelected, which loads that page.
        viewPager.setCurrentItem(position);
    }

    /**
     * Same logic as refreshDiamondsCount, writing through diamondsCountText, which points to the
     * same TextView.
     */
    public void refreshDiamondsText() {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        if (user == null || user.isTemporary()) {
            diamondsCountText.setText(getString(R.string.main_fragment_login));
        } else {
            // 从DiamondsManager中获取蝶豆。
            if (DiamondsManager.getInstance().getSnapshotBean() != null) {
                diamondsCountText.setText("" + DiamondsManager.getInstance().getSnapshotBean().getPoint());
            } else {
                diamondsCountText.setText("0");
            }
        }
    }


    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public interface FragmentListener {

    }

    public void setGuideListener(GuideClickListener listener) {
        this.guideListener = listener;
    }

    public void setShareListener(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface GuideClickListener {
        void onGuideClick();
    }

    public interface ShareClickListener {
        void onShareClick();
    }

    public interface TopBarClickListener {
        void onTopBarClick();
    }
}

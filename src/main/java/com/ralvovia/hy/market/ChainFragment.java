/*
 * Hosts the market screen as a two-page ViewPager. Page 0 is the user's own currency list and page
 * 1 is the market list; each page is a CurrencyFragment that is told which one by its name and id
 * arguments. onCreateView must call initView, bindListeners and initData in that order, because
 * the listeners need the views and the adapter needs the fragment and category lists. Tab clicks
 * move the pager, and page changes restyle the tabs and record currentTab. Together with
 * hasSelectedCurrency, which each child's count callback feeds, currentTab decides whether the
 * edit button shows. When the fragment is shown again, it reloads empty children if there is
 * network, and it sends analytics page events when they are enabled.
 */
package com.ralvovia.hy.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;
import com.ralvovia.hy.blockchain.adapter.ChainCategoryAdapter;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChainFragment extends Fragment {
    private String TAG = "ChainFragment";

    /**
     * Tab labels for page 0 and page 1; onPageSelected swaps their text color and background.
     */
    private TextView selfCurrencyTab;
    private TextView marketCurrencyTab;
    private LinearLayout searchLayout;
    /**
     * Shown only while tab 0 is current and a child's last reported count was positive.
     */
    private LinearLayout editLayout;

    private ViewPager contentPager;

    private View mRootView;

    /**
     * Built by initView in category order, so index 0 is the own-currency page and index 1 the
     * market page; tab clicks and prepareShare rely on that order.
     */
    private List<Fragment> fragments;
    private  List<CategoryBean> categories;

    private ChainCategoryAdapter adapter;

    private ImageView shareIcon;
    private ImageView editIcon;

    /**
     * Remembers whether the last count was positive, so that returning to tab 0 can restore the
     * edit button.
     */
    private boolean hasSelectedCurrency = false;

    /**
     * Holds 0 or 1, the last page passed to onPageSelected.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not applied.
        mRootView = inflater.inflate(R.layout.fragment_chain, null);
        ButterKnife.bind(this, mRootView);
        initView();
        bindListeners();
        initData();
        return mRootView;
    }

    @Override
    public void onStart() {
        RLog.d(TAG, "onStart");
        super.onStart();
    }


    @Override
    public void onResume() {
        RLog.d(TAG, "onResume");
        super.onResume();
    }


    public void initView() {
        RLog.d(TAG, "initView");
        shareIcon = (ImageView) mRootView.findViewById(R.id.iv_top_bar_share);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(R.drawable.market_search_icon);
        editIcon = (ImageView) mRootView.findViewById(R.id.iv_top_bar_edit);
        editIcon.setImageResource(R.drawable.market_self_edit);
        editIcon.setVisibility(View.VISIBLE);
        searchLayout = (LinearLayout) mRootView.findViewById(R.id.ll_search);
        editLayout = (LinearLayout) mRootView.findViewById(R.id.ll_edit);
        selfCurrencyTab = (TextView) mRootView.findViewById(R.id.tv_self_currency);
        marketCurrencyTab = (TextView) mRootView.findViewById(R.id.tv_market_currency);
        contentPager = (ViewPager) mRootView.findViewById(R.id.chain_news_content_vp);
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // The lists are cleared instead of appended to, so a recreated view builds exactly two
        // categories and two fragments.
        categories.clear();
        CategoryBean selfCur = new CategoryBean();
        selfCur.setId("self_currency_type");
        selfCur.setName(getString(R.string.market_self_currency));
        CategoryBean marketCur = new CategoryBean();
        marketCur.setId("market_currency_type");
        marketCur.setName(getString(R.string.market_currency_value));
        categories.add(selfCur);
        categories.add(marketCur);
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        RLog.d(TAG, "mSelectedCate size:" + categories.size());
        for (CategoryBean category : categories) {
            CurrencyFragment fragment = new CurrencyFragment();
            // Both children get the same logic, so a count from either page updates one shared
            // flag. For example, a count of 3 while on tab 1 sets the flag but keeps the button
            // hidden, and the button appears once page 0 is selected.
            fragment.setCountListener(new CurrencyFragment.CountListener() {
                @Override
                public void onCountChanged(int count) {
                    if(count > 0) {
                        hasSelectedCurrency = true;
                        if(currentTab == 0) {
                            editLayout.setVisibility(View.VISIBLE);
                        } else {
                            editLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A count of zero or less clears the flag and hides the button on either
                        // tab.
                        hasSelectedCurrency = false;
                        editLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The category's name and id reach each CurrencyFragment as its "name" and "id"
            // arguments.
            Bundle args = new Bundle();
            args.putString("name", category.getName());
            args.putString("id", category.getId());
            fragment.setArguments(args);
            fragments.add(fragment);
        }

    }

    public void bindListeners() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openSearchCurrencyActivity(getActivity());
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog();
            }
        });
        selfCurrencyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page indices follow the order of the fragments list.
                contentPager.setCurrentItem(0);
            }
        });
        marketCurrencyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentPager.setCurrentItem(1);
            }
        });
    }

    private void showEditDialog() {
        // Temporary users get a dialog whose cancel button does nothing and whose other button
        // opens login; all other users go straight to editing their selection.
        if(LoginManager.getInstance().getCurrentUser().isTemporary()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.market_currency_self_tag));

            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton(getString(R.string.market_currency_self_login_tag),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityRouter.openLoginActivity(getContext());
                        }
                    });

            builder.create().show();
        } else {
            ActivityRouter.openEditSelectedCurrencyActivity(getActivity());
        }
    }

    public void initData() {
        RLog.d(TAG, "initData");
        // The adapter takes the lists built in initView, so initView must have run first.
        adapter = new ChainCategoryAdapter(
                fragments, categories, getChildFragmentManager());
        contentPager.setAdapter(adapter);
        // The listener is registered before the setCurrentItem call below so that the first page
        // change is seen.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the edit button from hasSelectedCurrency and highlights the left
                // tab; any other page hides the button and highlights the right tab.
                if(position == 0) {
                    currentTab = 0;
                    if(hasSelectedCurrency) {
                        editLayout.setVisibility(View.VISIBLE);
                    } else {
                        editLayout.setVisibility(View.GONE);
                    }
                    selfCurrencyTab.setTextColor(Color.BLACK);
                    selfCurrencyTab.setBackgroundResource(R.drawable.market_tab_left);
                    marketCurrencyTab.setTextColor(Color.WHITE);
                    marketCurrencyTab.setBackgroundResource(0);
                } else {
                    currentTab = 1;
                    editLayout.setVisibility(View.GONE);
                    selfCurrencyTab.setTextColor(Color.WHITE);
                    selfCurrencyTab.setBackgroundResource(0);
                    marketCurrencyTab.setTextColor(Color.BLACK);
                    marketCurrencyTab.setBackgroundResource(R.drawable.market_tab_right);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the market page. Because the pager starts at 0, this runs onPageSelected(1),
        // which sets currentTab and the tab styles.
        contentPager.setCurrentItem(1);
    }

    /**
     * Fills CurrencyFragment.topCurrencies with the first three coins of the market page, for the
     * market share screen.
     */
    public void prepareShare() {
        // Only the market page (index 1) supplies the shared coins.
        List<CurrencyBean> list = ((CurrencyFragment) fragments.get(1)).getCurrencyList();
        // With fewer than three coins, the static list keeps its previous contents. With ten
        // coins, it is replaced by items 0 to 2.
        if (list.size() >= 3) {
            CurrencyFragment.topCurrencies.clear();
            CurrencyFragment.topCurrencies.addAll(list.subList(0, 3));
        }
    }

    //页面销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 页面切换时时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the analytics page and session are closed, but only when analytics is enabled.
        if (hidden) {//页面隐藏
            if (AppUtils.isAnalyticsEnabled(getContext())) {
                MobclickAgent.onPageEnd(getString(R.string.main_fragment_quotations));
                MobclickAgent.onPause(getContext());
            }
        } else {//页面显示
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    // A network type of 0 counts as no connection and stops the loop. Otherwise
                    // each child whose list is empty and whose request state is 0 is asked to
                    // refresh.
                    if (NetworkManager.getInstance().getNetworkType(getContext()) != 0) {//判断是否有网络
                        // The casts hold because initView adds only CurrencyFragment instances.
                        if (((CurrencyFragment) fragment).getCurrencyList().size() == 0 && ((CurrencyFragment) fragment).getRequestState() == 0) {
                            ((CurrencyFragment) fragment).refreshData();
                        }
                    } else {
                        break;
                    }
                }
            }
            // The page-start event is sent after the refresh loop, whether or not any child
            // refreshed.
            if (AppUtils.isAnalyticsEnabled(getContext())) {
                MobclickAgent.onPageStart(getString(R.string.main_fragment_quotations));
                MobclickAgent.onResume(getContext());
            }
        }
    }

}

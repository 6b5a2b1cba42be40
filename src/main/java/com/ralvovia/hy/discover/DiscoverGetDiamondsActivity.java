/*
 * Shows the user's unclaimed diamond points grouped by source and lets the user claim one group or
 * all of them at once. Each onResume calls loadDiamonds, which gets the list from DiamondsManager.
 * applyDiamonds then sums the points by type code into the counter fields and shows or hides each
 * row, and refreshCounts writes the overall totals. A claim click passes a type code and a point
 * sum to the presenter, which reports back through onSubmitPointSuccess or onSubmitPointFailed. A
 * success reloads the list. The counter fields are rewritten by applyDiamonds and read by the
 * click listeners at the moment of the click.
 */
package com.ralvovia.hy.discover;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;
import com.ralvovia.hy.discover.widget.AdsItemView;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发现页面，获取钻石
 */
public class DiscoverGetDiamondsActivity extends BaseActivity implements DiscoverContract.View2 {

    /**
     * 按钮组的Layout
     */
    @Bind(R.id.ll_btn_layout)
    LinearLayout btnLayout;


    /**
     * 注册
     */
    @Bind(R.id.rl_item_view_register)
    AdsItemView registerView;
    /**
     * 签到
     */
    @Bind(R.id.rl_item_view_sign)
    AdsItemView signView;
    /**
     * 分享应用
     */
    @Bind(R.id.rl_item_view_share_app)
    AdsItemView shareAppView;
    /**
     * 分享新闻
     */
    @Bind(R.id.rl_item_view_share_news)
    AdsItemView shareNewsView;

    /**
     * 开机广告
     */
    @Bind(R.id.rl_ads_splash)
    AdsItemView adsSplash;
    /**
     * 底部广告
     */
    @Bind(R.id.rl_ads_banner)
    AdsItemView adsBanner;
    /**
     * 首页幻灯
     */
    @Bind(R.id.rl_ads_slide)
    AdsItemView adsSlide;
    /**
     * 原生模板
     */
    @Bind(R.id.rl_ads_native)
    AdsItemView adsNative;
    /**
     * 推送广告
     */
    @Bind(R.id.rl_ads_push)
    AdsItemView adsPush;
    /**
     * 首页焦点图
     */
    @Bind(R.id.rl_ads_frame)
    AdsItemView adsFrame;
    /**
     * 全部提交
     */
    @Bind(R.id.tv_all_submit)
    TextView allSubmitView;

    /**
     * 钻石总数
     */
    @Bind(R.id.discover_diamonds_count)
    TextView countView;
    /**
     * 钻石未获取总数
     */
    @Bind(R.id.tv_unget_diamonds_count)
    TextView ungetCountView;

    /**
     * 在没有钻石可领的情况下，界面显示
     */
    @Bind(R.id.ll_no_diamonds)
    LinearLayout noDiamondsLayout;


    /**
     * These are the point sums per source, rebuilt on every load. Each ad row keeps two fields
     * because two type codes feed one row; for example, splash adds types 1 and 2.
     */
    private int registerPoints = 0;
    private int shareAppPoints = 0;
    private int shareNewsPoints = 0;
    private int signPoints = 0;
    /**
     * These hold the num of the latest share record, not a sum, and are zeroed when that record is
     * not from today. They are shown only as the tag on the share rows.
     */
    private int shareAppCount = 0;
    private int shareNewsCount = 0;
    private int splashPointsType1 = 0;
    private int splashPointsType2 = 0;
    private int pushPointsType3 = 0;
    private int pushPointsType4 = 0;
    private int slidePointsType5 = 0;
    private int slidePointsType6 = 0;
    private int nativePointsType7 = 0;
    private int nativePointsType8 = 0;
    private int bannerPointsType9 = 0;
    private int bannerPointsType10 = 0;
    private int framePointsType11 = 0;
    private int framePointsType12 = 0;

    /**
     * 是否有任意钻石可提交
     */
    private boolean hasAnyDiamonds = false;
    /**
     * This is set only in setPresenter. submitPoint dereferences it, so no claim can be sent
     * before setPresenter has run.
     */
    private DiscoverContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_get_diamonds);
        // Binding must come after setContentView so the views exist, and before
        // bindClickListeners, which dereferences the bound fields.
        ButterKnife.bind(this);

        // The presenter instance is not stored here. The presenter field is filled only when
        // setPresenter is called.
        new DiscoverPresenter(this);
        initTopBar(getString(R.string.discover_diamonds_get_title));

        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means points claimed or earned while the user was away show up
        // when the screen returns.
        loadDiamonds();
        // Analytics calls run only when enabled. The page name matches the one passed to onPageEnd
        // in onPause, so start and end are paired.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(
                    getString(R.string.discover_diamonds_get_title));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        // A null presenter throws here. start is called at once, as soon as the presenter is
        // stored.
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(
                    getString(R.string.discover_diamonds_get_title));
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onSign(SignRespBean bean) {

    }

    @Override
    public void onLoadSugar(SugarRespBean bean) {

    }

    /**
     * The success popup shows the claimed amount in a formatted string, and the reload then
     * rebuilds every row and count from the new list.
     */
    @Override
    public void onSubmitPointSuccess(int point) {
        // 0 for error, 1 for success
        showPopup(null, getString(R.string.discover_get_diamonds_success, point), 1);
        // reload the list and refresh UI
        loadDiamonds();
    }

    /**
     * A null or empty server message falls back to a generic error string, so the popup never
     * appears blank.
     */
    @Override
    public void onSubmitPointFailed(int code, String message) {
        // 0 for error, 1 for success
        showPopup(null, StringUtils.isEmpty(message) ? getString(R.string.discover_submit_point_error) : message, 0);
    }

    /**
     * 显示提示（成功/失败）
     */
    private void showPopup(String title, String content, int type) {
        // The popup is attached to the view group with id ll_edit_user_info_parent, which is
        // looked up in this activity's content view.
        ResultToast resultToast = new ResultToast(this, (ViewGroup) findViewById(R.id.ll_edit_user_info_parent));
        // Only type 0 replaces the icon with the cancel drawable; any other type keeps the
        // ResultToast default. The toast is shown with a duration argument of 2000.
        if (type == 0) {
            resultToast.setTagIcon(R.drawable.msg_pop_cancel);
        }
        resultToast.showWithTag(title, content, 2000);
    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Each row's button sends a fixed type code with the counter value read when the click
        // happens, so it always reflects the most recent applyDiamonds pass.
        registerView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注册钻石
                submitPoint(14, registerPoints);
            }
        });
        signView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签到钻石
                submitPoint(13, signPoints);
            }
        });
        shareAppView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享应用钻石
                submitPoint(16, shareAppPoints);
            }
        });
        shareNewsView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享新闻钻石
                submitPoint(15, shareNewsPoints);
            }
        });
        // Each ad row submits the higher code of its pair with the sum of both fields. For
        // example, splash type 1 with 3 and type 2 with 5 gives submitPoint(2, 8).
        adsSplash.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开机广告钻石
                submitPoint(2, splashPointsType2 + splashPointsType1);
            }
        });
        adsBanner.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 底部横幅钻石
                submitPoint(10, bannerPointsType10 + bannerPointsType9);
            }
        });
        adsSlide.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首页幻灯钻石
                submitPoint(6, slidePointsType6 + slidePointsType5);
            }
        });
        adsNative.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 原生模板钻石
                submitPoint(8, nativePointsType8 + nativePointsType7);
            }
        });
        adsPush.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 推送广告钻石
                submitPoint(4, pushPointsType4 + pushPointsType3);
            }
        });
        adsFrame.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首页焦点图钻石
                submitPoint(12, framePointsType12 + framePointsType11);
            }
        });

        // 全部提交
        allSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claiming everything uses the total bean held by DiamondsManager, not a sum of
                // this screen's counters. A total of zero or less shows the no-diamonds popup and
                // sends no request.
                if (DiamondsManager.getInstance().getTotalBean().getPoint() > 0) {
                    // 全部钻石领取 17
                    submitPoint(17, DiamondsManager.getInstance().getTotalBean().getPoint());
                } else {
                    showPopup(null, getString(R.string.discover_no_diamonds), 0);
                }
            }
        });
    }

    /**
     * 提交钻石
     *
     * @param type  type
     * @param count count
     */
    private void submitPoint(int type, int count) {
        // Results return asynchronously through onSubmitPointSuccess or onSubmitPointFailed.
        presenter.submitPoints(type, count);
    }


    /**
     * 刷新当前显示的钻石数
     */
    private void refreshCounts() {
        // The overall count uses the snapshot bean (0 until the balance is fetched); the unclaimed count uses the total bean, the
        // same value submit-all sends.
        DiamondsBean snapshot = DiamondsManager.getInstance().getSnapshotBean();
        // Before any balance has been fetched the snapshot is null, and 0 is shown instead.
        countView.setText(getString(R.string.discover_all_count, snapshot == null ? 0 : snapshot.getPoint()));
        ungetCountView.setText(getString(R.string.discover_unget_diamonds_name, DiamondsManager.getInstance().getTotalBean().getPoint()));
    }

    /**
     * 加载所有的钻石数，然后填充到ItemView中
     */
    private void loadDiamonds() {
        // Only onSuccess is handled here. applyDiamonds runs before refreshCounts, so the rows and
        // the totals come from the same load.
        DiamondsManager.getInstance().loadDiamondsList(new DiamondsDataSource.ListCallback() {
            @Override
            public void onSuccess(List<DiamondsBean> result) {
                // update list
                applyDiamonds(result);
                // update counts
                refreshCounts();
            }
        });
    }

    /**
     * 列表中的钻石之分配到每个项中
     *
     * @param diamonds diamond list
     */
    private void applyDiamonds(List<DiamondsBean> diamonds) {
        // Every field is cleared first because the loop adds with +=. Without the reset, each
        // reload would pile onto the previous totals.
        hasAnyDiamonds = false;
        // reset all counters
        registerPoints = 0;
        shareAppPoints = 0;
        shareNewsPoints = 0;
        signPoints = 0;
        splashPointsType1 = 0;
        splashPointsType2 = 0;
        pushPointsType3 = 0;
        pushPointsType4 = 0;
        slidePointsType5 = 0;
        slidePointsType6 = 0;
        nativePointsType7 = 0;
        nativePointsType8 = 0;
        bannerPointsType9 = 0;
        bannerPointsType10 = 0;
        framePointsType11 = 0;
        framePointsType12 = 0;
        shareAppCount = 0;
        shareNewsCount = 0;
        // A null list would throw here. Type codes outside 1 to 16, such as 17, match no case and
        // are skipped.
        for (DiamondsBean bean : diamonds) {
            switch (bean.getType()) {
                case 14:
                    // 注册钻石
                    registerPoints += bean.getPoint();
                    break;
                case 16:
                    shareAppPoints += bean.getPoint();
                    // The count is assigned, not added, so with several type-16 records the last
                    // one's num wins.
                    shareAppCount = bean.getNum();
                    // 当天分享应用的次数，不是当天的记录则清零
                    String now = DateUtils.formatNow("yyyyMMdd HH:mm:ss");

                    // The current time, formatted as "yyyyMMdd HH:mm:ss", is compared with the
                    // record's date. A record from another day zeroes the count but keeps its
                    // points.
                    if (!DateUtils.isSameDay(now, bean.getDate())) {
                        shareAppCount = 0;
                    }
                    break;
                case 15:
                    shareNewsPoints += bean.getPoint();
                    // 当天分享新闻的次数，不是当天的记录则清零
                    shareNewsCount = bean.getNum();

                    String now2 = DateUtils.formatNow("yyyyMMdd HH:mm:ss");

                    if (!DateUtils.isSameDay(now2, bean.getDate())) {
                        shareNewsCount = 0;
                    }
                    break;
                case 13:
                    signPoints += bean.getPoint();
                    break;
                case 1:
                    // 开机广告钻石
                    splashPointsType1 += bean.getPoint();
                    break;
                case 7:
                    // 原生模板
                    nativePointsType7 += bean.getPoint();
                    break;
                case 11:
                    // 首页焦点图
                    framePointsType11 += bean.getPoint();
                    break;
                case 5:
                    // 首页幻灯
                    slidePointsType5 += bean.getPoint();
                    break;
                case 9:
                    // 底部横幅
                    bannerPointsType9 += bean.getPoint();
                    break;
                case 3:
                    // 推送广告
                    pushPointsType3 += bean.getPoint();
                    break;
                case 2:
                    splashPointsType2 += bean.getPoint();
                    break;
                case 8:
                    nativePointsType8 += bean.getPoint();
                    break;
                case 12:
                    framePointsType12 += bean.getPoint();
                    break;
                case 6:
                    slidePointsType6 += bean.getPoint();
                    break;
                case 10:
                    bannerPointsType10 += bean.getPoint();
                    break;
                case 4:
                    pushPointsType4 += bean.getPoint();
                    break;
            }
        }
        // 注册钻石数目
        if (registerPoints > 0) {
            hasAnyDiamonds = true;
            registerView.setVisibility(View.VISIBLE);
            registerView.getSeeDiamondsView().setText("" + registerPoints);
        } else {
            registerView.setVisibility(View.GONE);
        }

        // 签到钻石
        if (signPoints > 0) {
            hasAnyDiamonds = true;
            signView.setVisibility(View.VISIBLE);
            signView.getSeeDiamondsView().setText("" + signPoints);
        } else {
            signView.setVisibility(View.GONE);
        }

        // 分享app钻石
        if (shareAppPoints > 0) {
            hasAnyDiamonds = true;
            shareAppView.setVisibility(View.VISIBLE);
            shareAppView.getSeeDiamondsView().setText("" + shareAppPoints);
            // The tag shows the share count over a fixed 2, for example "1/2". The news row below
            // uses a fixed 4 instead.
            shareAppView.getSeeDiamondsTagView().setText(shareAppCount + "/" + 2);
        } else {
            shareAppView.setVisibility(View.GONE);
        }

        // 分享新闻钻石
        if (shareNewsPoints > 0) {
            hasAnyDiamonds = true;
            shareNewsView.setVisibility(View.VISIBLE);
            shareNewsView.getSeeDiamondsView().setText("" + shareNewsPoints);
            shareNewsView.getSeeDiamondsTagView().setText(shareNewsCount + "/" + 4);
        } else {
            shareNewsView.setVisibility(View.GONE);
        }

        // 开机广告
        if (splashPointsType2 + splashPointsType1 > 0) {
            hasAnyDiamonds = true;
            adsSplash.setVisibility(View.VISIBLE);
            adsSplash.getSeeDiamondsView().setText("" + (splashPointsType2 + splashPointsType1));
        } else {
            adsSplash.setVisibility(View.GONE);
        }

        // 底部横幅
        if (bannerPointsType10 + bannerPointsType9 > 0) {
            hasAnyDiamonds = true;
            adsBanner.setVisibility(View.VISIBLE);
            adsBanner.getSeeDiamondsView().setText("" + (bannerPointsType10 + bannerPointsType9));
        } else {
            adsBanner.setVisibility(View.GONE);
        }

        // 推送广告钻石
        if (pushPointsType4 + pushPointsType3 > 0) {
            hasAnyDiamonds = true;
            adsPush.setVisibility(View.VISIBLE);
            adsPush.getSeeDiamondsView().setText("" + (pushPointsType4 + pushPointsType3));
        } else {
            adsPush.setVisibility(View.GONE);
        }

        // 首页幻灯
        if (slidePointsType6 + slidePointsType5 > 0) {
            hasAnyDiamonds = true;
            adsSlide.setVisibility(View.VISIBLE);
            adsSlide.getSeeDiamondsView().setText("" + (slidePointsType6 + slidePointsType5));
        } else {
            adsSlide.setVisibility(View.GONE);
        }
        // 首页焦点图钻石
        if (framePointsType12 + framePointsType11 > 0) {
            hasAnyDiamonds = true;
            adsFrame.setVisibility(View.VISIBLE);
            adsFrame.getSeeDiamondsView().setText("" + (framePointsType12 + framePointsType11));
        } else {
            adsFrame.setVisibility(View.GONE);
        }
        // 原生模板钻石
        if (nativePointsType8 + nativePointsType7 > 0) {
            hasAnyDiamonds = true;
            adsNative.setVisibility(View.VISIBLE);
            adsNative.getSeeDiamondsView().setText("" + (nativePointsType8 + nativePointsType7));
        } else {
            adsNative.setVisibility(View.GONE);
        }

        // When the list is empty or every sum is zero, the no-diamonds layout replaces the button
        // group.
        if (hasAnyDiamonds) {
            noDiamondsLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            noDiamondsLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        }
    }

}

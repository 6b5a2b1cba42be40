/*
 * Builds the points-task screen. After binding views it draws the sign button, the ad switches and
 * the avatar. On each resume or unhide it reloads the diamonds list, recomputes per-task points
 * and the balance, and on unhide also asks the presenter for the sugar list. Clicks on task tabs
 * submit points or send guests to login, and clicks on ad rows flip flags in AdsPreferences and
 * redraw the matching switch image. The presenter reports back through onSign,
 * onSubmitPointSuccess, onSubmitPointFailed and onLoadSugar. The host wires the tab, share, switch
 * and refresh listeners through setters, and each listener is null-checked before use.
 */
package com.ralvovia.hy.discover;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SugarBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;
import com.ralvovia.hy.discover.widget.AdsItemView;
import com.ralvovia.hy.discover.widget.MenuTabView;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.util.StringUtils;
import com.ralvovia.hy.util.ToastUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 积分任务界面
 */
public class DiscoverFragment extends Fragment implements DiscoverContract.View2 {

    /**
     * Log tag passed to every RLog call in this fragment.
     */
    private String tag = "DiscoverFragment";

    /**
     * Task rows. updateTaskCounts writes their value, count and button views, and onClick handles
     * their clicks.
     */
    @Bind(R.id.mtv_tab_register)
    MenuTabView registerView;
    @Bind(R.id.mtv_tab_share_news)
    MenuTabView shareNewsView;
    @Bind(R.id.mtv_tab_share_app)
    MenuTabView shareAppView;

    /**
     * Hidden in initViews but still bound to onClick, where it opens the get-diamonds screen or
     * login.
     */
    @Bind(R.id.iv_top_bar_share)
    ImageView ivTopBarShare;

    //标签列表
    @Bind(R.id.discover_menu_tab_ll)
    LinearLayout discoverMenuTabLayout;
    //糖果名字
    @Bind(R.id.discover_sugar_name_ll)
    LinearLayout discoverSugarNameLayout;
    //糖果列表
    @Bind(R.id.discover_sugar_ll)
    LinearLayout discoverSugarLayout;
    @Bind(R.id.discover_default_bg_ll)
    LinearLayout discoverDefaultBgLl;
    @Bind(R.id.discover_net_error_ll)
    LinearLayout discoverNetErrorLl;
    //Ads
    @Bind(R.id.ll_ads_show)
    LinearLayout adsShowLayout;
    /**
     * One row per ad kind; each row's switch image mirrors its AdsPreferences flag through the
     * matching refresh*Switch method.
     */
    @Bind(R.id.rl_ads_splash)
    AdsItemView adsSplash;
    @Bind(R.id.rl_ads_banner)
    AdsItemView adsBanner;
    @Bind(R.id.rl_ads_slide)
    AdsItemView adsSlide;
    @Bind(R.id.rl_ads_native)
    AdsItemView adsNative;
    @Bind(R.id.rl_ads_push)
    AdsItemView adsPush;
    @Bind(R.id.rl_ads_frame)
    AdsItemView adsFrame;
    //用户头像
    @Bind(R.id.iv_headimage)
    ImageView headImageView;
    //签到
    @Bind(R.id.tv_sign)
    TextView signView;
    //砖石计数TextView
    @Bind(R.id.tv_diamonds_count)
    TextView diamondsCountView;
    //糖果标题
    @Bind(R.id.tv_sugar_name)
    TextView sugarView;
    //钻石提示小红点
    @Bind(R.id.bage_view)
    View bageView;
    //广告列表展开/收起图标
    @Bind(R.id.iv_control_ads_show)
    ImageView showAdsView;

    /**
     * Inflated layout, kept so initViews can look up the top-bar views that are not bound by
     * annotation.
     */
    private View rootView;
    /**
     * Filled only through setPresenter, which calls attachPresenter; onClick and onHiddenChanged
     * call it without a null check, so it must be attached before those run.
     */
    private DiscoverContract.Presenter presenter;
    /**
     * Notified after every push-switch click, whichever way the switch went.
     */
    private RefreshCallback refreshCallback;
    private ImageView backView;
    private TextView titleView;

    /**
     * Told to switch tabs when a guest taps a task or the balance, and told about share-news
     * clicks that have nothing to claim.
     */
    private TabListener tabListener;
    /**
     * Starts an app share when the share-app tab has no points to claim.
     */
    private NewsFragment.ShareClickListener newsListener;

    /**
     * Unclaimed points per task, rebuilt from the diamonds list by updateTaskCounts; for the two
     * share tabs, a value above zero makes a click claim the points instead of starting a share.
     */
    private int registerPoints = 0;
    private int shareAppPoints = 0;
    private int shareNewsPoints = 0;

    /**
     * Share counts taken from the list entry's num, shown as n/2 and n/4, and set to 0 when that
     * entry's date is not today.
     */
    private int shareAppCount = 0;
    private int shareNewsCount = 0;

    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RLog.d(tag, "onCreateView");
        // Inflated with a null parent, so the root element's layout_ attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_discover, null);
        // Binding must come before initViews and refreshUserInfo, because both touch the bound
        // views.
        ButterKnife.bind(this, rootView);
        // The new presenter is not stored here; the presenter field is set only when setPresenter
        // is called.
        new DiscoverPresenter(this);
        initOptions();
        initViews();
        refreshUserInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the delayed list callback in loadDiamonds checks getView() so it
        // does not touch them after this.
        ButterKnife.unbind(this);
    }

    private SwitchListener switchListener;

    /**
     * Listener that receives the frame flag whenever a click changes it.
     */
    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Forces the frame flag off in preferences and redraws its switch; unlike the frame click
     * path, switchListener is not told.
     */
    public void resetAdsFrame() {
        AdsPreferences.getInstance().setFrameEnabled(false);
        refreshFrameSwitch();
    }


    public void initOptions() {
        RLog.d(tag, "initOptions ");
    }

    /**
     * Hides the back button, title and top-bar share icon and shows the logo. It then draws the
     * sign button and every ad switch from stored preferences, so the screen matches saved state
     * before any click.
     */
    public void initViews() {
        ivTopBarShare.setVisibility(View.GONE);
        // The icon is set even while hidden, so it is ready if the view is made visible.
        ivTopBarShare.setImageResource(R.drawable.get_diamonds_icon);
        backView = (ImageView) rootView.findViewById(R.id.iv_top_bar_back);
        backView.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_bar_title);
        titleView.setVisibility(View.GONE);
        ((ImageView) rootView.findViewById(R.id.iv_logo_icon)).setVisibility(View.VISIBLE);

        initSignView();
        refreshBannerSwitch();
        refreshNativeSwitch();
        refreshPushSwitch();
        refreshFrameSwitch();
        refreshSplashSwitch();
        refreshSlideSwitch();
    }

    private void initSignView() {
        // Today and the stored last sign date are compared as yyyyMMdd strings, so the button
        // stays disabled only for the day that matches the stored value.
        String currentDate = DateUtils.formatNow("yyyyMMdd");
        if (currentDate.equals(DiamondsPrefs.getInstance().getLastSignDate())) {
            signView.setText(getString(R.string.discover_menu_tab_sign_done));
            signView.setClickable(false);
        } else {
            signView.setText(getString(R.string.discover_menu_tab_sign_title));
            signView.setClickable(true);
        }
    }

    public void refreshUserInfo() {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        // A missing user and a temporary user both load the avatar with a null URL.
        if (userBean == null || userBean.isTemporary()) {
            showUserInfo("", null);
        } else {
            // getSession() is passed as userName and getMobile() as avatarUrl; showUserInfo hands
            // only the second to the image loader.
            showUserInfo(userBean.getSession(), userBean.getMobile());
        }
    }

    private void showUserInfo(String userName, String avatarUrl) {
        RLog.e(tag, "showUserInfo: " + avatarUrl);
        // The circle loader receives avatarUrl as given, including null for guests.
        ImageLoader.loadCircleImage(getContext(), headImageView, avatarUrl);
    }

    @OnClick({R.id.mtv_tab_register, R.id.mtv_tab_share_news, R.id.mtv_tab_share_app, R.id.rl_ads_splash, R.id.rl_ads_banner, R.id.rl_ads_slide, R.id.rl_ads_native, R.id.rl_ads_push, R.id.rl_ads_frame, R.id.iv_top_bar_share, R.id.tv_sign, R.id.tv_diamonds_count, R.id.ll_control_ads_show})
    public void onClick(View view) {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        RLog.d(tag, "Click on the view");
        // Every click, including the ads-list expand toggle, is ignored when there is no current
        // user or no AdsPreferences instance.
        if (AdsPreferences.getInstance() == null || userBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_control_ads_show:
                // isShown() also requires every ancestor to be visible, so the toggle follows the
                // layout's effective visibility, not just its own flag.
                if (adsShowLayout.isShown()) {
                    adsShowLayout.setVisibility(View.GONE);
                    showAdsView.setImageResource(R.drawable.open_down);
                } else {
                    adsShowLayout.setVisibility(View.VISIBLE);
                    showAdsView.setImageResource(R.drawable.open_up);
                }
                break;
            case R.id.iv_top_bar_share:
                // Guests first trigger tab 1 on the host, then the user is read again and login
                // opens only if it is still temporary; signed-in users go to
                // DiscoverGetDiamondsActivity.
                if (userBean.isTemporary()) {
                    if (tabListener != null) {
                        tabListener.onTabClick(1);
                    }
                    //未登录
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getContext());
                    }
                } else {
                    Intent intent = new Intent(getActivity(), DiscoverGetDiamondsActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.tv_diamonds_count:
                // Same routing as the top-bar share icon.
                if (userBean.isTemporary()) {
                    if (tabListener != null) {
                        tabListener.onTabClick(1);
                    }
                    //未登录
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getContext());
                    }
                } else {
                    Intent intent = new Intent(getActivity(), DiscoverGetDiamondsActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.tv_sign:
                //签到
                presenter.sign();
                break;
            case R.id.rl_ads_splash:
                // Each ad row flips its own flag, redraws its switch, then requests phone-state
                // permission whether the flag went on or off.
                if (AdsPreferences.getInstance().isSplashEnabled()) {
                    AdsPreferences.getInstance().setSplashEnabled(false);
                } else {
                    AdsPreferences.getInstance().setSplashEnabled(true);
                }
                refreshSplashSwitch();
                requestPhonePermission();
                break;
            case R.id.rl_ads_banner:
                if (AdsPreferences.getInstance().isBannerEnabled()) {
                    AdsPreferences.getInstance().setBannerEnabled(false);
                } else {
                    AdsPreferences.getInstance().setBannerEnabled(true);
                }
                refreshBannerSwitch();
                requestPhonePermission();
                break;
            case R.id.rl_ads_slide:
                if (AdsPreferences.getInstance().isSlideEnabled()) {
                    AdsPreferences.getInstance().setSlideEnabled(false);
                } else {
                    AdsPreferences.getInstance().setSlideEnabled(true);
                }
                refreshSlideSwitch();
                requestPhonePermission();
                break;
            case R.id.rl_ads_native:
                if (AdsPreferences.getInstance().isNativeEnabled()) {
                    AdsPreferences.getInstance().setNativeEnabled(false);
                } else {
                    AdsPreferences.getInstance().setNativeEnabled(true);
                }
                refreshNativeSwitch();
                requestPhonePermission();
                break;
            case R.id.rl_ads_push:
                // Turning push off also forces frame off and sends false to switchListener,
                // because frame can be toggled only while push is on; turning push on leaves frame
                // as it was.
                if (AdsPreferences.getInstance().isPushEnabled()) {
                    AdsPreferences.getInstance().setPushEnabled(false);
                    if (AdsPreferences.getInstance().isFrameEnabled()) {
                        AdsPreferences.getInstance().setFrameEnabled(false);
                        if (switchListener != null) {
                            switchListener.onSwitchChanged(AdsPreferences.getInstance().isFrameEnabled());
                        }
                        refreshFrameSwitch();
                    }
                } else {
                    AdsPreferences.getInstance().setPushEnabled(true);
                }
                refreshPushSwitch();
                // Runs after every push click, on or off.
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
                break;
            case R.id.rl_ads_frame:
                // Frame toggles only while push is on; otherwise a toast appears and the method
                // returns without redrawing anything.
                if (AdsPreferences.getInstance().isPushEnabled()) {
                    if (AdsPreferences.getInstance().isFrameEnabled()) {
                        AdsPreferences.getInstance().setFrameEnabled(false);
                    } else {
                        AdsPreferences.getInstance().setFrameEnabled(true);
                    }
                    if (switchListener != null) {
                        switchListener.onSwitchChanged(AdsPreferences.getInstance().isFrameEnabled());
                    }
                    refreshFrameSwitch();
                } else {
                    // The toast uses the activity as context; nothing else changes in this branch.
                    ToastUtil.showToast(getActivity(), R.string.ads_open_push, Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case R.id.mtv_tab_share_app:
                // With unclaimed share-app points, a signed-in user submits them under task type
                // 16. With none, the click starts an app share through newsListener, with no login
                // check.
                if (shareAppPoints > 0) {
                    if (userBean.isTemporary()) {
                        if (tabListener != null) {
                            tabListener.onTabClick(0);
                        }
                        //未登录
                        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                            ActivityRouter.openLoginActivity(getContext());
                        }
                    } else {
                        presenter.submitPoints(16, shareAppPoints);
                    }
                } else if (newsListener != null) {
                    //分享应用
                    newsListener.onShareClick();
                }
                break;
            case R.id.mtv_tab_register:
                //加钻操作
                if (userBean.isTemporary()) {
                    if (tabListener != null) {
                        tabListener.onTabClick(0);
                    }
                    //未登录
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getContext());
                    }
                } else {
                    presenter.submitPoints(14, registerPoints);
                }

                break;
            case R.id.mtv_tab_share_news:
                //加钻操作
                if (shareNewsPoints > 0) {
                    if (userBean.isTemporary()) {
                        if (tabListener != null) {
                            tabListener.onTabClick(0);
                        }
                        //未登录
                        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                            ActivityRouter.openLoginActivity(getContext());
                        }
                    } else {
                        presenter.submitPoints(15, shareNewsPoints);
                    }
                } else if (tabListener != null) {
                    tabListener.onEmptyTabClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求电话权限
     */
    private void requestPhonePermission() {
        // Runtime permission requests exist only from Android M; on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final PermissionRequester requester = new PermissionRequester(getActivity());
            requester.requestPermissions(new PermissionRequester.PermissionResultListener() {
                @Override
                public void onAllGranted() {

                }

                @Override
                public void onGranted(Permission permissionResult) {

                }

                @Override
                public void onRationale(Permission permissionResult) {
                    // When a rationale applies to READ_PHONE_STATE, the splash, spot, banner,
                    // native and slide flags are turned off and four switches are redrawn. Spot
                    // has no row here, and push and frame are left alone.
                    if (permissionResult.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                        AdsPreferences.getInstance().setSplashEnabled(false);
                        AdsPreferences.getInstance().setSpotEnabled(false);
                        AdsPreferences.getInstance().setBannerEnabled(false);
                        AdsPreferences.getInstance().setNativeEnabled(false);
                        AdsPreferences.getInstance().setSlideEnabled(false);
                        refreshSplashSwitch();
                        refreshBannerSwitch();
                        refreshNativeSwitch();
                        refreshSlideSwitch();

                    }
                }

                @Override
                public void onDenied(final List<Permission> list) {
                    // Denied permissions go to a dialog. Only if the user cancels it and the list
                    // holds READ_PHONE_STATE are the same five flags cleared; the loop stops at
                    // the first match.
                    requester.showPermissionDialog(list, new PermissionRequester.CancelCallback() {
                        @Override
                        public void onCancel() {
                            for (Permission permissionResult : list) {
                                if (permissionResult.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    AdsPreferences.getInstance().setSplashEnabled(false);
                                    AdsPreferences.getInstance().setSpotEnabled(false);
                                    AdsPreferences.getInstance().setBannerEnabled(false);
                                    AdsPreferences.getInstance().setNativeEnabled(false);
                                    AdsPreferences.getInstance().setSlideEnabled(false);
                                    refreshSplashSwitch();
                                    refreshBannerSwitch();
                                    refreshNativeSwitch();
                                    refreshSlideSwitch();
                                    break;
                                }
                            }
                        }
                    });
                }
            }, Manifest.permission.READ_PHONE_STATE);

        }
    }

    /**
     * Each refresh*Switch method reads its flag from AdsPreferences and shows the on or off image;
     * none of them changes stored state.
     */
    private void refreshPushSwitch() {
        if (AdsPreferences.getInstance().isPushEnabled()) {
            adsPush.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsPush.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void refreshSplashSwitch() {
        if (AdsPreferences.getInstance().isSplashEnabled()) {
            adsSplash.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsSplash.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void refreshBannerSwitch() {
        if (AdsPreferences.getInstance().isBannerEnabled()) {
            adsBanner.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsBanner.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void refreshNativeSwitch() {
        if (AdsPreferences.getInstance().isNativeEnabled()) {
            adsNative.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsNative.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void refreshSlideSwitch() {
        if (AdsPreferences.getInstance().isSlideEnabled()) {
            adsSlide.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsSlide.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }


    private void refreshFrameSwitch() {
        if (AdsPreferences.getInstance().isFrameEnabled()) {
            adsFrame.getCheckBoxView().setImageResource(R.drawable.ic_switch_on);
        } else {
            adsFrame.getCheckBoxView().setImageResource(R.drawable.ic_switch_off);
        }
    }

    /**
     * Reloads task points and the balance on every resume; the sugar list is reloaded only on
     * unhide.
     */
    @Override
    public void onResume() {
        super.onResume();
        //计算各种任务分数
        loadDiamonds();
        //钻石数量
        refreshDiamonds();
        RLog.d(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        RLog.d(tag, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        RLog.d(tag, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.d(tag, "onDestroy");
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Implemented by the host; onRefresh fires after each push-switch click.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Guests see the login prompt instead of a number. Signed-in users see the snapshot bean's
     * point value, or 0 when there is no snapshot yet.
     */
    public void refreshDiamonds() {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        /** 获取钻石*/
        if (userBean == null || userBean.isTemporary()) {
            diamondsCountView.setText(getString(R.string.main_fragment_login));
        } else {
            if (DiamondsManager.getInstance().getSnapshotBean() != null) {
                diamondsCountView.setText(DiamondsManager.getInstance().getSnapshotBean().getPoint() + "");
            } else {
                diamondsCountView.setText("0");
            }
        }
        //主页钻石提示小红点;
        if (userBean != null) {
            // The badge follows the total bean, not the snapshot, and is visible only when its
            // point is above 0. With no user at all, the badge keeps whatever state it had.
            DiamondsBean diamondsBean = DiamondsManager.getInstance().getTotalBean();
            if (diamondsBean != null && diamondsBean.getPoint() > 0) {
                bageView.setVisibility(View.VISIBLE);
            } else {
                bageView.setVisibility(View.GONE);
            }
        }
        //获取砖石结束
    }

    private void refreshRegisterTab() {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        // no user at all, as while a logout is between users, counts as a guest
        boolean temporary = userBean == null || userBean.isTemporary();
        // A signed-in user with 0 register points and fewer than 4 menu tabs hides the row. A
        // guest, or a signed-in user with exactly 200 points, shows it. Any other combination,
        // e.g. signed-in with 50 points, leaves visibility unchanged.
        if (((temporary == false && registerPoints == 0) && discoverMenuTabLayout.getChildCount() < 4)) {
            registerView.setVisibility(View.GONE);
        } else if ((temporary == false && registerPoints == 200) || temporary) {
            registerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Visit counting and the page analytics calls run only when online; the reloads below run
        // either way.
        if (!hidden) {
            //在线访问
            if (AppUtils.isOnline(getContext())) {
                //统计界面访问量
                StatsCounter.getInstance().setDiscoverCount(StatsCounter.getInstance().getDiscoverCount() + 1);
                //统计界面信息
                MobclickAgent.onPageStart(getString(R.string.main_fragment_follows));
                MobclickAgent.onResume(getContext());
            }
            //计算各种任务分数
            loadDiamonds();
            //钻石数量
            refreshDiamonds();
            // onLoadSugar adds items only while the sugar layout is empty, so repeated unhides do
            // not duplicate them.
            presenter.loadSugar();
        } else {
            //在线离开
            if (AppUtils.isOnline(getContext())) {
                //统计界面信息
                MobclickAgent.onPageEnd(getString(R.string.main_fragment_follows));
                MobclickAgent.onPause(getContext());
            }
        }
    }

    private void loadDiamonds() {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from lifecycle methods. The load starts 200 ms later, so its callback can arrive after
        // the view is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DiamondsManager.getInstance().loadDiamondsList(new DiamondsDataSource.ListCallback() {
                    @Override
                    public void onSuccess(List<DiamondsBean> diamondsBeas) {
                        // the views are unbound once the fragment's view is gone
                        if (getView() == null)
                            return;
                        updateTaskCounts(diamondsBeas);
                        // Counts must be updated first, because refreshRegisterTab reads
                        // registerPoints.
                        refreshRegisterTab();
                    }
                });
            }
        }, 200);
    }


    /**
     * All point and count fields are reset to 0 first, so each reload replaces the last totals
     * rather than adding to them. The method then fills them from the list and writes the row
     * texts.
     */
    private void updateTaskCounts(List<DiamondsBean> diamondsBeas) {
        //更新任务积分
        registerPoints = 0;
        shareAppPoints = 0;
        shareNewsPoints = 0;

        shareAppCount = 0;
        shareNewsCount = 0;

        int totalSplashPoints = 0;
        int totalSpotPoints = 0;
        int totalBannerPoints = 0;
        int totalNativePoints = 0;
        int totalSlidePoints = 0;
        int totalSharePoints = 0;
        int totalMuteSplashPoints = 0;
        int totalMuteSpotPoints = 0;
        int totalMuteBannerPoints = 0;
        int totalMuteNativePoints = 0;
        int totalMuteSlidePoints = 0;
        int totalMuteUnregisterPoints = 0;

        // Each entry's point is added to the bucket for its type; types 14, 15 and 16 feed the
        // fields the tabs use, and unlisted types are skipped.
        for (DiamondsBean diamondsBean : diamondsBeas) {
            switch (diamondsBean.getType()) {
                case 1:
                    totalSplashPoints += diamondsBean.getPoint();
                    break;
                case 2:
                    totalSpotPoints += diamondsBean.getPoint();
                    break;
                case 3:
                    totalBannerPoints += diamondsBean.getPoint();
                    break;
                case 4:
                    totalNativePoints += diamondsBean.getPoint();
                    break;
                case 5:
                    totalSlidePoints += diamondsBean.getPoint();
                    break;
                case 6:
                    totalSharePoints += diamondsBean.getPoint();
                    break;
                case 7:
                    totalMuteSplashPoints += diamondsBean.getPoint();
                    break;
                case 8:
                    totalMuteSpotPoints += diamondsBean.getPoint();
                    break;
                case 9:
                    totalMuteBannerPoints += diamondsBean.getPoint();
                    break;
                case 10:
                    totalMuteNativePoints += diamondsBean.getPoint();
                    break;
                case 11:
                    totalMuteSlidePoints += diamondsBean.getPoint();
                    break;
                case 12:
                    totalMuteUnregisterPoints += diamondsBean.getPoint();
                    break;
                case 14:
                    registerPoints += diamondsBean.getPoint();
                    break;
                case 16:
                    shareAppPoints += diamondsBean.getPoint();
                    // The count comes from the last type-16 entry in list order, not a sum, and is
                    // zeroed if that entry's date is not today. E.g. entries of 10 and 5 points,
                    // the second with num 1 and today's date, give shareAppPoints 15 and a count
                    // of 1/2.
                    shareAppCount = diamondsBean.getNum();
                    String currentTime = DateUtils.formatNow("yyyyMMdd HH:mm:ss");
                    if (!DateUtils.isSameDay(currentTime, diamondsBean.getDate())) {
                        shareAppCount = 0;
                    }
                    break;
                case 15:
                    shareNewsPoints += diamondsBean.getPoint();
                    shareNewsCount = diamondsBean.getNum();
                    String currentDate = DateUtils.formatNow("yyyyMMdd HH:mm:ss");
                    if (!DateUtils.isSameDay(currentDate, diamondsBean.getDate())) {
                        shareNewsCount = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        // The number is written first and replaced by -- when it is 0. The button label changes
        // only when points exist, so at 0 it keeps whatever label it had.
        registerView.getValueView().setText(registerPoints + "");
        if (registerPoints > 0) {
            registerView.getBtnView().setText(getString(R.string.discover_get_name));
        } else {
            registerView.getValueView().setText("--");
        }

        //分享APP奖励
        shareAppView.getValueView().setText(shareAppPoints + "");
        shareAppView.getCountView().setText(shareAppCount + "/2");
        // Points above 0 show the claim label. Otherwise a count below 2 shows the share label and
        // 2 or more shows the done label; e.g. 0 points with count 2 gives the done label and --.
        if (shareAppPoints > 0) {
            shareAppView.getBtnView().setText(getString(R.string.discover_get_name));
        } else {
            if (shareAppCount < 2) {
                shareAppView.getBtnView().setText(getString(R.string.discover_share_name));
            } else {
                shareAppView.getBtnView().setText(getString(R.string.discover_has_get_name));
            }
            //隐藏
            shareAppView.getValueView().setText("--");
        }

        //推荐新闻奖励
        shareNewsView.getValueView().setText(shareNewsPoints + "");
        // Same label rule as share-app, with 4 in place of 2 in both the text and the check.
        shareNewsView.getCountView().setText(shareNewsCount + "/4");
        if (shareNewsPoints > 0) {
            shareNewsView.getBtnView().setText(getString(R.string.discover_get_name));
        } else {
            if (shareNewsCount < 4) {
                shareNewsView.getBtnView().setText(getString(R.string.discover_share_name));
            } else {
                shareNewsView.getBtnView().setText(getString(R.string.discover_has_get_name));
            }
            //隐藏
            shareNewsView.getValueView().setText("--");
        }

        // Per-view and per-click rates are fixed text, not taken from the list.
        adsSplash.getSeeDiamondsView().setText(5 + "/次");
        adsSplash.getClickDiamondsView().setText(20 + "/次");
        adsSlide.getSeeDiamondsView().setText(5 + "/次");
        adsSlide.getClickDiamondsView().setText(20 + "/次");
        adsNative.getSeeDiamondsView().setText(5 + "/次");
        adsNative.getClickDiamondsView().setText(20 + "/次");
        adsBanner.getSeeDiamondsView().setText(5 + "/次");
        adsBanner.getClickDiamondsView().setText(20 + "/次");
        adsFrame.getSeeDiamondsView().setText(5 + "/次");
        adsFrame.getClickDiamondsView().setText(20 + "/次");
        adsPush.getSeeDiamondsView().setText(5 + "/次");
        adsPush.getClickDiamondsView().setText(20 + "/次");
    }

    public void attachPresenter(DiscoverContract.Presenter presenter) {
        // checkNotNull throws NullPointerException for a null presenter, before start() can run.
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.start();
    }

    @Override
    public void onSign(SignRespBean signRespBean) {
        // Code 0 shows a success toast, refreshes the balance and re-reads the stored sign date
        // through initSignView; the analytics event is sent only in this branch.
        if (signRespBean.getCode() == 0) {
            showToast(getString(R.string.discover_menu_tab_sign_success),
                    getString(R.string.discover_get_diamonds_local_success), 1);
            refreshDiamonds();
            initSignView();
            MobclickAgent.onEvent(getActivity(), "sing_count");

        } else if (402071 == signRespBean.getCode()) {
            //保存签到时间
            String currentDate = DateUtils.formatNow("yyyyMMdd");
            // For this code the fragment stores today as the last sign date itself, so the
            // following initSignView disables the button; the server message is shown with the
            // cancel icon.
            DiamondsPrefs.getInstance().setLastSignDate(currentDate);

            showToast(null, signRespBean.getErrmsg(), 0);
            initSignView();

        } else {
            // Any other code shows the server message, or a local fallback when it is empty, and
            // leaves the sign button as it was.
            if (StringUtils.isEmpty(signRespBean.getErrmsg())) {
                signRespBean.setErrmsg(getString(R.string.discover_sign_error));
            }
            showToast(null, signRespBean.getErrmsg(), 0);
        }
    }

    @Override
    public void onSubmitPointSuccess(int taskType) {
        // The success string is formatted with taskType. refreshDiamonds shows the current
        // snapshot at once, and loadDiamonds rebuilds the task points 200 ms later.
        showToast(null, getString(R.string.discover_get_diamonds_success, taskType), 1);
        refreshDiamonds();
        loadDiamonds();
    }

    @Override
    public void onSubmitPointFailed(int taskType, String errorInfo) {
        // An empty error text is replaced by a local message.
        showToast(null, StringUtils.isEmpty(errorInfo) ? getString(R.string.discover_submit_point_error) : errorInfo, 0);
    }

    @Override
    public void onLoadSugar(SugarRespBean sugarRespBean) {
        List<SugarBean> sugarBeanList = sugarRespBean.getCollections();
        // Items are added only once per view: any existing child makes the method return, even if
        // the new list differs.
        if (discoverSugarLayout != null && discoverSugarLayout.getChildCount() > 0) {
            return;
        }
        //显示它
        if (sugarBeanList != null && sugarBeanList.size() > 0) {
            sugarView.setVisibility(View.VISIBLE);
            discoverSugarLayout.setVisibility(View.VISIBLE);
            for (SugarBean sugarBean : sugarBeanList) {
                // Each item inflates its own layout and gets a click listener holding its URL
                // before its image request starts.
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.sugar_item_layout, null);
                final ImageView iconView = (ImageView) view.findViewById(R.id.iv_sugar_item);
                iconView.setOnClickListener(new SugarClickListener(sugarBean.getUrl()));
                // After the item is added, Glide decodes the image as a Bitmap so setResource can
                // wrap it in a RoundedBitmapDrawable instead of setting the raw bitmap.
                discoverSugarLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //glide加载图片
                Glide.with(getContext()).load(sugarBean.getImg()).asBitmap().into(new BitmapImageViewTarget(iconView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //创建RoundedBitmapDrawable
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);

                        iconView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else {
            // A null or empty list hides both the sugar title and the layout.
            sugarView.setVisibility(View.GONE);
            discoverSugarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens LoadAdsActivity with the item URL and the sugar title as extras; as an inner class it
     * reaches the fragment's getActivity and getString.
     */
    class SugarClickListener implements View.OnClickListener {
        String url;

        public SugarClickListener(String url) {
            this. url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), LoadAdsActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.discover_sugar));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Receives the frame flag's new value after a push or frame click changes it.
     */
    public interface SwitchListener {
        void onSwitchChanged(boolean isChecked);
    }

    private void showToast(String state, String msg, int tagIcon) {
        // The toast attaches to the activity's ll_edit_user_info_parent view, so the host activity
        // layout must contain it.
        ResultToast resultToast = new ResultToast(getContext(), (ViewGroup) getActivity().findViewById(R.id.ll_edit_user_info_parent));
        // tagIcon 0 marks a failure with the cancel icon; any other value leaves the icon unset
        // here. The toast is shown with a duration argument of 2000.
        if (tagIcon == 0) {
            resultToast.setTagIcon(R.drawable.msg_pop_cancel);
        }
        resultToast.showWithTag(state, msg, 2000);
    }

    public void setNewsListener(NewsFragment.ShareClickListener newsListener) {
        this.newsListener = newsListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * onTabClick gets 1 from the top-bar and balance clicks and 0 from task-tab clicks, both only
     * for guests; onEmptyTabClick runs when the share-news tab has nothing to claim.
     */
    public interface TabListener {
        void onTabClick(int tabType);
        void onEmptyTabClick();
    }
}

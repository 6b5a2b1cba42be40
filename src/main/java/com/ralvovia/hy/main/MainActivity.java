/*
 * Hosts the app's main screen: four fragments stacked in one frame and switched by a radio-button
 * tab bar, plus start-up work for diamonds, categories, update checks, push, overlay permission
 * and usage statistics. onCreate binds the views, builds and adds every fragment, wires the tab
 * listener and shows tab 0, then starts asynchronous loads whose callbacks call back into the
 * fragments. Every tab switch goes through showTab, which hides all fragments but the chosen one
 * and records currentTab so later activity results reach that fragment. Usage counters in
 * StatsCounter are bumped on create and destroy, then reported to analytics and zeroed on each
 * pause. The discover fragment can ask for a deferred tab switch through pendingSwitch and
 * pendingAction, which refreshUserState consumes once a non-temporary user is present.
 */
package com.ralvovia.hy.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.discover.DiscoverFragment;
import com.ralvovia.hy.discover.DiscoverGetDiamondsActivity;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.market.ChainFragment;
import com.ralvovia.hy.mine.MineFragment;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;
import com.ralvovia.hy.push.IntentService;
import com.ralvovia.hy.push.PushService;
import com.ralvovia.hy.push.ad.RedPacketManager;
import com.ralvovia.hy.updates.AppUpdateDelegate;
import com.ralvovia.hy.updates.data.UPBean;
import com.ralvovia.hy.updates.dialog.DownloadDialog;
import com.ralvovia.hy.updates.dialog.UpdateDialog;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.FragmentHelper;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.util.ToastUtil;
import com.ralvovia.hy.widget.GuideView;
import com.tbruyelle.rxpermissions.Permission;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last back press that only showed the exit toast. It is static
     * and starts at 0, so the first press after the process starts always shows the toast, because
     * any current time minus 0 exceeds 2000.
     */
    private static long lastBackPressTime;
    /**
     * Holds the last prompt built by checkForUpdate; each new prompt replaces it.
     */
    UpdateDialog updateDialog;
    @Bind(R.id.main_news)
    RadioButton mainNews;
    @Bind(R.id.main_quotations)
    RadioButton mainQuotations;
    /**
     * Tab button for the discover tab (index 2), bound to main_discovery even though the field is
     * named mainFollow.
     */
    @Bind(R.id.main_discovery)
    RadioButton mainFollow;
    @Bind(R.id.main_mine)
    RadioButton mainMine;
    @Bind(R.id.main_group)
    RadioGroup mainGroup;
    @Bind(R.id.main_frame)
    FrameLayout mainFrame;
    /**
     * Both ad views are set only in initAdContainer, so they stay null until its delayed run.
     */
    private RelativeLayout spotAdContainer;
    private RelativeLayout adLayout;
    /**
     * Fragments in tab order: 0 news, 1 chain, 2 discover, 3 mine. showTab, updateTabColors and
     * onActivityResult all index by these positions, so the order must match the tab indices used
     * everywhere.
     */
    private List<Fragment> fragments;
    /**
     * Index of the tab last passed to showTab; onActivityResult forwards results for other
     * requests to the fragment at this index.
     */
    private int currentTab = 0;
    /**
     * Hidden in onDestroy while it is showing, and hidden then set to null when showAdsFrame is
     * switched off.
     */
    private RedPacketManager adHelper;
    /**
     * Built lazily on the first onStart of a download and reused afterwards, because onStart only
     * creates it when the field is null.
     */
    private DownloadDialog downloadDialog;
    private Context context;
    private NewsFragment newsFragment;
    private ChainFragment chainFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;
    private String channelId = "434";
    /**
     * Delay in milliseconds between onCreate and the run of initAdContainer.
     */
    private int splashDelay = 5000;
    private int bannerDelay = 5000;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult uses it to tell
     * that result apart from the results it forwards to the current fragment.
     */
    private final int overlayRequestCode = 99;
    private final int defaultTab = 1;
    /**
     * Created without a Looper argument, so it attaches to the thread that builds the activity,
     * the main thread, and handleMessage runs there. The category-load worker thread posts what=1
     * here so that newsFragment.initData runs on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://拿到类别数据了
                    newsFragment.initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding must come after setContentView, because the binder looks views up in the
        // inflated layout, and before initFragments and initListener, which use mainFrame,
        // mainGroup and the tab buttons.
        ButterKnife.bind(this);
        context = this;
        initFragments();
        initListener();

        // Fetches the diamond count asynchronously. On success the news and discover fragments are
        // asked to redisplay it; errors are ignored, so both keep whatever count they showed
        // before.
        DiamondsManager.getInstance().fetchDiamonds(new DiamondsDataSource.RespCallback() {
            @Override
            public void onSuccess(DiamondsRespBean diamondsRespBean) {
                if (newsFragment != null) {
                    newsFragment.refreshDiamondsCount();
                }
                if (discoverFragment != null) {
                    discoverFragment.refreshDiamonds();
                }
            }

            @Override
            public void onError(int error, String errMsg) {

            }
        });
        //加载类别
        CategoryRepository.getInstance().loadCategories(new CategoryRepository.LoadCategoryCallback() {
            @Override
            public void onSuccess(List<CategoryBean> configuredCategories, List<CategoryBean> hiddenCategories) {
                // The category lists are not passed on; the callback only starts the wait that
                // ends in newsFragment.initData.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A background thread polls every 100 ms until newsFragment exists and
                        // reports viewInitialized, so the UI thread is not held while the
                        // fragment's view is still being created. The loop has no time limit and
                        // ends only when the view reports initialized.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                while (null == newsFragment || !newsFragment.viewInitialized) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Posts what=1 to messageHandler so initData runs back on the main
                                // thread; handleMessage never reads the empty-string payload.
                                Message.obtain(messageHandler, 1, "").sendToTarget();
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                RLog.e("MainActivity", "onFailed: ");
            }
        });

        // The overlay flow runs only when the frame setting is on. From API 23, drawing over other
        // apps needs a grant from the settings screen, so the user is sent there and the result
        // comes back to onActivityResult under overlayRequestCode. Below 23 no runtime check is
        // made and onOverlayReady runs directly.
        if (Build.VERSION.SDK_INT >= 23 && AdsPreferences.getInstance().isFrameEnabled()) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                        overlayRequestCode);
            } else {
                onOverlayReady();
            }
        } else if (AdsPreferences.getInstance().isFrameEnabled()) {
            onOverlayReady();
        }

        // Asks for storage write permission, which the update check needs because it reads and
        // deletes an APK in the public Downloads directory. checkForUpdate runs only when every
        // requested permission is granted and getNetworkType returns non-zero.
        final PermissionRequester requester = new PermissionRequester(this);
        requester.requestPermissions(new PermissionRequester.PermissionResultListener() {
            @Override
            public void onRationale(Permission result) {
            }

            @Override
            public void onGranted(Permission result) {
            }

            @Override
            public void onDenied(List<Permission> results) {
                // On denial the requester shows its own dialog for the denied permissions, and no
                // update check happens during this creation.
                requester.showPermissionDialog(results, null);
            }

            @Override
            public void onAllGranted() {
                //更新
                if (NetworkManager.getInstance().getNetworkType(MainActivity.this) != 0) {
                    checkForUpdate();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only when spot ads are enabled, initAdContainer runs splashDelay (5000 ms) after
        // creation. The Handler is created on the main thread, so the findViewById calls in it run
        // on the UI thread.
        if (AdsPreferences.getInstance().isSpotEnabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdContainer();
                }
            }, splashDelay);
        }
        //个推
        if (AdsPreferences.getInstance().isPushEnabled()) {
            // Push is started or stopped on every creation to match the stored setting. The
            // discover refresh callback repeats the same branch, so a change to the setting takes
            // effect without restarting the activity.
            PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), IntentService.class);
        } else {
            PushManager.getInstance().stopService(getApplicationContext());
        }
        // Counts this launch once for each enabled ad type; recordUsageOnExit makes the matching
        // check on destroy.
        recordDailyUsage();
    }

    private void onOverlayReady() {
    }

    /**
     * Chooses between installing an APK already in Downloads and asking the server for a new one.
     * When compare rejects the file at path, the file is deleted and an update query is sent with
     * the current user, app id, channel and version code; a returned package with a non-null
     * object URI leads to a prompt whose confirm button starts the download. When compare accepts
     * the file, the user is instead offered to install it.
     */
    private void checkForUpdate() {
        // compare, deleteApk and installNormal all receive this same path.
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/hy.apk";
        boolean isSuccess = AppUpdateDelegate.getInstance().compare(context, path);
        if (!isSuccess) {
            AppUpdateDelegate.getInstance().deleteApk(path);
            AppUpdateDelegate.getInstance().getUpdatePackage(LoginManager.getInstance().getCurrentUser(),
                    AppUtils.getAppId(this),
                    AppUtils.getChannel(this),
                    AppUtils.getVersionCode(this),
                    new AppUpdateDelegate.onGetUpdatePackageListener() {
                        @Override
                        public void onSuccess(final UPBean bean) {
                            RLog.d("MainActivity", "check:" + bean.getVersion() + bean.getObjecturi() + ".." + bean.getPubdate());
                            // A null object URI means there is no package to fetch, so no prompt
                            // is shown.
                            if (bean.getObjecturi() != null) {
                                updateDialog = new UpdateDialog(MainActivity.this);
                                updateDialog.setMessage(getString(R.string.mine_login_account_have_updates));
                                // The labels run against the method names: the positive button
                                // carries the cancel text and has no listener, while the negative
                                // button carries the confirm text and starts the download.
                                updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
                                updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), new UpdateDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Button button) {
                                        AppUpdateDelegate.getInstance().active(MyApplication.getContext());
                                        // The listener drives the progress dialog: onStart shows
                                        // it, onProgressSchedule updates it on the UI thread, and
                                        // completion or failure dismisses it. active is called on
                                        // the delegate before every download request.
                                        AppUpdateDelegate.getInstance().downloadUpdatePackage(MyApplication.getContext(), bean, false, new AppUpdateDelegate.PackageDownloadListener() {
                                            @Override
                                            public void onStart(long length) {
                                                // The dialog is built once and kept in the field. It
                                                // cannot be closed by an outside touch or by the
                                                // back key, only by its cancel button, whose
                                                // listener here only dismisses the dialog.
                                                if (downloadDialog == null) {
                                                    downloadDialog = new DownloadDialog(context);
                                                    downloadDialog.setCanceledOnTouchOutside(false);
                                                    downloadDialog.setMessage(getString(R.string.mine_login_account_download));
                                                    downloadDialog.setProgressMode(1);
                                                    downloadDialog.setShowProgressNumber(true);
                                                    downloadDialog.setCancelable(false);
                                                    downloadDialog.setCancelClickListener(new DownloadDialog.DownloadCancelListener() {
                                                        @Override
                                                        public void onCancelClick(View view) {
                                                            downloadDialog.dismiss();
                                                        }
                                                    });
                                                }
                                                RLog.d("MainActivity", "download start");
                                                if (downloadDialog != null) {
                                                    downloadDialog.show();
                                                }
                                            }

                                            @Override
                                            public void onCompleted() {
                                                RLog.d("MainActivity", "download Completed");
                                                downloadDialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int error) {
                                                RLog.d("MainActivity", "download Failure");
                                                downloadDialog.dismiss();
                                            }

                                            @Override
                                            public void onProgressSchedule(final int percent, final int cursize, final int total) {
                                                // Dialog updates are posted with runOnUiThread
                                                // because views must be changed on the main thread;
                                                // the log line below runs on whichever thread
                                                // delivered the callback.
                                                MainActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        downloadDialog.setPercent(percent);
                                                        downloadDialog.setMaxPercent(100);
                                                        // total is applied only when positive, so a callback
                                                        // reporting 0 keeps the size set earlier. Example:
                                                        // percent 40, cursize 400 and total 1000 set the
                                                        // dialog to 40 of a maximum of 100, with total 1000
                                                        // and current 400.
                                                        if (total > 0) {
                                                            downloadDialog.setTotalSize(total);
                                                        }
                                                        downloadDialog.setCurrentSize(cursize);
                                                    }
                                                });
                                                Log.e("MainActivity", "onProgressSchedule: " + percent);
                                            }
                                        });
                                    }
                                });
                                updateDialog.setBackCancelable(true);
                                updateDialog.show();
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            RLog.d("MainActivity", "Checking failed :" + errCode + ":" + errMsg);
                        }
                    });
        } else {
            // compare accepted the existing APK, so this prompt offers installNormal on that file
            // instead of a download.
            updateDialog = new UpdateDialog(this);
            updateDialog.setMessage(getString(R.string.mine_login_account_have_apk));
            updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
            updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), new UpdateDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(Button button) {
                    AppUpdateDelegate.getInstance().installNormal(context, path);
                }
            });
            updateDialog.setBackCancelable(true);
            updateDialog.show();
        }
    }

    @Override
    protected void onResume() {
        RLog.d("MainActivity", "onResume");
        super.onResume();
        // Page and session tracking start only when analytics are enabled, and onPause makes the
        // same check, so start and end calls stay paired.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart("MainActivity");
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd("MainActivity");
            // Counters are reported and reset on every pause, so each pause sends only what
            // accumulated since the previous one.
            reportStatistics();
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; see recordUsageOnExit for how a counter that onPause zeroed
        // gets restored.
        recordUsageOnExit();
        // The ad helper is hidden only if it exists and is still showing, using the context saved
        // in onCreate.
        if (adHelper != null && adHelper.isShowing()) {
            adHelper.hide(context);
        }
        RLog.d("MainActivity", "onDestroy");
    }

    /**
     * Sends every usage counter to analytics through reportCount, then zeroes them all. Reporting
     * has to come first, because resetting first would send nothing, since reportCount skips
     * counts of 0 or less.
     */
    private void reportStatistics() {
        if (StatsCounter.getInstance() != null) {
            reportCount(this, "column_change_count", StatsCounter.getInstance().getColumnChangeCount());
            reportCount(this, "carousel_figure_count", StatsCounter.getInstance().getCarouselFigureCount());
            reportCount(this, "recycler_view_count", StatsCounter.getInstance().getRecyclerViewCount());
            reportCount(this, "wx_share_count", StatsCounter.getInstance().getWxShareCount());
            reportCount(this, "wx_friend_share_count", StatsCounter.getInstance().getWxFriendShareCount());
            reportCount(this, "qq_share_count", StatsCounter.getInstance().getQqShareCount());
            reportCount(this, "qzone_share_count", StatsCounter.getInstance().getQzoneShareCount());
            reportCount(this, "weibo_share_count", StatsCounter.getInstance().getWeiboShareCount());
            reportCount(this, "baidu_ad_splash_display_total", StatsCounter.getInstance().getBaiduAdSplashDisplayTotal());
            reportCount(this, "baidu_ad_splash_click_total", StatsCounter.getInstance().getBaiduAdSplashClickTotal());
            reportCount(this, "baidu_ad_banner_display_total", StatsCounter.getInstance().getBaiduAdBannerDisplayTotal());
            reportCount(this, "baidu_ad_banner_click_total", StatsCounter.getInstance().getBaiduAdBannerClickTotal());
            reportCount(this, "baidu_ad_slide_display_total", StatsCounter.getInstance().getBaiduAdSlideDisplayTotal());
            reportCount(this, "baidu_ad_slide_click_total", StatsCounter.getInstance().getBaiduAdSlideClickTotal());
            reportCount(this, "baidu_ad_feeds_display_total", StatsCounter.getInstance().getBaiduAdFeedsDisplayTotal());
            reportCount(this, "baidu_ad_feeds_click_total", StatsCounter.getInstance().getBaiduAdFeedsClickTotal());
            reportCount(this, "gdt_ad_splash_display_total", StatsCounter.getInstance().getGdtAdSplashDisplayTotal());
            reportCount(this, "gdt_ad_splash_click_total", StatsCounter.getInstance().getGdtAdSplashClickTotal());
            reportCount(this, "gdt_ad_banner_display_total", StatsCounter.getInstance().getGdtAdBannerDisplayTotal());
            reportCount(this, "gdt_ad_banner_click_total", StatsCounter.getInstance().getGdtAdBannerClickTotal());
            reportCount(this, "gdt_ad_slide_display_total", StatsCounter.getInstance().getGdtAdSlideDisplayTotal());
            reportCount(this, "gdt_ad_slide_click_total", StatsCounter.getInstance().getGdtAdSlideClickTotal());
            reportCount(this, "gdt_ad_feeds_display_total", StatsCounter.getInstance().getGdtAdFeedsDisplayTotal());
            reportCount(this, "gdt_ad_feeds_click_total", StatsCounter.getInstance().getGdtAdFeedsClickTotal());
            reportCount(this, "information_view_count", StatsCounter.getInstance().getInformationViewCount());
            reportCount(this, "column_view_count", StatsCounter.getInstance().getColumnViewCount());
            reportCount(this, "sole_view_count", StatsCounter.getInstance().getSoleViewCount());
            reportCount(this, "news_flash_click_good_count", StatsCounter.getInstance().getNewsFlashClickGoodCount());
            reportCount(this, "news_flash_click_bad_count", StatsCounter.getInstance().getNewsFlashClickBadCount());
            reportCount(this, "discover_count", StatsCounter.getInstance().getDiscoverCount());
            reportCount(this, "ads_splash_view_switch", StatsCounter.getInstance().getAdsSplashViewSwitch());
            reportCount(this, "ads_native_view_switch", StatsCounter.getInstance().getAdsNativeViewSwitch());
            reportCount(this, "ads_slide_view_switch", StatsCounter.getInstance().getAdsSlideViewSwitch());
            reportCount(this, "ads_banner_view_switch", StatsCounter.getInstance().getAdsBannerViewSwitch());
            reportCount(this, "ads_push_view_switch", StatsCounter.getInstance().getAdsPushViewSwitch());
            reportCount(this, "ads_frame_view_switch", StatsCounter.getInstance().getAdsFrameViewSwitch());

            // Every counter reported above is reset here, including the six ad switch counters, so
            // the next pause reports only new activity.
            StatsCounter.getInstance().setCarouselFigureCount(0);
            StatsCounter.getInstance().setColumnChangeCount(0);
            StatsCounter.getInstance().setRecyclerViewCount(0);
            StatsCounter.getInstance().setWxShareCount(0);
            StatsCounter.getInstance().setWxFriendShareCount(0);
            StatsCounter.getInstance().setQqShareCount(0);
            StatsCounter.getInstance().setQzoneShareCount(0);
            StatsCounter.getInstance().setWeiboShareCount(0);
            StatsCounter.getInstance().setBaiduAdSplashDisplayTotal(0);
            StatsCounter.getInstance().setBaiduAdSplashClickTotal(0);
            StatsCounter.getInstance().setBaiduAdBannerDisplayTotal(0);
            StatsCounter.getInstance().setBaiduAdBannerClickTotal(0);
            StatsCounter.getInstance().setBaiduAdSlideDisplayTotal(0);
            StatsCounter.getInstance().setBaiduAdSlideClickTotal(0);
            StatsCounter.getInstance().setBaiduAdFeedsDisplayTotal(0);
            StatsCounter.getInstance().setBaiduAdFeedsClickTotal(0);
            StatsCounter.getInstance().setGdtAdSplashDisplayTotal(0);
            StatsCounter.getInstance().setGdtAdSplashClickTotal(0);
            StatsCounter.getInstance().setGdtAdBannerDisplayTotal(0);
            StatsCounter.getInstance().setGdtAdBannerClickTotal(0);
            StatsCounter.getInstance().setGdtAdSlideDisplayTotal(0);
            StatsCounter.getInstance().setGdtAdSlideClickTotal(0);
            StatsCounter.getInstance().setGdtAdFeedsDisplayTotal(0);
            StatsCounter.getInstance().setGdtAdFeedsClickTotal(0);
            StatsCounter.getInstance().setInformationViewCount(0);
            StatsCounter.getInstance().setColumnViewCount(0);
            StatsCounter.getInstance().setSoleViewCount(0);
            StatsCounter.getInstance().setNewsFlashClickGoodCount(0);
            StatsCounter.getInstance().setNewsFlashClickBadCount(0);
            StatsCounter.getInstance().setDiscoverCount(0);
            StatsCounter.getInstance().setAdsSplashViewSwitch(0);
            StatsCounter.getInstance().setAdsNativeViewSwitch(0);
            StatsCounter.getInstance().setAdsSlideViewSwitch(0);
            StatsCounter.getInstance().setAdsBannerViewSwitch(0);
            StatsCounter.getInstance().setAdsPushViewSwitch(0);
            StatsCounter.getInstance().setAdsFrameViewSwitch(0);
        }
    }

    /**
     * Sends one analytics event per counted occurrence rather than one event carrying the count,
     * so a count of 3 makes three onEvent calls. The five share counters are sent under the single
     * event id share_count, with a type attribute naming the channel; every other id is sent as
     * its own event name. Counts of 0 or below send nothing.
     */
    private void reportCount(Context context, String eventId, int count) {
        if (count > 0) {
            // The map is created once, outside the loop. For share ids it gets the same type on
            // every pass; for other ids it stays empty, and that empty map routes them to the
            // plain event call.
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < count; i++) {
                switch (eventId) {
                    case "wx_friend_share_count":
                        map.put("type", "WeChat_Friends_Share");
                        break;
                    case "qq_share_count":
                        map.put("type", "QQ_Share");
                        break;
                    case "qzone_share_count":
                        map.put("type", "QQZone_Share");
                        break;
                    case "weibo_share_count":
                        map.put("type", "WeiBo_Share");
                        break;
                    case "wx_share_count":
                        map.put("type", "WeChat_Share");
                        break;
                }
                // Example: qq_share_count with count 2 sets type=QQ_Share and sends share_count
                // twice, while discover_count with count 2 leaves the map empty and sends
                // discover_count twice.
                if (map.size() == 0) {
                    MobclickAgent.onEvent(context, eventId);
                } else {
                    MobclickAgent.onEvent(context, "share_count", map);
                }
            }
        }
    }

    /**
     * Creates the four tab fragments, wires their callbacks back into this activity and adds all
     * of them to main_frame at once. After that, visibility is handled only by show and hide in
     * showTab, which never re-creates a fragment. refreshUserState runs once at the end and again
     * whenever the mine fragment asks for a refresh.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        newsFragment = new NewsFragment();
        // Each fragment gets its own ShareListener instance, and every instance opens the same
        // app-share popup.
        newsFragment.setShareListener(new ShareListener());
        newsFragment.setFragmentListener(new NewsCallback());
        newsFragment.setGuideListener(new NewsFragment.GuideClickListener() {
            @Override
            public void onGuideClick() {
                showGuide();
            }
        });
        chainFragment = new ChainFragment();
        discoverFragment = new DiscoverFragment();
        discoverFragment.setNewsListener(new ShareListener());
        discoverFragment.setTabListener(new DiscoverCallback());
        discoverFragment.setSwitchListener(new DiscoverFragment.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                showAdsFrame(on);
            }
        });
        mineFragment = new MineFragment();
        // The mine fragment receives a reference to the news fragment, so newsFragment must
        // already exist at this call.
        mineFragment.bindNewsFragment(newsFragment);
        mineFragment.setShareListener(new ShareListener());
        fragments.add(newsFragment);
        fragments.add(chainFragment);
        fragments.add(discoverFragment);
        fragments.add(mineFragment);
        // 给框架加载fragment
        for (int i = 0; i < fragments.size(); i++) {
            // All four are attached up front, before any tab is shown; showTab then decides which
            // one is visible.
            FragmentHelper.addFragment(getSupportFragmentManager(), fragments.get(i), R.id.main_frame);
        }
        mineFragment.setRefreshListener(new MineFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserState();
            }
        });
        // Called once after setup so that a pending switch resolves if a user is already logged
        // in. With pendingSwitch at its default of false, it only resets the mine tab label.
        refreshUserState();
    }

    /**
     * The radio group maps each button id to a tab index and calls updateTabColors, then showTab,
     * with it; other ids are ignored. Tab 0 is shown straight after, which needs the fragments
     * list from initFragments.
     */
    public void initListener() {
        // 把fragments和其下面两个控件联系在一起，用下标作为命名空间
        mainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.main_news:
                        updateTabColors(0);
                        showTab(0);
                        break;
                    case R.id.main_quotations:
                        updateTabColors(1);
                        showTab(1);
                        break;
                    case R.id.main_discovery:
                        updateTabColors(DISCOVER_TAB);
                        showTab(DISCOVER_TAB);
                        break;
                    case R.id.main_mine:
                        updateTabColors(MINE_TAB);
                        showTab(MINE_TAB);
                        break;
                    default:
                        break;
                }
            }
        });
        // Setting the listener does not trigger it for the current state, so the first tab is
        // styled and shown explicitly.
        updateTabColors(0);
        showTab(0);
        // When discover reports a refresh, push is started or stopped again to match the stored
        // setting, mirroring the branch in onCreate.
        discoverFragment.setRefreshCallback(new DiscoverFragment.RefreshCallback() {
            @Override
            public void onRefresh() {
                Log.e("MainActivity", "onRefreshPush: ");
                if (AdsPreferences.getInstance().isPushEnabled()) {
                    PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
                    PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), IntentService.class);
                } else {
                    PushManager.getInstance().stopService(context.getApplicationContext());
                }
            }
        });
    }

    /**
     * Adds one to the switch counter of each ad type enabled at creation. Example: with only
     * banner and push enabled, those two counters go up by one and the other four stay as they
     * are.
     */
    private void recordDailyUsage() {
        if (AdsPreferences.getInstance().isSplashEnabled()) {
            StatsCounter.getInstance().setAdsSplashViewSwitch(StatsCounter.getInstance().getAdsSplashViewSwitch() + 1);
        }
        if (AdsPreferences.getInstance().isNativeEnabled()) {
            StatsCounter.getInstance().setAdsNativeViewSwitch(StatsCounter.getInstance().getAdsNativeViewSwitch() + 1);
        }
        if (AdsPreferences.getInstance().isSlideEnabled()) {
            StatsCounter.getInstance().setAdsSlideViewSwitch(StatsCounter.getInstance().getAdsSlideViewSwitch() + 1);
        }
        if (AdsPreferences.getInstance().isBannerEnabled()) {
            StatsCounter.getInstance().setAdsBannerViewSwitch(StatsCounter.getInstance().getAdsBannerViewSwitch() + 1);
        }
        if (AdsPreferences.getInstance().isPushEnabled()) {
            StatsCounter.getInstance().setAdsPushViewSwitch(StatsCounter.getInstance().getAdsPushViewSwitch() + 1);
        }
        if (AdsPreferences.getInstance().isFrameEnabled()) {
            StatsCounter.getInstance().setAdsFrameViewSwitch(StatsCounter.getInstance().getAdsFrameViewSwitch() + 1);
        }
    }

    /**
     * Adds one to a switch counter only when it is zero and its ad type is enabled, so it never
     * raises a counter above 1 by itself. Example with splash enabled: onCreate moves it from 0 to
     * 1, onPause reports 1 and resets it to 0, and this step sets it back to 1 so a later report
     * still includes this launch.
     */
    private void recordUsageOnExit() {
        if (StatsCounter.getInstance().getAdsSplashViewSwitch() == 0 && AdsPreferences.getInstance().isSplashEnabled()) {
            StatsCounter.getInstance().setAdsSplashViewSwitch(StatsCounter.getInstance().getAdsSplashViewSwitch() + 1);
        }
        if (StatsCounter.getInstance().getAdsNativeViewSwitch() == 0 && AdsPreferences.getInstance().isNativeEnabled()) {
            StatsCounter.getInstance().setAdsNativeViewSwitch(StatsCounter.getInstance().getAdsNativeViewSwitch() + 1);
        }
        if (StatsCounter.getInstance().getAdsSlideViewSwitch() == 0 && AdsPreferences.getInstance().isSlideEnabled()) {
            StatsCounter.getInstance().setAdsSlideViewSwitch(StatsCounter.getInstance().getAdsSlideViewSwitch() + 1);
        }
        if (StatsCounter.getInstance().getAdsBannerViewSwitch() == 0 && AdsPreferences.getInstance().isBannerEnabled()) {
            StatsCounter.getInstance().setAdsBannerViewSwitch(StatsCounter.getInstance().getAdsBannerViewSwitch() + 1);
        }
        if (StatsCounter.getInstance().getAdsPushViewSwitch() == 0 && AdsPreferences.getInstance().isPushEnabled()) {
            StatsCounter.getInstance().setAdsPushViewSwitch(StatsCounter.getInstance().getAdsPushViewSwitch() + 1);
        }
        if (StatsCounter.getInstance().getAdsFrameViewSwitch() == 0 && AdsPreferences.getInstance().isFrameEnabled()) {
            StatsCounter.getInstance().setAdsFrameViewSwitch(StatsCounter.getInstance().getAdsFrameViewSwitch() + 1);
        }
    }

    // 操作切换tab时顶部按钮样式
    private void updateTabColors(int index) {
        // 先把所有的变为白色
        mainNews.setTextColor(Color.parseColor("#ffffff"));
        mainQuotations.setTextColor(Color.parseColor("#ffffff"));
        mainFollow.setTextColor(Color.parseColor("#ffffff"));
        mainMine.setTextColor(Color.parseColor("#ffffff"));
        // 把选中的变为金色
        switch (index) {
            // Indices 0 to 3 follow the order of the fragments list; any other index leaves every
            // tab white.
            case 0:
                mainNews.setTextColor(Color.parseColor("#FFC40E"));
                break;
            case 1:
                mainQuotations.setTextColor(Color.parseColor("#FFC40E"));
                break;
            case 2:
                mainFollow.setTextColor(Color.parseColor("#FFC40E"));
                break;
            case 3:
                mainMine.setTextColor(Color.parseColor("#FFC40E"));
                break;
            default:
                break;
        }
    }

    // 控制选中fragment的显示
    private void showTab(int index) {
        // Only the news fragment's top bar depends on the tab: it is shown for index 0 and hidden
        // for every other index.
        if (newsFragment != null) {
            if (index == 0) {
                newsFragment.setTopBarVisible(true);
            } else {
                newsFragment.setTopBarVisible(false);
            }
        }
        // 使用支持库提供的fragmentTransaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment gets an explicit show or hide in one transaction, so exactly one is
        // visible after commit; an index outside 0 to 3 hides them all.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction = transaction.show(fragment);
            } else {
                transaction = transaction.hide(fragment);
            }
        }
        // commit is carried out asynchronously, while currentTab changes immediately.
        transaction.commit();
        currentTab = index;
        // The frame is made visible on every switch, whatever its state in the layout.
        mainFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Driven by the discover fragment's switch. Turning it on repeats the overlay-permission flow
     * from onCreate without checking the frame setting. Turning it off hides the ad helper and
     * drops the reference.
     */
    public void showAdsFrame(boolean open) {
        if (open) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                            overlayRequestCode);
                } else {
                    onOverlayReady();
                }
            } else {
                onOverlayReady();
            }
        } else {
            if (adHelper != null) {
                adHelper.hide(this);
                adHelper = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RLog.d("MainActivity", "onActivityResult, requestCode = " + requestCode);
        // Overlay results are handled here only on API 23 and above. If the grant is still missing
        // while the frame setting is on, the discover fragment resets its switch; if the setting
        // is off, nothing happens.
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this) && AdsPreferences.getInstance().isFrameEnabled()) {
                onOverlayReady();
            } else if (AdsPreferences.getInstance().isFrameEnabled()) {
                discoverFragment.resetAdsFrame();
            }
        } else {
            // Other results go to the fragment at currentTab, so a result arriving after a tab
            // switch reaches the new tab rather than the one that made the request.
            Fragment current = fragments.get(currentTab);
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set by DiscoverCallback.onTabClick and consumed by refreshUserState; true means the discover
     * tab should be reopened once a non-temporary user is logged in.
     */
    private boolean pendingSwitch = false;
    /**
     * Index that came with that request; 1 also opens DiscoverGetDiamondsActivity after the
     * switch. It is reset to 0 once consumed.
     */
    private int pendingAction = 0;

    private void refreshUserState() {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        // Without a user, or with a temporary one, pendingSwitch stays set and a later refresh can
        // still complete the switch.
        if (user != null && !user.isTemporary()) {
            // got user info
            if (pendingSwitch) {
                pendingSwitch = false;
                mainFollow.setChecked(true);
                showTab(DISCOVER_TAB);
                updateTabColors(DISCOVER_TAB);
                mainMine.setChecked(false);
                if (pendingAction == 1) {
                    startActivity(new Intent(getCurrentActivity(), DiscoverGetDiamondsActivity.class));
                }
                pendingAction = 0;
            }
        }
        // The mine label is reset on every call, whether or not a switch happened.
        mainMine.setText(getText(R.string.main_fragment_mine));
    }

    @Override
    public void onBackPressed() {
        // A visible share popup takes the press and is only dismissed.
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.dismiss();
            return;
        }
        long current = System.currentTimeMillis();
        // A second press within 2000 ms exits. Example: presses at t=10000 and t=11500 exit (1500
        // ≤ 2000), while presses at t=10000 and t=12500 only show the toast again and restart the
        // window from 12500.
        if ((current - lastBackPressTime) > 2000) {
            ToastUtil.showToast(this, R.string.exit_application, Toast.LENGTH_SHORT);
            lastBackPressTime = current;
        } else {
            super.onBackPressed();
            // Killing the process after super.onBackPressed discards all in-memory state, static
            // fields included.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    /**
     * Looks up both ad views in the activity layout and makes a tap on either one hide adLayout;
     * it is reached only through the delayed post in onCreate.
     */
    private void initAdContainer() {
        spotAdContainer = (RelativeLayout) findViewById(R.id.spotAdContainer);
        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        // 点击关闭
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                adLayout.setVisibility(View.GONE);
            }
        });
        // 点击关闭
        spotAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                adLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides adLayout from a timer thread by posting to the UI thread, so it must run only after
     * initAdContainer has set adLayout.
     */
    TimerTask hideAdTask = new TimerTask() {

        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adLayout.setVisibility(View.GONE);
                }
            });
        }
    };
    /**
     * Hides the ad helper, opens the fixed ad URL through startUrlWithoutPrompt and records a
     * frame diamond reward through saveDiamonds with 12 and 20. adHelper must be non-null when
     * this runs.
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            adHelper.hide(context);
            String url = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=5773&md=H4sIAAAAAAAAAIVXy47cRBT9l1lHlUkmD8IGRYOQEGKDEEIR0qi66tquuB6eerTbg5DYIBYROx5hh%2FiABIRYZcHPQEj%2BglN2u2fK3TOsun1vuerWufece%2F3lEe%2B6M8Ej1c4PR%2B8evf7xt7c%2Fvfr391dHt7IrwCScYbVkxq2UcJ5Yx29l07mXzBkuXW%2B14%2FKWpcg0D3GValY7Lcl2qq6HcS230jslWefdWknygUXS1DXOTv6VTjQeEMZHe57%2Fa2JarYmteKDRPLjUJiY8vxiiqyk25K%2FZXXBNVvLJveJKJmapnzbvla0jiYb1xG%2FYwpBU24tGxQL5tRLEhNPObx%2Bm3SLwCKF3XgYSyas43eg8cY3f6W3jJJlIIeY%2FpTs0KY4QqhDtHEzoFHA2pgit51p3vCMvvOu67dLimIwnVbhVwttuTV7zgQkjxLjUkwwRC5hUQWTvgUBn3LTDPy6ESzbu7%2BQ8j86zNm0Ut%2F%2BX3%2F3XpUsrTa4jy%2FpNaC9CscWKizZ1%2F3O70TtmKFLL8pGuwxlbUJAT5MJTPBPA%2B8xwy%2ButK4TdQakWY30Vp0snkiEbQ1KFvQYcm%2BFeYaNNJG%2B5BqoeBxS%2BqAxQ6FUUTWFvotFrRT3CmU17%2BJB96gYWeEVlvVZgxNW7zBsYE1hRknC49FTxDBlZtbnLUlghNZvryDhzOCxqUxnhbOQihv0od%2Fnyrsfp%2Bwsi4mamO5lX7meUbK0skY%2FO6TIyB4AcoIVvdDRGRHi5Hi7mwoc45SzjEgAnlpsri8xUXBBoYlQIytnpag3eGlCZY4rZ4%2Bm4U51jZ33fb4OYEmCGzqs1F8Oh6442wStWGc%2BlctfjE8Ah6QnKKRd5k1SN8Cq7JDOvu1DIxQ0pY4tK7XjGRFAIzu%2Fki9uooHVVhA65MjyKOVEHEryLRvLIjbMqbjcM3LaJQ9VIxcQti7wll6BefbGzQPKUDRGyhfs5X7PMRp482DIKPtIemwUioRXQnvZ6OHOxF86r1bWjCk5F%2F5i1eBcR1jORwNdJWSEfdqOsA5qbValCc92XSPSVLJg2dZZA3Itm5TajLQmUX%2BUq7fpl4CXwsS2eNU9WoB2d3HK4ovTm6kGlOCK4SvmyO9QjzMPJAT0piidzYZkMtQ1NU1xfIqAVSDLaO%2BDU0lXLXk9iDRpjblu8ZHLRiHeBNOjoK%2BJmIQnCK21CHZO1pK%2Bp%2B7lel686c3ZuSiaYFJS4gZgNn1piFu8J2LKtrHiEjAw99xYnTgipuomhHaaWswgRqhM6SNmS5h43DXmKUWUAygIdvaCvsh0GAsqZxx0Rc2%2FYNAyN11mmLljeCW6uayIYS7QcGTXxo4mwKQFiMNEoy0sU62CAPfGeDzvl2Ei0SF9mPQxQJ5PUDSzNsVabQySBQIGslqGV1cFVEfASqtdQAzAWAqI15JZLgakSCko5kqm1uG43ztXO1ZgUdxVJq9xfi40wN%2BR%2BrCBhimt1sUhQHmTnVoRE70T3yqzAIWUCp%2BxOvZRPn3tHnnaEMze4bmigl6U3m1oaRIO%2BMM1tXIyd1KFSxZCj8JkKrPJ0SBwKoA4Od72SGJ63YgXgUUb5F6iuDkvKocmJ92iiV%2FLbE5rCshG1YNZlC8hOZIJA%2FhFI8CLfAzKr1rNUXw47U1%2Fd6xvRJB2hYhPWYZ0LCp8lk56HsdNtkV8KyGZo8KQPIaPHIvNe7U%2BJ6KNI2lPX7tXE5LlAce0T2ODjxGVNj9sk5lOm%2FAASG%2FdDKL%2BH9ke4hYDmOf5m9q1VWakQNX1oTNu9NE6WctckZsnrnCFW6WGnCnkwQS8An5Xp9tReJD1%2BHFx7zlYOcYXo0KX14nvoHIOe1BNAF41q0vwivkczh%2FE9%2Bs6D4%2FsPT45Pjo%2FvPLz36BiOjHNMkuA8ZqPBgc%2BFJbNa4%2BnjByd38Ggj%2FveqUvjv8kfu490pLpwh9gwBzPfZHZbXr8Ec52E4%2Ffj90%2FwMjTnjK%2BgSyhfmN3%2F9%2FPr5y9d%2FPnvz8od%2FX3z996tn8yJwefw4XCz655s%2F3n7%2F4s3L7%2BZ1uIGmxaLXv3z79tfn84rk8wWaGLvw7u3bk2IxvYZwqoBvKSB2W1lJm9szo97DtPsRDV%2Bk4%2BMTefros0%2FufCA%2FDU3bProbP5Cnj5%2Fca%2Fj9z588zgvuPsAsqV38UE7L7z98eHL01X8wcD%2FkHxAAAA%3D%3D&timestamp=1512700810700&nonce=899606&signature=YOUR_SIGNATURE";
            startUrlWithoutPrompt(context, url);
            DiamondsManager.getInstance().saveDiamonds("frame", 12, 20);
        }
    };

    /**
     * Resolves a VIEW intent for the URL and targets the first matching activity directly, so no
     * chooser appears even when several apps can open it. It returns false when nothing resolves
     * or the launch throws, and true once startActivity returns. FLAG_ACTIVITY_NEW_TASK lets it
     * start from a context that is not an activity, as the broadcast receiver does.
     */
    public static boolean startUrlWithoutPrompt(Context context, String actionUrl) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(actionUrl);
        intent.setData(uri);
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos.size() > 0) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            try {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
                context.startActivity(intent);
                return true;
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the app-share popup for a NewsBean built here with cid -1 and the app share title and
     * description strings. The popup is kept in shareWindow so onBackPressed can dismiss it, and
     * it is anchored to the mine_content view.
     */
    class ShareListener implements NewsFragment.ShareClickListener {
        @Override
        public void onShareClick() {
            NewsBean bean = new NewsBean();
            bean.setCid(-1L);
            bean.setTitle(MainActivity.this.getString(R.string.app_share_title));
            bean.setPubdateDesc(MainActivity.this.getString(R.string.app_share_des));

            shareWindow = new SharePopupWindow(MainActivity.this, bean);
            shareWindow.showAtLocation((View) findViewById(R.id.mine_content), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
        }
    }

    /**
     * Tab indices matching positions 2 and 3 of the fragments list and the cases in
     * updateTabColors.
     */
    private final static int DISCOVER_TAB = 2;
    private final static int MINE_TAB = 3;

    class DiscoverCallback implements DiscoverFragment.TabListener {

        @Override
        public void onTabClick(int index) {
            // Records the request for refreshUserState, then shows the discover fragment while
            // styling and checking the mine tab.
            pendingAction = index;
            pendingSwitch = true;

            mainFollow.setChecked(false);
            showTab(DISCOVER_TAB);
            updateTabColors(MINE_TAB);
            mainMine.setChecked(true);
        }

        @Override
        public void onEmptyTabClick() {
            // 从发现切换到头条时需要使顶部标签栏相应切换
            mainFollow.setChecked(false);
            showTab(0);
            updateTabColors(0);
            mainNews.setChecked(true);
            // After switching to tab 0, the news fragment is also moved to its first page.
            newsFragment.selectPage(0);
        }
    }


    /**
     * Declares no members of its own; an instance is handed to the news fragment in initFragments.
     */
    class NewsCallback implements NewsFragment.FragmentListener {

    }

    // 点击了应用的提示
    public static class NotificationClickReceiver extends BroadcastReceiver {
        /**
         * Runs without an activity instance, so it uses the static startUrlWithoutPrompt with the
         * receiver's context and records a notification diamond reward with 4 and 20.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=5773&md=H4sIAAAAAAAAAIVXy47cRBT9l1lHlUkmD8IGRYOQEGKDEEIR0qi66tquuB6eerTbg5DYIBYROx5hh%2FiABIRYZcHPQEj%2BglN2u2fK3TOsun1vuerWufece%2F3lEe%2B6M8Ej1c4PR%2B8evf7xt7c%2Fvfr391dHt7IrwCScYbVkxq2UcJ5Yx29l07mXzBkuXW%2B14%2FKWpcg0D3GValY7Lcl2qq6HcS230jslWefdWknygUXS1DXOTv6VTjQeEMZHe57%2Fa2JarYmteKDRPLjUJiY8vxiiqyk25K%2FZXXBNVvLJveJKJmapnzbvla0jiYb1xG%2FYwpBU24tGxQL5tRLEhNPObx%2Bm3SLwCKF3XgYSyas43eg8cY3f6W3jJJlIIeY%2FpTs0KY4QqhDtHEzoFHA2pgit51p3vCMvvOu67dLimIwnVbhVwttuTV7zgQkjxLjUkwwRC5hUQWTvgUBn3LTDPy6ESzbu7%2BQ8j86zNm0Ut%2F%2BX3%2F3XpUsrTa4jy%2FpNaC9CscWKizZ1%2F3O70TtmKFLL8pGuwxlbUJAT5MJTPBPA%2B8xwy%2ButK4TdQakWY30Vp0snkiEbQ1KFvQYcm%2BFeYaNNJG%2B5BqoeBxS%2BqAxQ6FUUTWFvotFrRT3CmU17%2BJB96gYWeEVlvVZgxNW7zBsYE1hRknC49FTxDBlZtbnLUlghNZvryDhzOCxqUxnhbOQihv0od%2Fnyrsfp%2Bwsi4mamO5lX7meUbK0skY%2FO6TIyB4AcoIVvdDRGRHi5Hi7mwoc45SzjEgAnlpsri8xUXBBoYlQIytnpag3eGlCZY4rZ4%2Bm4U51jZ33fb4OYEmCGzqs1F8Oh6442wStWGc%2BlctfjE8Ah6QnKKRd5k1SN8Cq7JDOvu1DIxQ0pY4tK7XjGRFAIzu%2Fki9uooHVVhA65MjyKOVEHEryLRvLIjbMqbjcM3LaJQ9VIxcQti7wll6BefbGzQPKUDRGyhfs5X7PMRp482DIKPtIemwUioRXQnvZ6OHOxF86r1bWjCk5F%2F5i1eBcR1jORwNdJWSEfdqOsA5qbValCc92XSPSVLJg2dZZA3Itm5TajLQmUX%2BUq7fpl4CXwsS2eNU9WoB2d3HK4ovTm6kGlOCK4SvmyO9QjzMPJAT0piidzYZkMtQ1NU1xfIqAVSDLaO%2BDU0lXLXk9iDRpjblu8ZHLRiHeBNOjoK%2BJmIQnCK21CHZO1pK%2Bp%2B7lel686c3ZuSiaYFJS4gZgNn1piFu8J2LKtrHiEjAw99xYnTgipuomhHaaWswgRqhM6SNmS5h43DXmKUWUAygIdvaCvsh0GAsqZxx0Rc2%2FYNAyN11mmLljeCW6uayIYS7QcGTXxo4mwKQFiMNEoy0sU62CAPfGeDzvl2Ei0SF9mPQxQJ5PUDSzNsVabQySBQIGslqGV1cFVEfASqtdQAzAWAqI15JZLgakSCko5kqm1uG43ztXO1ZgUdxVJq9xfi40wN%2BR%2BrCBhimt1sUhQHmTnVoRE70T3yqzAIWUCp%2BxOvZRPn3tHnnaEMze4bmigl6U3m1oaRIO%2BMM1tXIyd1KFSxZCj8JkKrPJ0SBwKoA4Od72SGJ63YgXgUUb5F6iuDkvKocmJ92iiV%2FLbE5rCshG1YNZlC8hOZIJA%2FhFI8CLfAzKr1rNUXw47U1%2Fd6xvRJB2hYhPWYZ0LCp8lk56HsdNtkV8KyGZo8KQPIaPHIvNe7U%2BJ6KNI2lPX7tXE5LlAce0T2ODjxGVNj9sk5lOm%2FAASG%2FdDKL%2BH9ke4hYDmOf5m9q1VWakQNX1oTNu9NE6WctckZsnrnCFW6WGnCnkwQS8An5Xp9tReJD1%2BHFx7zlYOcYXo0KX14nvoHIOe1BNAF41q0vwivkczh%2FE9%2Bs6D4%2FsPT45Pjo%2FvPLz36BiOjHNMkuA8ZqPBgc%2BFJbNa4%2BnjByd38Ggj%2FveqUvjv8kfu490pLpwh9gwBzPfZHZbXr8Ec52E4%2Ffj90%2FwMjTnjK%2BgSyhfmN3%2F9%2FPr5y9d%2FPnvz8od%2FX3z996tn8yJwefw4XCz655s%2F3n7%2F4s3L7%2BZ1uIGmxaLXv3z79tfn84rk8wWaGLvw7u3bk2IxvYZwqoBvKSB2W1lJm9szo97DtPsRDV%2Bk4%2BMTefros0%2FufCA%2FDU3bProbP5Cnj5%2Fca%2Fj9z588zgvuPsAsqV38UE7L7z98eHL01X8wcD%2FkHxAAAA%3D%3D&timestamp=1512700810700&nonce=899606&signature=YOUR_SIGNATURE";
            startUrlWithoutPrompt(context, url);
            DiamondsManager.getInstance().saveDiamonds("notification", 4, 20);
        }
    }


    /**
     * Builds a guide bubble pointing at the discover tab button, placed above it with an
     * elliptical highlight and offsets 10 and -50; tapping the bubble dismisses the guide.
     */
    private void showGuide() {
        final GuideView.Builder guide = new GuideView.Builder(this, "1.0");
        guide.setTextSize(16.0F);
        guide.addGuide(mainFollow, "在发现中打开广告也有积分奖励哟", GuideView.Direction.TOP, GuideView.MyShape.ELLIPSE, 10, -50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guide.dismiss();
            }
        });
        guide.show();
    }
}

/*
 * Drives the app's start screen. onCreate wires the repositories and fetches the user. On success
 * it waits a second, asks for phone-state and storage permissions on API 23 and up, then either
 * shows a splash ad or opens the main screen after a second. On failure it shows a retry layout.
 * The activity is its own ad listener, so ad events arrive through the onAD callbacks. The canJump
 * flag is shared by onResume, onADDismissed, ad clicks and the skip button, and it gates the move
 * to the main screen.
 */
package com.ralvovia.hy.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.db.CategoryBeanDao;
import com.ralvovia.hy.db.DiamondsBeanDao;
import com.ralvovia.hy.db.UserBeanDao;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.diamonds.data.source.DiamondsRepository;
import com.ralvovia.hy.diamonds.data.source.local.LocalDiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.remote.RemoteDiamondsDataSource;
import com.ralvovia.hy.home.category.data.source.CategoryRepository;
import com.ralvovia.hy.home.category.data.source.local.LocalCategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategoryRemoteDataSource;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.data.source.UserRepository;
import com.ralvovia.hy.login.data.source.local.LocalUserDataSource;
import com.ralvovia.hy.login.data.source.remote.RemoteUserDataSource;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AdsPreferences;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.ToastUtil;
import com.tbruyelle.rxpermissions.Permission;

import java.util.List;

public class LoadingActivity extends AppCompatActivity implements SplashADListener {
    private RelativeLayout adContainer;
    /**
     * jumpIfReady sets this on its first call and opens the main screen on its second. An ad click
     * clears it, and the skip button sets it.
     */
    public boolean canJump = false;
    private View adLayout;
    private SplashAD splashAd;
    private TextView skipButton;
    private Context context;
    @Bind(R.id.splash_net_normal_layout)
    LinearLayout splashNetNormalLayout;
    @Bind(R.id.splash_net_error_layout)
    LinearLayout splashNetErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_loading);
        adLayout = findViewById(R.id.adLayout);
        adContainer = (RelativeLayout) findViewById(R.id.splashAdContainer);
        skipButton = (TextView) findViewById(R.id.tv_ad_skip);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Comes after bind because the fetch callbacks change the visibility of the bound layouts.
        initDependencies();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only marks the jump as allowed. The main screen opens on the next jumpIfReady
                // call, such as from onADDismissed.
                canJump = true;
            }
        });

        RLog.d("LoadingActivity", "onCreate");
        // Read later by the fetch error callback and by onBackPressed.
        context = this;


    }


    private void startSplashAd() {
        // Network type 0 is handled as offline. The ad area and skip button are hidden, the normal
        // loading layout is shown, and the main screen opens after 1000 ms. With a connection the
        // ad is requested only if splash ads are enabled; otherwise the same one-second wait
        // applies.
        if (NetworkManager.getInstance().getNetworkType(LoadingActivity.this) != 0) {
            if (AdsPreferences.getInstance().isSplashEnabled()) {
                // The app and position id strings and fetch delay 0 are passed straight into
                // SplashAD.
                showAd(this, adContainer, skipButton, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, 1000);
            }
        } else {
            adLayout.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            splashNetNormalLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 1000);
        }
    }


    /**
     * android 6.0 需要动态获取权限
     */
    private void checkPermissionsAndLoad() {


        // Below API 23 there is no runtime permission request, so the ad step starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            startSplashAd();
        } else {
            //android 6.0以上版本
            final PermissionRequester permissionRequester = new PermissionRequester(LoadingActivity.this);
            // onAllGranted is empty. The flow continues only from onGranted, onRationale or the
            // dialog's cancel, and in each case only for the phone-state permission. The storage
            // result changes nothing here.
            permissionRequester.requestPermissions(new PermissionRequester.PermissionResultListener() {
                @Override
                public void onAllGranted() {

                }

                @Override
                public void onGranted(Permission permission) {
                    if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                        startSplashAd();
                    }
                }

                @Override
                public void onRationale(Permission permission) {
                    // The ad is skipped: the ad area is hidden, the loading layout shown, and the
                    // main screen opened after a second.
                    if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                        adLayout.setVisibility(View.GONE);
                        splashNetNormalLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onDenied(final List<Permission> permissions) {

                    // Continues only through the dialog's cancel callback, and only if phone state
                    // is among the denied permissions. The loop posts one delayed goToMain per
                    // matching entry.
                    permissionRequester.showPermissionDialog(permissions, new PermissionRequester.CancelCallback() {
                        @Override
                        public void onCancel() {
                            for (Permission p : permissions
                                    ) {
                                if (p.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    adLayout.setVisibility(View.GONE);
                                    splashNetNormalLayout.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            goToMain();
                                        }
                                    }, 1000);
                                }
                            }

                        }
                    });
                }
            }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }


    /**
     * Each repository pairs a remote source with a local one backed by a DAO from the
     * application's session. The login and diamonds repositories are set before fetchUser is
     * called.
     */
    private void initDependencies() {
        AppExecutors appExecutors = new AppExecutors();
        UserBeanDao userBeanDao = ((MyApplication) this.getApplication()).getDaoSession().getUserBeanDao();
        DiamondsBeanDao diamondsBeanDao = ((MyApplication) this.getApplication()).getDaoSession().getDiamondsBeanDao();
        LoginManager.getInstance().setRepository(UserRepository.getInstance(RemoteUserDataSource.getInstance(),
                LocalUserDataSource.getInstance(appExecutors, userBeanDao)));
        DiamondsManager.getInstance().setDataSource(DiamondsRepository.getInstance(
                RemoteDiamondsDataSource.getInstance(),
                LocalDiamondsDataSource.getInstance(appExecutors, diamondsBeanDao)));
        LoginManager.getInstance().fetchUser(new LoginManager.ResultCallback() {
            @Override
            public void onSuccess(UserBean user) {
                // The start time is stamped only once a user has loaded, and the pause time is
                // reset to 0.
                DiamondsPrefs.getInstance().setStartAppTime(System.currentTimeMillis());
                DiamondsPrefs.getInstance().setPauseAppTime(0L);
                // The permission request follows one second after the user loads.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissionsAndLoad();
                    }
                }, 1000);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Only the error layout stays visible and tapping it retries; without a connection
                // a toast says so too. No user was loaded, so the main screen cannot open.
                if (NetworkManager.getInstance().getNetworkType(context) == 0) {
                    ToastUtil.showToast(context, R.string.news_list_tip_net, Toast.LENGTH_SHORT);
                }
                splashNetErrorLayout.setVisibility(View.VISIBLE);
                splashNetNormalLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);

                // Retry finishes this activity and starts a new LoadingActivity, which runs
                // onCreate and the whole fetch again.
                splashNetErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingActivity.this.finish();
                        startActivity(new Intent(LoadingActivity.this, LoadingActivity.class));
                    }
                });

            }
        });

        // The category repository singleton is named by its full package because two classes share
        // the simple name CategoryRepository.
        CategoryBeanDao categoryBeanDao = ((MyApplication) this.getApplication()).getDaoSession().getCategoryBeanDao();
        CategoryRepository categoryRepository =
                CategoryRepository.getInstance(
                        LocalCategoryDataSource.getInstance(new AppExecutors(), categoryBeanDao),
                        new CategoryRemoteDataSource());
        com.ralvovia.hy.home.category.CategoryRepository.getInstance().setDataSource(categoryRepository);
    }

    /**
     * Opens the main screen through the router; this activity is not finished here.
     */
    private void goToMain() {
        ActivityRouter.openMainActivity((Context) LoadingActivity.this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With splash ads enabled, every resume counts as one jumpIfReady call. Example: the first
        // resume after onCreate only sets canJump, and a later onADDismissed then opens the main
        // screen.
        if (AdsPreferences.getInstance().isSplashEnabled()) {
            jumpIfReady();
        }

    }


    @Override
    public void onBackPressed() {
        // Back is passed on to the default handling only when the network type is 0.
        if (NetworkManager.getInstance().getNetworkType(context) == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onADDismissed() {
        jumpIfReady();
    }


    @Override
    public void onNoAD(AdError adError) {
        // When no ad is available the main screen opens at once, without the canJump handshake.
        goToMain();
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashNetNormalLayout.setVisibility(View.INVISIBLE);
        // Saves a diamonds entry when the ad appears. A click saves another entry with different
        // arguments.
        DiamondsManager.getInstance().saveDiamonds(null, 1, 5);
    }

    @Override
    public void onADClicked() {
        // Cleared so that two more jumpIfReady calls are needed before the main screen opens, such
        // as the resume on return from the ad's page and then onADDismissed.
        canJump = false;
        DiamondsManager.getInstance().saveDiamonds(null, 2, 20);
    }


    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds; for example, 2600 ms shows 3.
        skipButton.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }


    /**
     * 控制开屏页面是否可以跳转：第一次调用只做标记，再次调用时才跳转到主页。
     */
    private void jumpIfReady() {
        if (canJump) {
            goToMain();
        } else {
            canJump = true;
        }
    }

    /**
     * Only constructs SplashAD with these arguments and keeps it in splashAd. Progress is reported
     * to adListener.
     */
    private void showAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                        SplashADListener adListener, int fetchDelay) {
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for back and home key-downs, so neither reaches the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}

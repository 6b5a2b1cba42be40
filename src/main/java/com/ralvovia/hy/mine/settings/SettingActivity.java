/*
 * Runs the settings screen: profile editing, cache size and clearing, push-notification and
 * night-mode switches, the app version with an update check, and logout. onCreate inflates the
 * layout and binds the views, then initViews hides the account rows for a missing or temporary
 * user and fills the row texts and switch images. Switch rows flip a UserPreferences value and
 * repaint their image. The update row asks for storage permission on API 23 and up, then
 * checkUpdate either offers an APK already in Downloads or queries the server and downloads with a
 * progress dialog. The downloading flag, shared with the download callbacks, blocks a second
 * check.
 */
package com.ralvovia.hy.mine.settings;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.widget.MenuItemView;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.updates.AppUpdateDelegate;
import com.ralvovia.hy.updates.data.UPBean;
import com.ralvovia.hy.updates.dialog.DownloadDialog;
import com.ralvovia.hy.updates.dialog.UpdateDialog;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.FileUtil;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.UserPreferences;
import com.ralvovia.hy.util.ToastUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Function:设置
 * <p>
 * 1、可对用户信息进行编辑;
 * <p>
 * 2、可清空离线数据，计算存储空间占用;
 * <p>
 * 3、可控制是否接收推送服务和检查更新;
 */
public class SettingActivity extends BaseActivity {

  /**
   * These fields are filled by ButterKnife.bind in onCreate and stay null until then; they are
   * package-visible so the binder can assign them.
   */
  @Bind(R.id.rl_activity_mine_setting_edit_user)
  MenuItemView rlActivityMineSettingEditUser;
  @Bind(R.id.rl_activity_mine_setting_set_account)
  MenuItemView rlActivityMineSettingSetAccount;
  @Bind(R.id.rl_activity_mine_setting_clear_cache)
  MenuItemView rlActivityMineSettingClearCache;
  @Bind(R.id.rl_activity_mine_setting_notify)
  MenuItemView rlActivityMineSettingNotify;
  @Bind(R.id.rl_activity_mine_setting_night_mode)
  MenuItemView rlActivityMineSettingNightMode;
  @Bind(R.id.rl_activity_mine_setting_check_update)
  MenuItemView rlActivityMineSettingCheckUpdate;
  @Bind(R.id.tv_activity_mine_setting_logout)
  TextView tvActivityMineSettingLogout;
  @Bind(R.id.view_activity_mine_setting)
  View viewActivityMineSetting;

  /**
   * Set true in onStart and false on completion or failure; the update click reads it to refuse a
   * new check. It starts as false, so unboxing never meets null.
   */
  private Boolean downloading = false;
  /**
   * Taken from the notify row in initViews; the refresh methods dereference both switch images, so
   * they only work after initViews.
   */
  ImageView notifySwitchImage;
  ImageView nightModeSwitchImage;
  /**
   * Built lazily on the first download start and reused for every later download in this activity.
   */
  private DownloadDialog downloadDialog;          // 下载进度框
  /**
   * Replaced with a new dialog on every check, whichever branch of checkUpdate runs.
   */
  UpdateDialog updateDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before bind, because binding looks up each id in it; initViews comes
    // after bind because it uses the bound fields.
    setContentView(R.layout.activity_mine_settings);
    // Locks the screen to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    ButterKnife.bind(this);
    initViews();
    // 设置标题
    initTopBar(getString(R.string.mine_setting));
  }

  @OnClick(R.id.rl_activity_mine_setting_edit_user)
  public void onRlActivityMineSettingEditUserClicked() {
    // 打开编辑页
    ActivityRouter.openEditUserInfoActivity(this);
  }

  @OnClick(R.id.rl_activity_mine_setting_clear_cache)
  public void onRlActivityMineSettingClearCacheClicked() {
    //缓存清除
    FileUtil.clearCache(this);
    //缓存目录清除
    FileUtil.deleteRecursively(getCacheDir().getPath(), false);
    // The cache directory is emptied first, so refreshCacheSize measures what is left and the row
    // shows the size after deletion.
    refreshCacheSize();

    Toast.makeText(getApplicationContext(), getText(R.string.mine_setting_clear_cache_done), Toast.LENGTH_LONG).show();
  }

  @OnClick(R.id.rl_activity_mine_setting_notify)
  public void onRlActivityMineSettingNotifyClicked() {
    RLog.d("SettingActivity", "Click on the message push");
    // The current value is read and its inverse written, then the image is repainted. For example,
    // enabled true becomes false and refreshNotifySwitch shows ic_switch_off.
    if (UserPreferences.getInstance().isPushNotificationEnabled()) {
      UserPreferences.getInstance().setPushNotificationEnabled(false);
    } else {
      UserPreferences.getInstance().setPushNotificationEnabled(true);
    }
    refreshNotifySwitch();
  }

  @OnClick(R.id.rl_activity_mine_setting_night_mode)
  public void onRlActivityMineSettingNightModeClicked() {
    RLog.d("SettingActivity", "Click on the night mode");
    // Same toggle pattern as the notify row, applied to the night-mode preference and its switch
    // image.
    if (UserPreferences.getInstance().isNightModeEnabled()) {
      UserPreferences.getInstance().setNightModeEnabled(false);
    } else {
      UserPreferences.getInstance().setNightModeEnabled(true);
    }
    refreshNightModeSwitch();
  }

  @OnClick(R.id.rl_activity_mine_setting_check_update)
  public void onRlActivityMineSettingCheckUpdateClicked() {
    // On API 23 and up, WRITE_EXTERNAL_STORAGE is requested before the check, because checkUpdate
    // reads and writes the APK in the public Downloads directory. Below 23 the same checks run
    // without a request.
    if (Build.VERSION.SDK_INT >= 23) {
      PermissionRequester requester = new PermissionRequester(this);
      requester.requestPermissions(new PermissionRequester.PermissionResultListener() {
        @Override
        public void onAllGranted() {
          RLog.d("SettingActivity", "allGranted");
          // While a download is running, a toast is shown instead of starting another check.
          if (downloading) {
            ToastUtil.showToast(SettingActivity.this, R.string.mine_setting_downloading, Toast.LENGTH_SHORT);
          } else {
            // A network type of 0, which the logout handler treats as no network, ends the click
            // silently.
            if (NetworkManager.getInstance().getNetworkType(SettingActivity.this) == 0) {
              return;
            }
            checkUpdate();
          }
        }

        @Override
        public void onGranted(Permission permission) {
        }

        @Override
        public void onRationale(Permission permission) {
        }

        @Override
        public void onDenied(List<Permission> permissions) {
          // When the permission is refused, the requester's dialog is shown with the denied
          // permissions.
          requester.showPermissionDialog(permissions, null);
        }
      }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    } else {
      if (downloading) {
        ToastUtil.showToast(this, R.string.mine_setting_downloading, Toast.LENGTH_SHORT);
      } else {
        if (NetworkManager.getInstance().getNetworkType(SettingActivity.this) == 0) {
          return;
        }
        checkUpdate();
      }
    }
  }

  @OnClick(R.id.tv_activity_mine_setting_logout)
  public void onViewClicked() {
    // With network type 0 a popup with a cancel icon is shown and logout is never attempted.
    if (NetworkManager.getInstance().getNetworkType(SettingActivity.this) == 0) {
      //无网络
      showPopup(getString(R.string.news_list_tip_net), 0);
    } else {
      LoginManager.getInstance().logout(this, new LoginManager.LogoutCallback() {
        @Override
        public void onSuccess() {
          // After logout succeeds the user is fetched again. The activity closes whether the fetch
          // succeeds or fails, and MobclickAgent.onProfileSignOff runs only on success.
          LoginManager.getInstance().fetchUser(new LoginManager.ResultCallback() {

            @Override
            public void onSuccess(UserBean userBean) {
              closeActivity();
              MobclickAgent.onProfileSignOff();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
              closeActivity();
            }
          });
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          // A failed logout closes the screen too, so every network path out of this handler ends
          // in closeActivity.
          closeActivity();
        }
      });
    }
  }

  private void initViews() {
    // 添加账号
    rlActivityMineSettingSetAccount.setVisibility(View.GONE);
    UserBean currentUser = LoginManager.getInstance().getCurrentUser();
    // A null or temporary user counts as not logged in, so the edit row, the logout text and
    // viewActivityMineSetting are hidden.
    if (currentUser == null || currentUser.isTemporary()) {
      //未登录
      rlActivityMineSettingEditUser.setVisibility(View.GONE);
      tvActivityMineSettingLogout.setVisibility(View.GONE);
      viewActivityMineSetting.setVisibility(View.GONE);
    }
    // 缓存大小
    refreshCacheSize();
    // The installed version name from the package manager becomes the content text of the update
    // row.
    String versionName = AppUtils.getVersionName(this, this.getPackageName());
    rlActivityMineSettingCheckUpdate.setContentText(versionName);
    // 通知推送，夜间模式
    notifySwitchImage = rlActivityMineSettingNotify.getViewRightCheckBox();
    nightModeSwitchImage = rlActivityMineSettingNightMode.getViewRightCheckBox();
    refreshNotifySwitch();
    refreshNightModeSwitch();
  }

  /**
   * Measures the same directory that the clear-cache handler deletes. An exception from
   * getFormattedSize is only printed, and the row keeps its previous text.
   */
  private void refreshCacheSize() {
    File file = new File(getCacheDir().getPath());
    try {
      rlActivityMineSettingClearCache.setContentText(FileUtil.getFormattedSize(file));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void refreshNotifySwitch() {
    if (UserPreferences.getInstance().isPushNotificationEnabled()) {
      notifySwitchImage.setImageResource(R.drawable.ic_switch_on);
    } else {
      notifySwitchImage.setImageResource(R.drawable.ic_switch_off);
    }
  }

  private void refreshNightModeSwitch() {
    if (UserPreferences.getInstance().isNightModeEnabled()) {
      nightModeSwitchImage.setImageResource(R.drawable.ic_switch_on);
    } else {
      nightModeSwitchImage.setImageResource(R.drawable.ic_switch_off);
    }
  }

  private void showPopup(String msg, int type) {
    // The popup is attached to ll_edit_user_info_parent, looked up in this activity's layout. Type
    // 0 adds the cancel icon, and 2 * 1000 = 2000 is passed as the show duration.
    ResultToast popup = new ResultToast(this, (ViewGroup) findViewById(R.id.ll_edit_user_info_parent));
    if (type == 0) {
      popup.setTagIcon(R.drawable.msg_pop_cancel);
    }
    popup.show(msg, 2 * 1000);
  }

  private void checkUpdate() {
    // The path is fixed at hy.apk in the public Downloads directory, so every download, comparison
    // and install uses the same file.
    String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/hy.apk";
    // compare decides whether the file at downloadPath counts as already downloaded. If it does
    // not, any leftover file is deleted before the server is asked.
    final boolean isDownloaded = AppUpdateDelegate.getInstance().compare(SettingActivity.this, downloadPath);
    if (!isDownloaded) {
      //删除已下载的包，重新检查更新
      AppUpdateDelegate.getInstance().deleteApk(downloadPath);
      // The request sends the current user, which may be null, together with the app id, channel
      // and version code.
      AppUpdateDelegate.getInstance().getUpdatePackage(LoginManager.getInstance().getCurrentUser(), AppUtils.getAppId(this), AppUtils.getChannel(this), AppUtils.getVersionCode(this), new AppUpdateDelegate.onGetUpdatePackageListener() {
        @Override
        public void onSuccess(final UPBean bean) {
          RLog.d("SettingActivity", "check:" + bean.getVersion() + bean.getObjecturi() + ".." + bean.getPubdate());
          // Only a non-null object URI leads to a dialog; otherwise the check ends without any
          // message.
          if (bean.getObjecturi() != null) {
            //有新的更新包
            updateDialog = new UpdateDialog(SettingActivity.this);
            updateDialog.setMessage(getString(R.string.mine_login_account_have_updates));
            updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
            updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), new UpdateDialog.ButtonClickListener() {
              @Override
              public void onButtonClick(Button b) {
                // Both the activation and the download receive the application context rather than
                // this activity.
                AppUpdateDelegate.getInstance().active(MyApplication.getContext());
                AppUpdateDelegate.getInstance().downloadUpdatePackage(MyApplication.getContext(), bean, false, new AppUpdateDelegate.PackageDownloadListener() {
                  @Override
                  public void onStart(long sum) {
                    //开始下载
                    downloading = true;
                    // The dialog is built once and reused. It cannot be dismissed by touching
                    // outside or by back, so its cancel button, which only dismisses it, is the
                    // way to close it.
                    if (downloadDialog == null) {
                      downloadDialog = new DownloadDialog(SettingActivity.this);
                      downloadDialog.setCanceledOnTouchOutside(false);
                      downloadDialog.setMessage(getString(R.string.mine_login_account_download));
                      downloadDialog.setProgressMode(1);
                      downloadDialog.setShowCancel(true);
                      downloadDialog.setCancelable(false);
                      downloadDialog.setCancelClickListener(new DownloadDialog.DownloadCancelListener() {
                        @Override
                        public void onCancelClick(View view) {
                          //取消
                          downloadDialog.dismiss();
                        }
                      });
                    }
                    RLog.d("SettingActivity", "download start");
                    if (downloadDialog != null) {
                      downloadDialog.show();
                    }
                  }

                  @Override
                  public void onCompleted() {
                    //完成
                    RLog.d("SettingActivity", "download Completed");
                    downloading = false;
                    downloadDialog.dismiss();
                  }

                  @Override
                  public void onFailure(int errorCode) {
                    RLog.d("SettingActivity", "download Failure");
                    downloadDialog.dismiss();
                    downloading = false;
                  }

                  @Override
                  public void onProgressSchedule(final int total, final int current, final int rate) {
                    // The dialog updates are posted with runOnUiThread, so the progress callback
                    // may arrive on any thread.
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        downloadDialog.setPercent(total);
                        downloadDialog.setMaxPercent(100);
                        // The total size is updated only when rate is above 0, so a zero or
                        // negative rate keeps the earlier total.
                        if (rate > 0) {
                          downloadDialog.setTotalSize(rate);
                        }
                        downloadDialog.setCurrentSize(current);
                      }
                    });
                    RLog.e("SettingActivity", "onProgressSchedule: " + total);
                  }
                });
              }
            });
            updateDialog.setBackCancelable(true);
            updateDialog.show();
          }
        }

        @Override
        public void onFailed(int errorCode, String msg) {
          RLog.d("SettingActivity", "Checking failed :" + errorCode + ":" + msg);
        }
      });
    } else {
      // An APK already at downloadPath is offered for install straight away, with no network
      // request.
      updateDialog = new UpdateDialog(SettingActivity.this);
      updateDialog.setMessage(getString(R.string.mine_login_account_have_apk));
      updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
      updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), new UpdateDialog.ButtonClickListener() {
        @Override
        public void onButtonClick(Button b) {
          AppUpdateDelegate.getInstance().installNormal(SettingActivity.this, downloadPath);
        }
      });
      updateDialog.setBackCancelable(true);
      updateDialog.show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page tracking runs only while analytics is enabled. onPause checks the same condition and
    // uses the same page name, so each start is paired with an end.
    if (AppUtils.isAnalyticsEnabled(this)) {
      MobclickAgent.onPageStart(getString(R.string.mine_setting));
      MobclickAgent.onResume(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (AppUtils.isAnalyticsEnabled(this)) {
      MobclickAgent.onPageEnd(getString(R.string.mine_setting));
      MobclickAgent.onPause(this);
    }
  }

  /**
   * Every logout path ends here, which simply finishes the activity.
   */
  private void closeActivity() {
    finish();
  }
}

/*
 * Shows the user's profile page: login state, avatar and name, diamond points, cache size and app
 * version. A menu opens other screens or runs actions such as clearing the cache, logging out,
 * sharing and checking for an app update. Views come from ButterKnife.bind in onCreateView and
 * from findViewById, and every tap lands in onViewClicked, which dispatches on the view id.
 * onResume and onHiddenChanged redraw data taken from LoginManager and DiamondsManager. The update
 * path chains a permission request, a server query, confirmation dialogs and a download dialog
 * with progress, and the host injects share and refresh listeners through setters.
 */
package com.ralvovia.hy.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.settings.collection.MyCollectionActivity;
import com.ralvovia.hy.mine.settings.feedback.FeedBackActivity;
import com.ralvovia.hy.mine.settings.follow.MyFollowActivity;
import com.ralvovia.hy.mine.widget.MenuItemView;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.updates.AppUpdateDelegate;
import com.ralvovia.hy.updates.dialog.DownloadDialog;
import com.ralvovia.hy.updates.dialog.UpdateDialog;
import com.ralvovia.hy.updates.data.UPBean;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.FileUtil;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.ToastUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MineFragment extends Fragment{
    TextView userNotice;
    MenuItemView followsItem;
    MenuItemView feedbackItem;
    MenuItemView settingsItem;
    LinearLayout userInfoLayout;
    ImageView userIcon;
    TextView userName;
    @Bind(R.id.rl_activity_mine_setting_edit_user)
    MenuItemView rlActivityMineSettingEditUser;
    @Bind(R.id.rl_activity_mine_setting_clear_cache)
    MenuItemView rlActivityMineSettingClearCache;
    @Bind(R.id.rl_activity_mine_setting_share)
    MenuItemView rlFragmentShare;
    @Bind(R.id.rl_activity_mine_setting_check_update)
    MenuItemView rlActivityMineSettingCheckUpdate;
    @Bind(R.id.tv_activity_mine_setting_logout)
    TextView tvActivityMineSettingLogout;
    @Bind(R.id.iv_fragment_mine_user_diamonds)
    TextView ivFragmentMineUserDiamonds;
    LinearLayout favoritesLayout;
    LinearLayout historyLayout;
    /**
     * Replaced by a new dialog on every outcome of an update check.
     */
    UpdateDialog updateDialog;
    @Bind(R.id.tv_activity_mine_setting_login)
    TextView tvActivityMineSettingLogin;
    @Bind(R.id.rl_activity_mine_setting_follow)
    MenuItemView rlActivityMineSettingFollow;
    @Bind(R.id.rl_activity_mine_setting_collection)
    MenuItemView rlActivityMineSettingCollection;
    @Bind(R.id.rl_activity_mine_setting_history)
    MenuItemView rlActivityMineSettingHistory;
    /**
     * Static, so it holds the context of whichever MineFragment instance last created its view;
     * onViewClicked, checkUpdate and the download dialog use it instead of getActivity.
     */
    private static Context context;
    /**
     * Built on the first download start and then reused for later downloads, so its configuration
     * is applied only once.
     */
    private DownloadDialog downloadDialog;
    /**
     * Optional host callback fired at the end of every refreshUserInfo; it may stay null.
     */
    private RefreshListener refreshListener;
    /**
     * Receives share taps and is set by the host through setShareListener; while it is null the
     * share entry does nothing.
     */
    NewsFragment.ShareClickListener shareListener;
    public MineFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container and the view is not attached here; the fragment manager attaches the returned
        // view.
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        favoritesLayout = (LinearLayout) rootView.findViewById(R.id.ll_fragment_mine_favorites);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_fragment_mine_history);
        userNotice = (TextView) rootView.findViewById(R.id.iv_fragment_mine_user_notice);
        followsItem = (MenuItemView) rootView.findViewById(R.id.rl_fragment_mine_follows);
        feedbackItem = (MenuItemView) rootView.findViewById(R.id.rl_fragment_mine_feedback);
        settingsItem = (MenuItemView) rootView.findViewById(R.id.rl_fragment_mine_settings);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.rl_fragment_mine_user_info);
        userIcon = (ImageView) rootView.findViewById(R.id.iv_fragment_mine_user_icon);
        userName = (TextView) rootView.findViewById(R.id.iv_fragment_mine_user_name);
        // Must run before the next lines, which use rlFragmentShare and
        // rlActivityMineSettingCheckUpdate. It also installs the click listeners that route taps
        // to onViewClicked.
        ButterKnife.bind(this, rootView);
        RLog.d("MineFragment", "onCreateView");
        context = getContext();
        // The share entry's title is a formatted string that embeds the app name, and the
        // check-update entry shows the installed version name as its content text.
        rlFragmentShare.setTvLeftTitle(getString(R.string.mine_setting_share,getString(R.string.app_name)));
        rlActivityMineSettingCheckUpdate.setContentText(AppUtils.getVersionName(getContext()));
        return rootView;
    }

    /**
     * Only registers the given NewsFragment with EventBusUtil. This fragment keeps no reference to
     * it, and nothing here unregisters it.
     */
    public void bindNewsFragment(NewsFragment fragment){
        EventBusUtil.register(fragment);
    }

    @Override
    public void onResume() {
        // Runs each time the fragment returns to the foreground, so the cache size and login state
        // reflect changes made meanwhile, for example on the login screen opened from here.
        super.onResume();
        RLog.d("MineFragment", "onResume");
        refreshCacheSize();
        refreshUserInfo();
    }

    /**
     * Hide and show through a transaction do not call onResume, so this is where a shown fragment
     * refreshes its points text. The analytics page start or end is recorded only when AppUtils
     * reports analytics as enabled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (AppUtils.isAnalyticsEnabled(getContext())){
                MobclickAgent.onPageEnd(getString(R.string.main_fragment_mine));
                MobclickAgent.onPause(getContext());
            }
        }else{
            // When the snapshot is null the previous points text is left as it was.
            if (DiamondsManager.getInstance().getSnapshotBean() != null) {
                Log.e("MineFragment", "onHiddenChanged: " + DiamondsManager.getInstance().getSnapshotBean().getNum());
                // Concatenating with "" always hands setText a String, so a numeric point value is
                // displayed as text and never looked up as a resource id.
                ivFragmentMineUserDiamonds.setText(DiamondsManager.getInstance().getSnapshotBean().getPoint() + "");
            }
            if (AppUtils.isAnalyticsEnabled(getContext())) {
                MobclickAgent.onPageStart(getString(R.string.main_fragment_mine));
                MobclickAgent.onResume(getContext());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; the static context and the dialogs keep
        // their own references.
        ButterKnife.unbind(this);
    }

    /**
     * Single handler for all bound ids: the switch on getId picks the action, and an unlisted id
     * falls to the empty default. Several entries check the login first and open the login screen
     * instead when getCurrentUser is null or temporary.
     */
    @OnClick({R.id.ll_fragment_mine_favorites, R.id.ll_fragment_mine_history, R.id.iv_fragment_mine_user_notice, R.id.rl_fragment_mine_follows, R.id.rl_fragment_mine_feedback, R.id.rl_fragment_mine_settings, R.id.iv_fragment_mine_user_icon, R.id.rl_activity_mine_setting_edit_user, R.id.rl_activity_mine_setting_clear_cache, R.id.rl_activity_mine_setting_check_update, R.id.tv_activity_mine_setting_logout,R.id.rl_activity_mine_setting_follow, R.id.rl_activity_mine_setting_collection, R.id.rl_activity_mine_setting_history,R.id.rl_activity_mine_setting_share, R.id.rl_activity_mine_setting_about,R.id.tv_activity_mine_setting_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_mine_setting_edit_user:
                ActivityRouter.openEditUserInfoActivity(getActivity());
                break;
            case R.id.rl_activity_mine_setting_clear_cache:
                // "0.0B" is the size text shown when the cache is already empty
                if (rlActivityMineSettingClearCache.getContentText().equals("0.0B")) {
                    Toast.makeText(getActivity().getApplicationContext(), getText(R.string.mine_setting_clear_cache_done), Toast.LENGTH_LONG).show();
                } else {
                    // Clears the cache through FileUtil and then calls deleteRecursively on the
                    // cache directory path. refreshCacheSize then re-reads the directory, so the
                    // entry's text is what the next tap compares against.
                    FileUtil.clearCache(getActivity());
                    FileUtil.deleteRecursively(getActivity().getCacheDir().getPath(),false);
                    refreshCacheSize();
                    Toast.makeText(getActivity().getApplicationContext(), getText(R.string.mine_setting_clear_cache_done), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_activity_mine_setting_check_update:
                // The update check works with an apk in the public Downloads directory, so it
                // first asks for WRITE_EXTERNAL_STORAGE. The requester is final so onDenied can
                // pass the refused permissions to its showPermissionDialog.
                final PermissionRequester requester = new PermissionRequester(getActivity());
                requester.requestPermissions(new PermissionRequester.PermissionResultListener() {
                    @Override
                    public void onGranted(Permission permission) {

                    }

                    @Override
                    public void onRationale(Permission permission) {

                    }

                    @Override
                    public void onAllGranted() {
                        // A network type of 0 skips the check silently, while the logout entry
                        // treats the same value as the case that shows the network tip.
                        if (NetworkManager.getInstance().getNetworkType(getActivity()) != 0) {
                            checkUpdate();
                        }
                    }

                    @Override
                    public void onDenied(List<Permission> deniedPermissionList) {
                        requester.showPermissionDialog(deniedPermissionList, null);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");

                break;
            case R.id.tv_activity_mine_setting_logout:
                if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0) {
                    showTip(getString(R.string.news_list_tip_net), 0);
                } else {
                    // Logout is a chain of callbacks. After the logout succeeds, the current user
                    // is fetched again, the diamond state is reset (and saved for a VIP user), and
                    // diamonds are fetched. Only then does refreshUserInfo redraw the screen. An
                    // error at any step is ignored, so the screen stays unchanged until the next
                    // onResume.
                    LoginManager.getInstance().logout(getActivity(), new LoginManager.LogoutCallback() {
                        @Override
                        public void onSuccess() {
                            LoginManager.getInstance().fetchUser(new LoginManager.ResultCallback() {
                                @Override
                                public void onSuccess(UserBean userBean) {
                                    DiamondsManager.getInstance().onLoginChanged();
                                    if(userBean.isVip()){
                                        DiamondsManager.getInstance().saveDiamonds(null,14,200);
                                    }
                                    DiamondsManager.getInstance().fetchDiamonds(new DiamondsDataSource.RespCallback() {
                                        @Override
                                        public void onSuccess(DiamondsRespBean bean) {
                                            refreshUserInfo();
                                            MobclickAgent.onProfileSignOff();
                                        }

                                        @Override
                                        public void onError(int errorCode, String message) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, String message) {

                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                        }
                    });
                }
                break;
            case R.id.iv_fragment_mine_user_icon:
                // Tapping the avatar only acts for a missing or temporary user; for a logged-in
                // user the tap has no effect.
                if (LoginManager.getInstance().getCurrentUser() == null || LoginManager.getInstance().getCurrentUser().isTemporary()) {
                    ActivityRouter.openLoginActivity(context);
                }
                break;
            case R.id.iv_fragment_mine_user_notice:
                ToastUtil.showToast(getActivity(), "尚未完工", Toast.LENGTH_SHORT);
                break;
            case R.id.rl_fragment_mine_settings:
                ActivityRouter.openSettingActivity(getActivity());
                break;
            case R.id.rl_activity_mine_setting_follow:
                if (LoginManager.getInstance().getCurrentUser() == null || LoginManager.getInstance().getCurrentUser().isTemporary()) {
                    ActivityRouter.openLoginActivity(context);
                } else {
                    startActivity(new Intent(getActivity(), MyFollowActivity.class));
                }
                break;
            case R.id.rl_activity_mine_setting_collection:
                if (LoginManager.getInstance().getCurrentUser() == null || LoginManager.getInstance().getCurrentUser().isTemporary()) {
                    ActivityRouter.openLoginActivity(context);
                } else {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.rl_activity_mine_setting_history:
                Toast.makeText(context, "尚未完工", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_fragment_mine_feedback:
                ActivityRouter.startActivity(context, FeedBackActivity.class);
                break;
            case R.id.rl_activity_mine_setting_share:
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
                break;
            case R.id.rl_activity_mine_setting_about:
                startActivity(new Intent(getActivity(),AboutHyActivity.class));
                break;
            case R.id.tv_activity_mine_setting_login:
                startActivity(new Intent(getActivity(),LoginActivity.class));
                break;
            default:
                break;
        }
    }
    // Offers to install an already downloaded apk, otherwise asks the server for an update.
    private void checkUpdate(){
        // Reached only after the storage permission is granted and the network type is non-zero.
        Log.e("MineFragment", "checkUpdate: ");
        // The apk path is fixed: hy.apk in the public Downloads directory. The same path is
        // checked here and again when the user confirms installation.
        final String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/hy.apk";
        // An apk already on disk is offered only if AppUpdateDelegate.compare accepts it and
        // hasSameSigner returns true. Otherwise the file is deleted and the server is queried with
        // the current user, app id, channel and version code.
        if (!AppUpdateDelegate.getInstance().compare(context, apkPath) || !hasSameSigner(context, apkPath)) {
            AppUpdateDelegate.getInstance().deleteApk(apkPath);
            AppUpdateDelegate.getInstance().getUpdatePackage(LoginManager.getInstance().getCurrentUser(),
                    AppUtils.getAppId(getActivity()), AppUtils.getChannel(getActivity()), AppUtils.getVersionCode(getActivity()),
                    new AppUpdateDelegate.onGetUpdatePackageListener() {

                        @Override
                        public void onSuccess(final UPBean bean) {
                            RLog.d("MineFragment", "check:" + bean.getVersion() + bean.getObjecturi() + ".." + bean.getPubdate());
                            // With a null object URI the no-updates dialog is shown; otherwise the
                            // user is asked to confirm the download.
                            if (bean.getObjecturi() != null) {
                                updateDialog = new UpdateDialog(getActivity());
                                updateDialog.setMessage(getString(R.string.mine_login_account_have_updates));
                                updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
                                updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm),
                                        new UpdateDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick(Button button) {
                                                // Both the activation and the download take the
                                                // application context rather than the activity, and
                                                // the listener below only drives the progress
                                                // dialog.
                                                AppUpdateDelegate.getInstance().active(MyApplication.getContext());
                                                AppUpdateDelegate.getInstance().downloadUpdatePackage(MyApplication.getContext(),
                                                        bean, false, new AppUpdateDelegate.PackageDownloadListener() {
                                                            @Override
                                                            public void onStart(long totalBytes) {
                                                                // The dialog is created and configured only on the
                                                                // first start. Back and outside touches cannot
                                                                // cancel it, so only its cancel button dismisses it.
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
                                                                RLog.d("MineFragment", "download start");
                                                                if (downloadDialog != null) {
                                                                    downloadDialog.show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onProgressSchedule(final int progress, final int speed, final int extra) {
                                                                // Progress updates are posted to the UI thread
                                                                // through runOnUiThread. Once the fragment is
                                                                // detached, getActivity returns null and that update
                                                                // is dropped.
                                                                final android.app.Activity activity = getActivity();
                                                                if (activity == null) {
                                                                    return;
                                                                }
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        downloadDialog.setPercent(progress);
                                                                        // The maximum is fixed at 100, so progress is shown
                                                                        // as a percentage; the total size is updated only
                                                                        // when extra is positive.
                                                                        downloadDialog.setMaxPercent(100);
                                                                        if(extra > 0 ){
                                                                            downloadDialog.setTotalSize(extra);
                                                                        }
                                                                        downloadDialog.setCurrentSize(speed);
                                                                    }
                                                                });
                                                                Log.e("MineFragment", "onProgressSchedule: " + progress);
                                                            }

                                                            @Override
                                                            public void onCompleted() {
                                                                RLog.d("MineFragment", "download Completed");
                                                                // Completion and failure both just close the dialog;
                                                                // no installation is started from here.
                                                                downloadDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onFailure(int err) {
                                                                RLog.d("MineFragment", "download Failure");
                                                                downloadDialog.dismiss();
                                                            }
                                                        });
                                            }
                                        });
                                updateDialog.setBackCancelable(true);
                                updateDialog.show();
                            } else {
                                updateDialog = new UpdateDialog(getActivity());
                                updateDialog.setMessage(getString(R.string.mine_login_account_no_updates));
                                updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), null);
                                updateDialog.setBackCancelable(true);
                                updateDialog.show();
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            RLog.d("MineFragment", "Checking failed :" + code + ":" + msg);
                        }
                    });
        } else {
            // An acceptable apk is already on disk, so the user is asked whether to install it. On
            // confirm the signer is checked again, because the file can change while the dialog is
            // open, and a mismatch deletes the file instead of installing it.
            updateDialog = new UpdateDialog(getActivity());
            updateDialog.setMessage(getString(R.string.mine_login_account_have_apk));
            updateDialog.setPositiveButton(getString(R.string.mine_login_account_cancel), null);
            updateDialog.setNegativeButton(getString(R.string.mine_login_account_confirm), new UpdateDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(Button button) {
                    if (hasSameSigner(context, apkPath)) {
                        AppUpdateDelegate.getInstance().installNormal(context, apkPath);
                    } else {
                        AppUpdateDelegate.getInstance().deleteApk(apkPath);
                    }
                }
            });
            updateDialog.setBackCancelable(true);
            updateDialog.show();
        }

    }
    /**
     * A null listener turns the share entry into a no-op.
     */
    public void setShareListener(NewsFragment.ShareClickListener listener) {
        this.shareListener = listener;
    }

    // Checks that the apk belongs to this app and is signed with the same certificates.
    private static boolean hasSameSigner(Context ctx, String path) {
        PackageManager pm = ctx.getPackageManager();
        // getPackageArchiveInfo reads the apk file itself and returns null when it cannot be
        // parsed; GET_SIGNATURES fills in its signing certificates.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // An unreadable archive, an archive without signatures or one with a different package
        // name is rejected before the installed package is looked up.
        if (archive == null || archive.signatures == null || !ctx.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the apk passes only with the
            // same certificates in the same order as the installed app. An installed package with
            // an empty signature list is rejected explicitly.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this app's own package counts as a mismatch.
            return false;
        }
    }
    private void refreshCacheSize() {
        // Measures the whole cache directory. getActivity must be non-null here, which holds for
        // the onResume and click callers. Any exception from the size calculation is printed, and
        // the old text stays.
        File cacheFile = new File(getActivity().getCacheDir().getPath());
        try {
            rlActivityMineSettingClearCache.setContentText(FileUtil.getFormattedSize(cacheFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a ResultToast inside the view with id ll_edit_user_info_parent in the host activity.
     * Type 0 adds the cancel icon, other types show the text alone, and 2000 is passed as the
     * display duration.
     */
    private void showTip(String text, int type) {
        ResultToast toast = new ResultToast(getActivity(), (ViewGroup) getActivity().findViewById(R.id.ll_edit_user_info_parent));
        if (type == 0) {
            toast.setTagIcon(R.drawable.msg_pop_cancel);
        }
        toast.show(text, 2000);
    }

    /**
     * Only logs the request code; no result is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RLog.d("MineFragment", "onActivityResult requestCode = " + requestCode);
    }

    public void setRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    /**
     * Implemented by the host to react each time this fragment has redrawn the user info.
     */
    public interface RefreshListener{
        void onRefresh();
    }
    /**
     * Loads url into userIcon as a circular image through ImageLoader and sets the name text.
     */
    private void showUserInfo(String username, String url) {
        RLog.e("MineFragment", "showUserInfo: " + url);
        ImageLoader.loadCircleImage(context, userIcon, url);
        userName.setText(username);
    }

    /**
     * Redraws everything that depends on login state. With no user or a temporary one, it shows
     * the default avatar, the temporary-user name and only the login button. Otherwise it shows
     * the user's data with edit and logout visible and login hidden.
     */
    private void refreshUserInfo() {
        UserBean userBean = LoginManager.getInstance().getCurrentUser();
        if (userBean == null || userBean.isTemporary()) {
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.img_yonghutouxiang)).into(userIcon);
            userName.setText(context.getResources().getString(R.string.mine_setting_temporary_user));
            rlActivityMineSettingEditUser.setVisibility(View.GONE);
            tvActivityMineSettingLogout.setVisibility(View.GONE);
            tvActivityMineSettingLogin.setVisibility(View.VISIBLE);
        } else {
            showUserInfo(userBean.getSession(), userBean.getMobile());
            rlActivityMineSettingEditUser.setVisibility(View.VISIBLE);
            tvActivityMineSettingLogout.setVisibility(View.VISIBLE);
            tvActivityMineSettingLogin.setVisibility(View.GONE);
        }
        // The host listener is notified after the views are updated, on every call including the
        // one from onResume.
        if(refreshListener!=null)
            refreshListener.onRefresh();
        // Without a diamonds snapshot the points text is reset to "0", unlike onHiddenChanged,
        // which leaves the old value in that case.
        if (DiamondsManager.getInstance().getSnapshotBean() != null) {
            Log.e("MineFragment", "refreshView: " + DiamondsManager.getInstance().getSnapshotBean().getPoint());
            ivFragmentMineUserDiamonds.setText(DiamondsManager.getInstance().getSnapshotBean().getPoint()+"");
        }else {
            ivFragmentMineUserDiamonds.setText("0");
        }
    }
}

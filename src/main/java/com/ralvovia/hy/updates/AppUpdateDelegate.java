/*
 * Fetches update metadata over HTTP, downloads the package with the system DownloadManager, and
 * starts installing it once the download is confirmed. getUpdatePackage calls the REST endpoint
 * with RxJava and turns the response into a UPBean for the caller. downloadUpdatePackage queues
 * the download, records its listener in listDownloadListener and starts a 100 ms Timer poll for
 * progress. CompleteReceiver, registered by active, gets the completion broadcast and hands it to
 * notifyComplete, which finds the listener by download id, checks the status and the APK
 * signatures, then calls installNormal. active must run before any download finishes, because
 * notifyComplete and getDownloadFileName use downloadManagerPro, which active creates.
 */
package com.ralvovia.hy.updates;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.RetrofitClient;
import com.ralvovia.hy.updates.data.UPBean;
import com.ralvovia.hy.util.StringUtils;
import com.ralvovia.hy.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdateDelegate {
    private static final String TAG = "AppUpdateDelegate";

    /**
     * Created lazily by getInstance, so every caller shares one receiver, one DownloadManagerPro
     * and one listener list.
     */
    private static AppUpdateDelegate instance = null;
    private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private CompleteReceiver completeReceiver;

    /**
     * Each successfully queued download that has a listener adds one entry here, and nothing in
     * this class removes entries. An id therefore keeps its listener for as long as this instance
     * lives.
     */
    private List<DownloadListenerProp> listDownloadListener = Collections.synchronizedList(new ArrayList<DownloadListenerProp>());

    public static AppUpdateDelegate getInstance() {
        if (instance == null) {
            instance = new AppUpdateDelegate();
        }
        return instance;
    }

    /**
     * A null userBean returns without calling the listener. A null listener throws from
     * Preconditions before any request is sent. The request runs on the io scheduler and the
     * callbacks run on the main thread. Code 0 becomes onSuccess with a UPBean, any other code
     * goes to onFailed with the server's code and errmsg, and a transport error goes to onFailed
     * with the code from ApiException.
     */
    public void getUpdatePackage(UserBean userBean, String appId, String channel, final int version, final onGetUpdatePackageListener listener) {
        if (userBean == null)
            return;

        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(userBean);

        RLog.d(TAG, "get update package");
        RetrofitClient.getInstance().create(IGetUpdatePackageRestApiService.class)
                .getUpdatePackage(userBean.getUserId(), userBean.getName(), appId, channel, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UPRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(TAG, "onError");
                        // Network, HTTP and parse errors arrive here instead of onNext, after
                        // toApiException turns them into a code and message pair.
                        RetrofitClient.ApiException exception = RetrofitClient.getInstance().toApiException(e);
                        listener.onFailed(exception.code, exception.message);
                    }

                    @Override
                    public void onNext(UPRespBean response) {
                        // The try block also covers listener.onSuccess, so if onSuccess throws,
                        // the same listener then gets onFailed with 902.
                        try {
                            RLog.d(TAG, "get update package onNext, error = " + response.getCode() + ", errorMessage = " + response.getErrmsg());
                            if (response.getCode() == 0) {
                                listener.onSuccess(transferUPRespBeanToUserBean(response));
                            } else {
                                listener.onFailed(response.getCode(), response.getErrmsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(902, "response format error");
                        }
                    }
                });
    }

    /**
     * deactive runs first, so calling active twice still leaves only one registered receiver. It
     * returns false only when context is null.
     */
    public boolean active(Context context) {
        if (context == null)
            return false;

        RLog.d(TAG, "active");

        deactive(context);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);

        completeReceiver = new CompleteReceiver();
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        return true;
    }

    /**
     * Pass the same context that was given to active. unregisterReceiver throws
     * IllegalArgumentException for a receiver that context did not register. Clearing
     * completeReceiver makes a second call do nothing.
     */
    public void deactive(Context context) {
        RLog.d(TAG, "deactive");

        if (context != null && completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    /**
     * 下载安装包
     *
     * @param context
     * @param upBean
     * @param listener
     */
    public void downloadUpdatePackage(Context context, UPBean upBean, boolean isShow, final PackageDownloadListener listener) {
        // The file always goes to the public Downloads directory over Wi-Fi or mobile data, and
        // isShow only controls the notification. A failed enqueue leaves downloadId at -1, so the
        // listener is never called. A null listener still queues the download, but it is not
        // tracked, so its completion broadcast finds no entry and nothing is installed.
        RLog.d(TAG, "download update package = " + upBean.getObjecturi());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upBean.getObjecturi()));
        if (!StringUtils.isEmpty(upBean.getBrief()))
            request.setDescription(upBean.getBrief());
        if (isShow) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setShowRunningNotification(true);
        } else {
            // DownloadManager rejects hidden visibility at enqueue unless the app holds
            // DOWNLOAD_WITHOUT_NOTIFICATION. That SecurityException is caught below and ends as
            // downloadId -1.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }
        request.setVisibleInDownloadsUi(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // If the name is taken, DownloadManager may store the file under another name, which is
        // why notifyComplete looks up the real name by id instead of assuming this path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hy.apk");
        request.setMimeType("application/com.ralvovia.hy.download.file");

        long downloadId = -1;

        try {
            downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            RLog.e(TAG, "exception = " + e.getMessage());
        }
        // The entry is added before onStart and polling, so it is present when the completion
        // broadcast is looked up.
        if (downloadId >= 0 && listener != null) {
            DownloadListenerProp downloadListenerProp = new DownloadListenerProp(downloadId, upBean.getObjecturi(), listener);
            listDownloadListener.add(downloadListenerProp);

            listener.onStart(downloadId);
            updateProgress(context, downloadId, listener);
        }
    }

    /**
     * 更新进度条
     *
     * @param context
     * @param downloadId
     * @param listener
     */
    private void updateProgress(final Context context, long downloadId, final PackageDownloadListener listener) {

        // The first tick runs at once and later ones every 100 ms, each querying only this
        // download's row. Each download gets its own Timer thread, which ends when the task
        // cancels it.
        final Timer timer = new Timer();
        final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        timer.schedule(new TimerTask() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);

                // If the row is missing, for example because the download was removed, polling
                // stops without any callback.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    timer.cancel();
                    return;
                }
                int downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                cursor.close();

                // A failed download stops polling without calling onFailure. The listener hears
                // about the failure only from notifyComplete when the broadcast arrives.
                if (status == DownloadManager.STATUS_FAILED) {
                    timer.cancel();
                    return;
                }

                // Multiplying by 100L does the math in long, so byte counts above 21,474,836
                // cannot overflow an int. Example: 5,242,880 of 10,485,760 bytes gives 524,288,000
                // / 10,485,760 = 50. Integer division rounds down, so 100 is reached only when
                // every byte is in, and a successful download can produce onCompleted here and
                // again from notifyComplete.
                final int progress = (int) ((downloadedBytes * 100L) / fileSize);
                // The timer stops itself when progress reaches 100, as above when the download
                // is gone or failed; every other tick reports progress. These callbacks run on the
                // Timer's background thread, not the main thread.
                if (progress == 100) {
                    listener.onCompleted();
                    timer.cancel();
                } else {
                    listener.onProgressSchedule(progress, downloadedBytes, fileSize);
                }
            }
        }, 0, 100);
    }

    /**
     * Returns the local path DownloadManager actually used, and needs active to have created
     * downloadManagerPro.
     */
    public String getDownloadFileName(long downloadId) {
        return downloadManagerPro.getFileName(downloadId);
    }

    /**
     * Ids with no registered listener are ignored, so nothing is installed for them. A status
     * other than STATUS_SUCCESSFUL is passed straight to onFailure as the DownloadManager status
     * constant. After success, the APK is installed only if its signatures match the running app;
     * otherwise a toast is shown.
     */
    private void notifyComplete(long downloadId) {
        PackageDownloadListener downloadListener = getDownloadListenerById(downloadId);
        if (downloadListener != null) {
            int status = downloadManagerPro.getStatus(downloadId);
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                RLog.e(TAG, "notifyComplete status = " + status);
                downloadListener.onFailure(status);
                return;
            }
            RLog.d(TAG, "notifyComplete onCompleted");
            downloadListener.onCompleted();
            // The application context is used because the receiver's context is not passed in.
            // installNormal adds FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start
            // the installer.
            Context context = MyApplication.getContext();
            String fileName = getDownloadFileName(downloadId);
            if (isSignedAsInstalledApp(context, fileName)) {
                installNormal(context, fileName);
            } else {
                RLog.e(TAG, "downloaded apk does not match installed app: " + fileName);
                ToastUtil.showToast(context, R.string.mine_setting_update_bad, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns false for a null path, an archive that cannot be parsed or has no signatures, or an
     * archive whose package name differs from this app's.
     */
    private boolean isSignedAsInstalledApp(Context context, String apkPath) {
        if (apkPath == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo localInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (localInfo.signatures == null) {
                return false;
            }
            // The check compares sets, so order does not matter but the signers must match
            // exactly. Example: archive {A} against installed {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(localInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A linear scan that returns the first listener with a matching id, or null when none matches.
     */
    private PackageDownloadListener getDownloadListenerById(long downloadId) {
        RLog.d(TAG, "PackageDownloadListener size:" + listDownloadListener.size());
        PackageDownloadListener downloadListener = null;
        for (DownloadListenerProp prop : listDownloadListener) {
            if (downloadId == prop.downloadId) {
                downloadListener = prop.downloadListener;
                break;
            }
        }
        return downloadListener;
    }

    /**
     * Links a download id to the listener that receives its completion or failure.
     */
    private class DownloadListenerProp {
        private long downloadId;
        private String fileUrl;
        private PackageDownloadListener downloadListener;

        DownloadListenerProp(long downloadId, String fileUrl, PackageDownloadListener downloadListener) {
            this.downloadId = downloadId;
            this.fileUrl = fileUrl;
            this.downloadListener = downloadListener;
        }
    }

    /**
     * 获取安装包响应数据类
     */
    private static class UPRespBean {
        private String version;
        private String brief;
        private String objecturi;
        private int objectsize;
        private int pubdate;
        private String md5;
        private String errmsg;
        /**
         * 0 selects onSuccess in getUpdatePackage. Any other value is passed to onFailed along
         * with errmsg.
         */
        private int code;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getObjecturi() {
            return objecturi;
        }

        public void setObjecturi(String objecturi) {
            this.objecturi = objecturi;
        }

        public int getObjectsize() {
            return objectsize;
        }

        public void setObjectsize(int objectsize) {
            this.objectsize = objectsize;
        }

        public int getPubdate() {
            return pubdate;
        }

        public void setPubdate(int pubdate) {
            this.pubdate = pubdate;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * 获取下载安装包接口类
     */
    interface IGetUpdatePackageRestApiService {
        /**
         * Retrofit resolves the path against RetrofitClient's base URL and sends each argument as
         * a query parameter, in the order getUpdatePackage passes them.
         */
        @GET("v1/app")
        Observable<UPRespBean> getUpdatePackage(@Query("uid") long auth_id,
                                                @Query("access_token") String auth_token,
                                                @Query("appid") String appId,
                                                @Query("channel") String channel,
                                                @Query("version") int version);
    }

    /**
     * Copies the six payload fields. code and errmsg are left out because they only decide between
     * success and failure.
     */
    private static UPBean transferUPRespBeanToUserBean(UPRespBean response) {
        UPBean upBean = new UPBean();
        upBean.setVersion(response.getVersion());
        upBean.setBrief(response.getBrief());
        upBean.setMd5(response.getMd5());
        upBean.setObjectsize(response.getObjectsize());
        upBean.setObjecturi(response.getObjecturi());
        upBean.setPubdate(response.getPubdate());
        return upBean;
    }

    /**
     * download complete broadcast
     */
    class CompleteReceiver extends BroadcastReceiver {

        /**
         * get complete download id
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is used when the extra is missing. It never matches a stored entry, because only
            // ids of 0 or more are added.
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // These log lines query DownloadManager again, apart from the status check that
            // notifyComplete makes.
            RLog.d(TAG, "notify complete id = " + completeDownloadId + ", status = " + downloadManagerPro.getStatus(completeDownloadId));
            RLog.d(TAG, "notify complete file = " + downloadManagerPro.getFileName(completeDownloadId));

            notifyComplete(completeDownloadId);
        }
    }

    /**
     * 下载监听接口
     */
    public interface PackageDownloadListener {
        void onStart(long downloadId);

        /**
         * Called from the poll Timer's thread with percentages below 100 and the raw byte counts
         * from DownloadManager.
         */
        void onProgressSchedule(int progress, int downloadedBytes, int fileSize);

        /**
         * errorCode is the DownloadManager status column value read in notifyComplete.
         */
        void onFailure(int errorCode);

        void onCompleted();
    }

    /**
     * 获取下载安装包监听接口
     */
    public interface onGetUpdatePackageListener {
        void onSuccess(UPBean upBean);

        void onFailed(int errorCode, String errorMessage);
    }

    /**
     * Start installation
     */
    public boolean installNormal(Context context, String filePath) {
        // Returns true only when the installer Intent was started. A null path shows a toast,
        // while a missing, non-regular or empty file returns false without any message.
        boolean result = false;
        Intent i = new Intent(Intent.ACTION_VIEW);
        Log.e(TAG, "installNormal: " + filePath);
        if (filePath == null) {
            ToastUtil.showToast(context, R.string.mine_setting_update_bad, Toast.LENGTH_SHORT);
        } else {
            File file = new File(filePath);
            if (file != null && file.exists() && file.isFile()) {
                if (file.length() > 0) {
                    // 由于没有在Activity环境下启动Activity,设置下面的标签
                    if (Build.VERSION.SDK_INT >= 24) {
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, "com.ralvovia.hy.fileprovider", new File(filePath));
                        i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        i.setDataAndType(Uri.parse("file://" + filePath),
                                "application/vnd.android.package-archive");
                    }
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 判断下载成功和当前App版本
     *
     * @param context
     * @param filePath 已下载apk显示路径
     * @return
     */
    public boolean compare(Context context, String filePath) {
        // Returns true only when the archive has this app's package name and a strictly higher
        // versionCode. Example: archive 12 against installed 11 gives true, and 11 against 11
        // gives false. Signatures are not checked here.
        boolean result = false;
        Log.e(TAG, "compare: " + filePath);
        PackageInfo info = getApkInfo(context, filePath);
        if (info != null) {
            String localPackageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo localInfo = null;
            try {
                localInfo = pm.getPackageInfo(localPackageName, 0);
                RLog.e(TAG, "apk file packageName=" + info.packageName
                        + ",versionName=" + info.versionName);
                RLog.e(TAG, "current app packageName=" + localInfo.packageName
                        + ",versionName=" + localInfo.versionName);
                if (info.packageName.equals(localPackageName)) {
                    //远程版本大于本地apk版本
                    if (info.versionCode > localInfo.versionCode) {
                        result = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Returns null when PackageManager cannot parse the file as an APK.
     */
    private PackageInfo getApkInfo(Context context, String apkPath) {

        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        return info == null ? null : info;
    }

    /**
     * Returns true only when the path named an existing regular file and delete succeeded.
     * Directories and missing paths are logged and return false.
     */
    public boolean deleteApk(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        if (file != null && file.exists() && file.isFile()) {
            boolean ret = file.delete();
            if (ret) {
                RLog.d(TAG, "deleteApk success ");
                result = true;
            } else {
                RLog.e(TAG, "deleteApk err");
            }
        } else {
            RLog.e(TAG, "deleteApk empty");
        }
        return result;
    }
}

/*
 * Runs a runtime permission request through RxPermissions and turns each per-permission result
 * into listener callbacks. Separately, it shows a dialog that lists denied permissions and offers
 * the app's settings. requestPermissions resets requestIndex, allGranted and deniedPermissions,
 * then counts one result per requested permission. onAllGranted and onDenied fire only when the
 * result for the last index arrives. The list handed to onDenied is the instance's own
 * deniedPermissions list, which a caller can pass straight to showPermissionDialog.
 */
package com.ralvovia.hy.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ralvovia.hy.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PermissionRequester {
    private Activity activity;
    private List<Permission> deniedPermissions;
    /**
     * Position of the result being handled, compared with permissions.length - 1 to spot the last
     * one. It relies on exactly one emitted result per requested permission.
     */
    int requestIndex = 0;
    /**
     * Stays true until any result is denied, whether permanently or with a rationale.
     */
    boolean allGranted = true;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        deniedPermissions = new ArrayList<>();
    }

    public void requestPermissions(final PermissionResultListener listener, final String... permissions) {
        // Below Android 6.0, permissions are granted at install time, so success is reported at
        // once with no per-permission onGranted calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onAllGranted();
            return;
        }

        requestIndex = 0;
        allGranted = true;
        //保存拒绝的权限
        deniedPermissions = new ArrayList<>();
        //做好请求申请权限的准备
        new RxPermissions(activity)
                .requestEach(permissions)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        onPermissionResult(permissionResult);
                    }

                    /**
                     * @param permissionResult 返回申请权限结果
                     *      1、当申请的权限手动赋予不再询问
                     *          ShouldShowRequestPermissionRationale会一直为false
                     *          当弹出申请权限时，你选择了拒绝(并不是拒绝并不再询问)
                     *              此时shouldShowRequestPermissionRationale为true
                     */
                    public void onPermissionResult(Permission permissionResult){
                        //权限允许不询问
                        if (permissionResult.granted) {
                            listener.onGranted(permissionResult);
                            // onAllGranted needs every earlier result granted and this being the
                            // last one. For example, with [CAMERA, WRITE_EXTERNAL_STORAGE] and
                            // camera denied, the storage grant at index 1 still reports onGranted
                            // but not onAllGranted.
                            if (allGranted && requestIndex == permissions.length-1) {
                                listener.onAllGranted();
                            }
                        } else {
                            allGranted = false;
                            //判断拒绝不询问
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionResult.name)) {
                                deniedPermissions.add(permissionResult);
                            } else {
                                listener.onRationale(permissionResult);
                            }
                        }
                        //如果有权限拒绝并且当前位置最后一个申请权限
                        if (deniedPermissions.size()>0 && requestIndex == (permissions.length-1)) {
                            listener.onDenied(deniedPermissions);
                        }
                        // Incremented after the checks, so the last result is still handled while
                        // requestIndex equals length - 1.
                        requestIndex++;
                    }
                });
    }

    public void showPermissionDialog(List<Permission> permissionResultList, final CancelCallback cancelCallback) {
        StringBuffer dialogMessage = new StringBuffer();

        // Each known permission adds its label prefixed with "、"; any other name adds nothing.
        for (int i=0; i<permissionResultList.size(); i++) {
            switch (permissionResultList.get(i).name) {
                case Manifest.permission.READ_PHONE_STATE:
                    dialogMessage.append("、" + activity.getString(R.string.mine_setting_edit_user_head_phone_state_permission));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    dialogMessage.append("、" + activity.getString(R.string.mine_setting_edit_user_head_sculpture_gallery_permission));
                    break;
                case Manifest.permission.CAMERA:
                    dialogMessage.append("、" + activity.getString(R.string.mine_setting_edit_user_head_sculpture_camera_permission));
                    break;
                default:break;
            }
        }
        if (dialogMessage.length() > 0) {
            // Drops the leading separator, e.g. "、camera、phone" becomes "camera、phone". With no
            // known permissions, the message gets an empty string.
            dialogMessage.deleteCharAt(0);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.mine_setting_edit_user_head_sculptur_permission_apply));
        // The app name fills both the first and third format arguments, with the joined labels in
        // between.
        builder.setMessage(activity.getString(R.string.mine_setting_edit_user_info_permission_apply, AppUtils.getAppName(activity), dialogMessage.toString(), AppUtils.getAppName(activity)));
        builder.setNegativeButton(activity.getString(R.string.appupgrade_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancelCallback may be null; the button then only dismisses the dialog.
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
        builder.setPositiveButton(activity.getString(R.string.mine_setting_edit_user_head_sculptur_permission_apply_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the activity and its own package name to ActivityRouter.openAppSettings.
                ActivityRouter.openAppSettings(activity, activity.getPackageName());
            }
        });
        builder.create().show();
    }

    /**
     * onGranted and onRationale fire per result as it arrives. onAllGranted and onDenied fire at
     * most once per request, with the last result.
     */
    public interface PermissionResultListener {
        void onAllGranted();

        void onGranted(Permission permissionResult);

        void onDenied(List<Permission> deniedPermissionList);

        void onRationale(Permission rationalePermission);
    }

    public interface CancelCallback {
        void onCancel();
    }
}

/*
 * Lets the signed-in user edit profile fields from a list of menu rows, each opening a shared
 * ActionItemsDialog, a picker activity, or the camera/gallery-and-crop chain. Each edit takes a
 * clone of LoginManager's current user, changes one field, and hands it to the presenter; the
 * result comes back through updateUserMessage. The success and 412 toasts name the field from the
 * itemStyle stored when the row was opened. refreshView reloads the rows from the current user on
 * every onResume. The avatar path chains activity results: camera (104) or gallery (100/101) leads
 * to startPhotoZoom, whose crop result (102) is read from photoFile, cut to a circle and sent with
 * submitUserInfoWithData.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.widget.ActionItemsDialog;
import com.ralvovia.hy.mine.widget.MenuItemView;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.BitmapUtil;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.FileUtil;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.PermissionRequester;
import com.ralvovia.hy.util.RegexUtil;
import com.ralvovia.hy.util.StringUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EditUserInfoActivity extends BaseActivity implements EditUserInfoContract.View2 {

    @Bind(R.id.activity_mine_edit_user_info_head_sculpture_miv)
    MenuItemView editUserInfoHeadSculptureView;

    @Bind(R.id.activity_mine_edit_user_info_nickname_miv)
    MenuItemView editUserInfoNickNameView;

    @Bind(R.id.activity_mine_edit_user_info_signature_miv)
    MenuItemView editUserInfoSinatureView;

    @Bind(R.id.activity_mine_edit_user_info_sex_miv)
    MenuItemView editUserInfoSexView;

    @Bind(R.id.activity_mine_edit_user_info_birth_miv)
    MenuItemView editUserInfoBirthView;

    @Bind(R.id.activity_mine_edit_user_info_area_miv)
    MenuItemView editUserInfoAreaView;

    /**
     * Assigned only in setPresenter. Every dialog confirmation and activity result submits through
     * it, so it must be set before any edit is confirmed.
     */
    private EditUserInfoContract.Presenter presenter;
    /**
     * Snapshot of the current user taken in refreshView. The dialogs read prefilled values and the
     * selected sex index from it, while submissions clone a fresh copy from LoginManager instead.
     */
    private UserBean userInfo;
    /**
     * Remembers which row was last opened so getItemTitle can name it in toasts. The avatar row
     * sets it only after permissions are granted, in showHeadImageSelectDialog.
     */
    private ActionItemsDialog.ItemStyle itemStyle;
    /**
     * Signature and area values longer than this are cut to 13 characters plus "...". For example,
     * a 20-character signature shows its first 13 characters followed by three dots.
     */
    private final int maxDisplayLength = 13;
    /**
     * Created on the first click and reused afterwards; each later click clears its items before a
     * row adds its own.
     */
    private ActionItemsDialog actionDialog = null;
    private static int magicNumber = 0xA3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_user_info);
        // The camera, gallery and crop outputs go into this folder.
        new File(storageDir).mkdirs();

        ButterKnife.bind(this);
        // No reference to the presenter is kept here; the presenter field is filled only when
        // setPresenter is called.
        new EditUserInfoPresenter(
                LoginManager.getInstance().getRepository(),
                this);
        initTopBar(getString(R.string.mine_setting_edit_user));
    }


    @OnClick({R.id.activity_mine_edit_user_info_head_sculpture_miv,
            R.id.activity_mine_edit_user_info_nickname_miv,
            R.id.activity_mine_edit_user_info_signature_miv,
            R.id.activity_mine_edit_user_info_sex_miv,
            R.id.activity_mine_edit_user_info_birth_miv,
            R.id.activity_mine_edit_user_info_area_miv})
    public void click(View view) {
        // Because the dialog is reused, the previous row's items have to be cleared before the new
        // row adds its own.
        if (actionDialog == null) {
            createActionDialog();
        } else {
            actionDialog.clearItems();
        }

        switch (view.getId()) {
            case R.id.activity_mine_edit_user_info_head_sculpture_miv:


                // The avatar dialog opens only once both camera and storage-write permissions are
                // granted. A denial shows the requester's permission dialog for the refused ones,
                // and onGranted and onRationale do nothing.
                final PermissionRequester permissionRequester = new PermissionRequester(this);
                permissionRequester.requestPermissions(new PermissionRequester.PermissionResultListener() {
                    @Override
                    public void onGranted(Permission result) {

                    }

                    @Override
                    public void onAllGranted() {
                        showHeadImageSelectDialog();
                    }

                    @Override
                    public void onDenied(List<Permission> list) {
                        permissionRequester.showPermissionDialog(list, null);
                    }

                    @Override
                    public void onRationale(Permission permission) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
            case R.id.activity_mine_edit_user_info_nickname_miv:

                showNickNameInputDialog();
                break;
            case R.id.activity_mine_edit_user_info_signature_miv:

                showSignNatureInputDialog();
                break;
            case R.id.activity_mine_edit_user_info_sex_miv:

                showSexSelectDialog();
                break;
            case R.id.activity_mine_edit_user_info_birth_miv:

                // The birth date is read from and written to the user's avatarUrl field. When that
                // field is empty, the picker starts at DateUtils.getCurrentDate().
                itemStyle = ActionItemsDialog.ItemStyle.DATE_PICKER;
                actionDialog.setItemStyle(ActionItemsDialog.ItemStyle.DATE_PICKER);


                String text = StringUtils.isEmpty(userInfo.getAvatarUrl()) ? DateUtils.getCurrentDate() : userInfo.getAvatarUrl();
                actionDialog.addItem(text,
                        ActionItemsDialog.SheetItemColor.Red,
                        new ActionItemsDialog.ItemCallback() {
                            @Override
                            public void onItemSelected(int which) {

                            }

                            @Override
                            public void onTextConfirmed(String string) {
                                UserBean userBean = getUserInfoCopy();
                                userBean.setAvatarUrl(string);
                                presenter.submitUserInfo(userBean);
                            }
                        });
                actionDialog.show();
                break;
            case R.id.activity_mine_edit_user_info_area_miv:

                // The area comes back through onActivityResult request 105. itemStyle is set now
                // so the later toast names the area row.
                itemStyle = ActionItemsDialog.ItemStyle.AREA_PICKER;
                Intent provincePickIntent = new Intent(this, ProvincePickActivity.class);
                startActivityForResult(provincePickIntent, 105);
                break;
        }
    }

    /**
     * Submissions start from LoginManager's current user rather than the userInfo snapshot, and
     * the result is cast back to UserBean.
     */
    private UserBean getUserInfoCopy() {
        return (UserBean) LoginManager.getInstance().getCurrentUser().clone();
    }

    private void createActionDialog() {
        // Cancelable by the back key and by touching outside, so the user can leave any row
        // without submitting.
        actionDialog = new ActionItemsDialog(this)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        RLog.d("EditUserInfoActivity", "onResume");
        // Page tracking runs only when AppUtils reports analytics enabled. onPause ends the same
        // page name under the same check, so the two stay paired.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.mine_setting_edit_user));
            MobclickAgent.onResume(this);
        }
        // Re-reads the user on every resume, so changes to the current user made while another
        // activity was on top show up here.
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.mine_setting_edit_user));
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void refreshView() {
        // Rows map to UserBean fields as follows: avatar from mobile, nickname from session,
        // signature from email, sex from verified, birth from avatarUrl and area from gender. The
        // dialogs and activity results write to the same fields.
        userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo != null) {
            ImageLoader.loadCircleImage(
                    this,
                    editUserInfoHeadSculptureView.getMiddleIcon(),
                    userInfo.getMobile());

            // An empty value leaves the row's existing text in place rather than clearing it.
            if (!StringUtils.isEmpty(userInfo.getSession())) {
                editUserInfoNickNameView.setContentText(userInfo.getSession());
            }

            if (!StringUtils.isEmpty(userInfo.getEmail())) {
                if (userInfo.getEmail().length() > maxDisplayLength) {
                    editUserInfoSinatureView.setContentText(userInfo.getEmail().substring(0, maxDisplayLength) + "...");
                } else {
                    editUserInfoSinatureView.setContentText(userInfo.getEmail());
                }
            }

            // true shows the male label and false the female one; there is no unset state.
            String sex = userInfo.isVerified() ? getString(R.string.mine_setting_edit_user_head_sex_man)
                    : getString(R.string.mine_setting_edit_user_head_sex_woman);
            editUserInfoSexView.setContentText(sex);

            // An empty birth value shows the to-be-perfected placeholder.
            String date = StringUtils.isEmpty(userInfo.getAvatarUrl()) ? getString(R.string.to_be_perfected)
                    : userInfo.getAvatarUrl();
            editUserInfoBirthView.setContentText(date);

            if (!StringUtils.isEmpty(userInfo.getGender())) {
                if (userInfo.getGender().length() > maxDisplayLength) {
                    editUserInfoAreaView.setContentText(userInfo.getGender().substring(0, maxDisplayLength) + "...");
                } else {
                    editUserInfoAreaView.setContentText(userInfo.getGender());
                }
            }
        }
    }

    @Override
    public void setPresenter(EditUserInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示头像选择对话框
     */
    public void showHeadImageSelectDialog() {

        // COMMON_IEEM is both the dialog layout and the key getItemTitle uses to name the avatar
        // in toasts.
        itemStyle = ActionItemsDialog.ItemStyle.COMMON_IEEM;
        actionDialog.setItemStyle(ActionItemsDialog.ItemStyle.COMMON_IEEM);


        // Cleared because the reused dialog may still hold a title from a text-input row.
        actionDialog.setTitle(null);

        // Gallery is added first and camera second, so they appear in that order.
        actionDialog.addItem(getString(R.string.mine_setting_edit_user_head_sculpture_gallery),
                ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {
                        // 跳转到系统的图库获取图片
                        openGallery();
                    }

                    @Override
                    public void onTextConfirmed(String string) {

                    }
                });
        actionDialog.addItem(getString(R.string.mine_setting_edit_user_head_sculpture_camera),
                ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {
                        // 跳转到系统照相机
                        openCamera();
                    }

                    @Override
                    public void onTextConfirmed(String string) {

                    }
                });
        actionDialog.show();
    }

    /**
     * 显示性别选择弹窗
     */
    public void showSexSelectDialog() {
        itemStyle = ActionItemsDialog.ItemStyle.SINGLE_SELECT;
        actionDialog.setItemStyle(ActionItemsDialog.ItemStyle.SINGLE_SELECT);


        actionDialog.setTitle(null);

        actionDialog.addItem(getString(R.string.mine_setting_edit_user_head_sex_man),
                ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {
                        UserBean userBean = getUserInfoCopy();
                        // Sex is stored as the verified flag, with true meaning man.
                        userBean.setVerified(true);
                        presenter.submitUserInfo(userBean);
                    }

                    @Override
                    public void onTextConfirmed(String string) {

                    }
                });
        actionDialog.addItem(getString(R.string.mine_setting_edit_user_head_sex_woman),
                ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {
                        UserBean userBean = getUserInfoCopy();
                        userBean.setVerified(false);
                        presenter.submitUserInfo(userBean);
                    }

                    @Override
                    public void onTextConfirmed(String string) {

                    }
                });

        // Preselects index 0 (man) when verified is true and 1 (woman) otherwise, matching the
        // order the two items were added.
        actionDialog.setSelectedIndex(userInfo.isVerified() ? 0 : 1);
        actionDialog.show();
    }

    /**
     * 显示输入签名弹窗
     */
    public void showSignNatureInputDialog() {
        itemStyle = ActionItemsDialog.ItemStyle.SIGNNATURE_TEXT_INPUT;
        actionDialog.setItemStyle(ActionItemsDialog.ItemStyle.SIGNNATURE_TEXT_INPUT);


        // The title fills the edit-title format string with the signature label.
        actionDialog.setTitle(getString(R.string.mine_setting_edit_user_info_title,
                getString(R.string.mine_setting_edit_user_signature)));

        // Prefilled with the email value, which is where the signature is kept.
        actionDialog.addItem(userInfo.getEmail(), ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {

                    }

                    @Override
                    public void onTextConfirmed(String string) {
                        // Only letters, digits and ideographs U+4E00–U+9FA5 pass, with at least
                        // one character required. For example, "abc中文12" is submitted, while "hi
                        // there" or an empty string shows the error toast and nothing is sent.
                        if (RegexUtil.matches(string, "^[a-zA-Z0-9\u4E00-\u9FA5]+$")) {
                            UserBean userBean = getUserInfoCopy();
                            userBean.setEmail(string);
                            presenter.submitUserInfo(userBean);
                        } else {
                            showToast(getString(R.string.mine_setting_edit_user_wrong_type,
                                    getString(R.string.mine_setting_edit_user_name_tag)),
                                    0);
                        }
                    }
                });

        actionDialog.show();
        // The keyboard is raised 150 ms later through messageHandler, after the dialog has been
        // shown.
        scheduleDialogDismiss();
    }

    /**
     * 显示输入昵称弹窗
     */
    public void showNickNameInputDialog() {
        itemStyle = ActionItemsDialog.ItemStyle.USERNAME_TEXT_INPUT;
        actionDialog.setItemStyle(ActionItemsDialog.ItemStyle.USERNAME_TEXT_INPUT);

        // 设置输入框的标题信息
        actionDialog.setTitle(getString(R.string.mine_setting_edit_user_info_title,
                getString(R.string.mine_setting_edit_user_nickname)));

        actionDialog.addItem(userInfo.getSession(), ActionItemsDialog.SheetItemColor.Red,
                new ActionItemsDialog.ItemCallback() {
                    @Override
                    public void onItemSelected(int which) {

                    }

                    @Override
                    public void onTextConfirmed(String string) {
                        if (RegexUtil.matches(string, "^[a-zA-Z0-9\u4E00-\u9FA5]+$")) {
                            UserBean userBean = getUserInfoCopy();
                            // The nickname is stored in the session field, the same field
                            // refreshView shows in the nickname row.
                            userBean.setSession(string);
                            presenter.submitUserInfo(userBean);
                        } else {
                            showToast(getString(R.string.mine_setting_edit_user_wrong_type,
                                    getString(R.string.mine_setting_edit_user_name_tag)),
                                    0);
                        }
                    }
                });

        actionDialog.show();
        scheduleDialogDismiss();
    }

    private void scheduleDialogDismiss() {
        // Timer runs its task on its own background thread, so the task posts a message to
        // messageHandler instead of touching the dialog directly. Each call creates a new Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Message.obtain(messageHandler, hideMessageWhat, "").sendToTarget();
            }
        }, 150L);
    }

    /**
     * The handler treats this what value as a request to show the dialog's keyboard.
     */
    private final int hideMessageWhat = 1;

    /**
     * Built during activity construction on the main thread, so its messages are handled on the
     * main thread, where the dialog can be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case hideMessageWhat:
                    actionDialog.showKeyboard();
                default:
                    break;
            }
        }
    };

    /**
     * 显示成功
     */
    public void showSuccessMsg() {
        // Type 1 shows the toast without the error icon.
        showToast(getString(R.string.mine_setting_edit_user_info_success, getItemTitle()),
                1);
    }

    /**
     * Each ItemStyle set by a row maps to that row's label; a style not listed here leaves the
     * result null.
     */
    private String getItemTitle() {
        String item = null;
        switch (itemStyle) {
            case COMMON_IEEM:
                item = getString(R.string.mine_setting_edit_user_head_sculpture);
                break;
            case SIGNNATURE_TEXT_INPUT:
                item = getString(R.string.mine_setting_edit_user_signature);
                break;
            case SINGLE_SELECT:
                item = getString(R.string.mine_setting_edit_user_sex);
                break;
            case USERNAME_TEXT_INPUT:
                item = getString(R.string.mine_setting_edit_user_nickname);
                break;
            case DATE_PICKER:
                item = getString(R.string.mine_setting_edit_user_birth);
                break;
            case AREA_PICKER:
                item = getString(R.string.mine_setting_edit_user_area);
                break;
        }
        return item;
    }

    /**
     * 修改用户信息后响应
     *
     * @param status 状态
     * @param res    字符串
     */
    @Override
    public void updateUserMessage(int status, String res) {
        // Status 0 means success; any other value is passed to showErrorMsg as an error code.
        if (status == 0) {
            showSuccessMsg();
        } else {
            showErrorMsg(status, res);
        }
    }


    /**
     * 显示错误
     */
    public void showErrorMsg(int code, String res) {
        // A null message falls back to the network tip. Code 412 replaces whatever text came with
        // it by a message saying the named field was unchanged.
        String msg = res == null ? getString(R.string.news_list_tip_net) : res;
        if (code == 412) {
            msg = getString(R.string.mine_setting_edit_user_info_unchanged, getItemTitle());
        }
        showToast(msg, 0);
    }


    // type 0 shows the error icon
    private void showToast(String content, int type) {
        // The toast is attached to the ll_edit_user_info_parent container and shown for 2000 ms.
        ResultToast resultToast = new ResultToast(EditUserInfoActivity.this,
                (ViewGroup) findViewById(R.id.ll_edit_user_info_parent));
        if (type == 0) {
            resultToast.setTagIcon(R.drawable.msg_pop_cancel);
        }
        resultToast.show(content, 2000);
    }


    @Override
    public void showLoadingDialog(String tag, String level2Type, boolean show) {

    }

    public void canelLoadingDialog() {

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // From N on, the gallery intent also carries a FileProvider URI for galleryFile with
        // read/write grants and uses request 101. Older versions use request 100 and take the
        // picked URI from the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.ralvovia.hy.fileprovider",
                            galleryFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 101);
        } else {
            startActivityForResult(intent, 100);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(),
                    "IMAGE_FILE_NAME.jpg")));
        }

        String storageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ralvovia.hy/files/";

        File storageFile = new File(storageDir, "IMAGE_FILE_NAME.jpg");
        // imageFile is reassigned so the 104 result reads the same file the camera was told to
        // write.
        imageFile = storageFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.ralvovia.hy.fileprovider",
                            storageFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(storageFile));
        }
        startActivityForResult(intent, 104);
    }

    /**
     * All three files share one folder under the app's external files path, which onCreate
     * creates. imageFile holds the camera shot, photoFile the crop output, and galleryFile the
     * gallery output target.
     */
    String storageDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.ralvovia.hy/files/";
    File imageFile = new File(storageDir, "IMAGE_FILE_NAME.jpg");
    File photoFile = new File(storageDir, "PHOTO_FILE_NAME.jpg");
    File galleryFile = new File(storageDir, "IMAGE_GALLERY_NAME.jpg");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is RESULT_CANCELED, so a cancelled step ends the avatar or area flow with
        // no change.
        if (resultCode == 0) {
            return;
        }

        // Request codes used here: 100 and 101 for the gallery before and after N, 104 for the
        // camera, 102 for the crop and 105 for the province picker.
        switch (requestCode) {
            case 104:
                // The camera result carries no data, so the photo is taken from imageFile and
                // passed to the cropper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startPhotoZoom(
                            FileProvider.getUriForFile(this, "com.ralvovia.hy.fileprovider", imageFile));
                } else {
                    startPhotoZoom(Uri.fromFile(imageFile));
                }
                break;
            case 100:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;

            case 102:
                // The crop result is read back from photoFile through the FileProvider URI. If
                // opening it fails, a null bitmap goes on to saveHeadImage.
                Uri uri = FileProvider.getUriForFile(this,
                        "com.ralvovia.hy.fileprovider", photoFile);
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                saveHeadImage(bitmap);
                break;
            case 101:
                // This is the gallery result on N and later. FileUtil maps the returned URI to a
                // file path; a URI with no file behind it ends the flow like a missing one.
                Uri intentUri = data.getData();
                String s = FileUtil.getPath(this, intentUri);
                startPhotoZoom(s == null ? null : FileProvider.getUriForFile(
                        this,
                        "com.ralvovia.hy.fileprovider",
                        new File(s)));
                break;

            case 105:
                if (data != null) {
                    UserBean userBean = getUserInfoCopy();
                    // The picker's "data" extra is stored in the gender field, which refreshView
                    // shows in the area row.
                    userBean.setGender(data.getStringExtra("data"));
                    presenter.submitUserInfo(userBean);
                }
                break;
            default:
                break;
        }
    }


    public void startPhotoZoom(Uri uri) {
        // A null URI, for example from a gallery item with no file path, ends the flow silently.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on, the source URI is passed as received, with read/write grants. Before N, on
        // API 19 and later, the URI is turned into a file path by FileUtil, and the crop is
        // skipped if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outPutUri = Uri.fromFile(photoFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outPutUri = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= 19) {
                String urlpath = FileUtil.getPath(this, uri);
                if (urlpath == null) {
                    return;
                }
                intent.setDataAndType(Uri.fromFile(new File(urlpath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        }
        // Asks for a 1:1 crop scaled to 250×250 and saved as JPEG to photoFile. return-data is
        // false, so the image comes back through the file rather than the result intent.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");
        // The crop result returns as request 102, which reads photoFile.
        startActivityForResult(intent, 102);
    }

    private void saveHeadImage(Bitmap bitmap) {
        // The bitmap is cut to a circle and saved by BitmapUtil, and whatever saveBitmap returns
        // becomes the head image on the submitted copy.
        Bitmap circleBitmap = BitmapUtil.cropToCircle(bitmap);
        UserBean userBean = getUserInfoCopy();
        userBean.setHeadImage(BitmapUtil.saveBitmap(circleBitmap));
        presenter.submitUserInfoWithData(userBean);
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED; read-only or absent
     * storage counts as false.
     */
    public static boolean hasSdcard() {

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }

    }
}

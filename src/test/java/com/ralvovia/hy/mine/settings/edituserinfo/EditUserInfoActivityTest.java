/*
 * Exercises the profile editor after a phone login and reads each saved value back from
 * LoginManager's current user. The tests read the nickname through getSession, the sex through
 * isVerified (true for man), the birthday through getAvatarUrl, the area through getGender and the
 * avatar URL through getMobile. Text fields are filled through the LinesEditView in each input
 * dialog, and refreshView is called by hand before a row is read. The area test chains the
 * province and city pickers by feeding each result back by hand. The avatar tests play back the
 * camera or gallery result, write the crop output file and wait for the uploaded URL.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.mine.widget.LinesEditView;
import com.ralvovia.hy.mine.widget.MenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static com.ralvovia.hy.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile editor: each field saved on the server and shown; the area pickers; the avatar from camera or gallery. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    /**
     * Built in setUp after the login, so every test opens the editor as the logged-in phone user.
     */
    private EditUserInfoActivity edit;

    @Before
    public void setUp() {
        MineTestSupport.start();
        MineTestSupport.loginPhone("13600003333");
        edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
    }

    /**
     * Always the live current user, so each wait sees values that were saved after the test
     * started.
     */
    private static UserBean user() {
        return LoginManager.getInstance().getCurrentUser();
    }

    private static String row(Activity activity, int id) {
        return ((MenuItemView) activity.findViewById(id)).getContentText();
    }

    /**
     * Lays the picker list out at 720x1280 so a holder exists at the position, taps its name view,
     * then idles so the click's posted work runs.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_city_name_tv).performClick();
        idle();
    }

    @Test
    public void nicknameSexAndBirthdayAreSavedAndACancelledInputLeavesNoTrace() {
        click(edit, R.id.activity_mine_edit_user_info_nickname_miv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fills the dialog's LinesEditView as typing would, then submits.
        findEdit(dialog).setContentText("新昵称abc");
        dialog.findViewById(R.id.txt_submit).performClick();
        // The save is asynchronous; getSession changes once the server has accepted the nickname.
        await("the nickname saved", () -> "新昵称abc".equals(user().getSession()));
        // The row shows the new value only after refreshView has read the user again.
        edit.refreshView();
        assertEquals("新昵称abc", row(edit, R.id.activity_mine_edit_user_info_nickname_miv));

        click(edit, R.id.activity_mine_edit_user_info_sex_miv);
        // The sex dialog's content holds a RadioGroup, and the value is saved by the check alone,
        // with no submit tap.
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.lLayout_content)).getChildAt(0);
        // Chooses the opposite of the current value so the save can be seen: isVerified true means
        // man, so man is chosen when it is false.
        final boolean man = !user().isVerified();
        group.check(man ? 0 : 1);
        await("the sex saved", () -> user().isVerified() == man);
        edit.refreshView();
        assertEquals(edit.getString(man ? R.string.mine_setting_edit_user_head_sex_man
                : R.string.mine_setting_edit_user_head_sex_woman), row(edit, R.id.activity_mine_edit_user_info_sex_miv));

        // a nickname emptied and cancelled leaves the birthday's confirm usable
        click(edit, R.id.activity_mine_edit_user_info_nickname_miv);
        findEdit(ShadowDialog.getLatestDialog()).setContentText("");
        // An empty nickname makes the submit button unclickable.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).isClickable());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        click(edit, R.id.activity_mine_edit_user_info_birth_miv);
        // The birthday dialog's submit is clickable again, so the emptied nickname's disabled
        // state did not carry over.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).isClickable());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();

        // a signature typed and cancelled must not become the birthday
        click(edit, R.id.activity_mine_edit_user_info_signature_miv);
        Dialog signature = ShadowDialog.getLatestDialog();
        findEdit(signature).setContentText("typed");
        signature.findViewById(R.id.txt_cancel).performClick();
        click(edit, R.id.activity_mine_edit_user_info_birth_miv);
        // Submits the birthday without changing the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        await("the birthday saved", () -> user().getAvatarUrl() != null);
        // The birthday must match yyyy-mm-dd rather than the signature text typed earlier; on
        // failure the value is the assertion message.
        assertTrue(user().getAvatarUrl(), Pattern.matches("\\d{4}-\\d{2}-\\d{2}", user().getAvatarUrl()));
    }

    /**
     * Takes the first child of the dialog's content area as its LinesEditView.
     */
    private static LinesEditView findEdit(Dialog dialog) {
        return (LinesEditView) ((android.view.ViewGroup) dialog.findViewById(R.id.lLayout_content)).getChildAt(0);
    }

    @Test
    public void areaIsPickedProvinceThenCity() {
        click(edit, R.id.activity_mine_edit_user_info_area_miv);
        // The editor starts the province picker for a result, and that intent is reused both to
        // build the picker and to return its result.
        Intent toProvince = shadowOf(edit).getNextStartedActivityForResult().intent;
        ProvincePickActivity province = Robolectric.buildActivity(ProvincePickActivity.class, toProvince).setup().get();
        // Position 2 in the province list; the city picker then gets that province's name as
        // proName.
        clickRow((RecyclerView) province.findViewById(R.id.province_city_pick_recycler_view), 2);
        Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;
        assertEquals("广东省", toCity.getStringExtra("proName"));
        CityPickActivity city = Robolectric.buildActivity(CityPickActivity.class, toCity).setup().get();
        clickRow((RecyclerView) city.findViewById(R.id.province_city_pick_recycler_view), 1);
        // Picking a city finishes the city picker with its result set.
        assertTrue(city.isFinishing());

        // Results are passed back by hand: city to province, which then finishes, then province to
        // the editor, which saves the province and city together.
        shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(province.isFinishing());
        shadowOf(edit).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        // The saved area is the province name followed by the city name, read through getGender.
        await("the area saved", () -> "广东省深圳市".equals(user().getGender()));
        edit.refreshView();
        assertEquals("广东省深圳市", row(edit, R.id.activity_mine_edit_user_info_area_miv));
    }

    /** Opens the avatar's source dialog and taps a row (0 gallery, 1 camera); the intent it starts. */
    private Intent pickSource(int row) {
        // Camera and storage are granted so that tapping the avatar row goes straight to the
        // source dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.activity_mine_edit_user_info_head_sculpture_miv);
        await("the photo source dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(row)
                .performClick();
        // Returns the intent the editor started for a result after the source row was tapped.
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    /** The crop screen writes its 250x250 output and returns; the avatar is then uploaded. */
    private void cropAndUpload(Intent crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The old avatar value, so the wait can tell when the upload has replaced it.
        String before = user().getMobile();
        // Writes a 250x250 blue PNG under the name PHOTO_FILE_NAME.jpg in the app's external files
        // directory before the crop result is delivered.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ralvovia.hy/files");
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "PHOTO_FILE_NAME.jpg"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty Intent goes with RESULT_OK; the picture reaches the editor only through the
        // file written above.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await("the avatar uploaded", () -> user().getMobile() != null && !user().getMobile().equals(before));
        // The uploaded URL must contain /files/headimg/.
        assertTrue(user().getMobile(), user().getMobile().contains("/files/headimg/"));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        Intent camera = pickSource(1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera result carries no data intent; the editor then starts the crop, which is read
        // from the next started intent.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(shadowOf(edit).getNextStartedActivityForResult().intent);
        // Changing the avatar leaves the user logged in, not temporary.
        assertFalse(user().isTemporary());
    }

    @Test
    public void aGalleryPictureIsCroppedUploadedAndShown() throws Exception {
        Intent gallery = pickSource(0);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // a picture on the device: its MediaStore row names the file, which is then written
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick.png");
        // Inserting a MediaStore image row yields an id and a DATA path, and a real PNG is then
        // written at that path.
        Uri row = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        long id = ContentUris.parseId(row);
        File picture;
        try (Cursor cursor = edit.getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            picture = new File(cursor.getString(0));
        }
        // The DATA path's parent directories may not exist yet, so they are created first.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Document URIs use this media-documents authority with an image:<id> document id.
        String media = "com.android.providers.media.documents";

        // a document with no file behind it ends the pick, as a cancelled one does
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(media, "image:" + (id + 1))));
        // id + 1 has no MediaStore row, so the pick ends and no crop is started.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(media, "image:" + id)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop gets the picture through the app's FileProvider URI for the file.
        assertEquals(FileProvider.getUriForFile(edit, "com.ralvovia.hy.fileprovider", picture), crop.getData());
        cropAndUpload(crop);
        ImageView icon = ((MenuItemView) edit.findViewById(R.id.activity_mine_edit_user_info_head_sculpture_miv))
                .getMiddleIcon();
        // Once the upload is done, the avatar row's middle icon must become a
        // RoundedBitmapDrawable; it is set asynchronously, hence the wait.
        await("the avatar shown", () -> icon.getDrawable() instanceof RoundedBitmapDrawable);
    }
}

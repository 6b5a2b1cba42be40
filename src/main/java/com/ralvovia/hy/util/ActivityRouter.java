/*
 * Static helpers that start the app's screens with explicit intents. An intent can carry one
 * Parcelable under a single shared extra key, which getParcelableExtra reads back in the target
 * screen. The plain starters cast the context to Activity to play the slide-in animation, so they
 * need an Activity context. The finish and for-result variants check the context type instead.
 * openAppSettings opens the system details screen for a given package.
 */
package com.ralvovia.hy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;

import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginActivity;
import com.ralvovia.hy.main.MainActivity;
import com.ralvovia.hy.market.EditSelectedCurrencyActivity;
import com.ralvovia.hy.market.search.SearchCurrencyActivity;
import com.ralvovia.hy.mine.settings.SettingActivity;
import com.ralvovia.hy.mine.settings.edituserinfo.EditUserInfoActivity;

public class ActivityRouter {

    public static void openMainActivity(Context context) {
        // MainActivity replaces the caller: when the caller is an Activity it is finished, so the
        // back key does not return to it.
        startActivityAndFinish(context, MainActivity.class);
    }

    public static void openLoginActivity(Context context) {
        startActivity(context, LoginActivity.class);
    }


    public static void openSettingActivity(Context context){
        startActivity(context, SettingActivity.class);
    }

    public static void openEditUserInfoActivity(Context context){
        startActivity(context, EditUserInfoActivity.class);
    }

    public static void openSearchCurrencyActivity(Context context){
        startActivity(context, SearchCurrencyActivity.class);
    }

    public static void openEditSelectedCurrencyActivity(Context context){
        startActivity(context, EditSelectedCurrencyActivity.class);
    }

    /**
     * The cast to T is unchecked. If the assigned type does not match, a ClassCastException is
     * thrown at the call site. If the extra is absent, the result is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParcelableExtra(Activity activity)
    {
        return activity.getIntent().getParcelableExtra("ROUTER_PARCELABLE_EXTRA_KEY");
    }

    public static void startActivityWithParcelable(final Context context,
                                                    final Class<? extends Activity> targetClass, Parcelable parcelable)
    {
        Intent intent = new Intent(context, targetClass);
        // A null parcelable just leaves the extra out.
        putParcelable(intent, parcelable);
        context.startActivity(intent);

        ((Activity)context).overridePendingTransition(R.anim.anim_in, R.anim.anim_stay);
    }

    /**
     * Needs an Activity context, because the transition call casts the context to Activity.
     */
    public static void startActivity(final Context context, final Class<? extends Activity> targetClass)
    {
        Intent intent = new Intent(context, targetClass);
        context.startActivity(intent);

        ((Activity)context).overridePendingTransition(R.anim.anim_in, R.anim.anim_stay);
    }

    private static void startActivityAndFinish(final Context context, final Class<? extends Activity> targetClass)
    {
        Intent intent = new Intent(context, targetClass);
        context.startActivity(intent);
        // Only an Activity is finished; with any other context the target is simply started.
        if(!isNotActivity(context))
        {
            ((Activity)context).finish();
        }
    }

    /**
     * 目标界面关闭会返回结果
     */
    public static void startActivityForResult(Context context, Class<? extends Activity> targetClass, int requestCode)
    {
        Intent intent = new Intent(context, targetClass);
        // With a non-Activity context nothing is started at all, since only an Activity can
        // receive the result.
        if(!isNotActivity(context))
        {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 目标界面关闭会返回结果
     */
    public static void startActivityForResultWithParcelable(Context context, Class<? extends Activity> targetClass, int requestCode, Parcelable parcelable)
    {
        Intent intent = new Intent(context, targetClass);
        if(!isNotActivity(context))
        {
            putParcelable(intent, parcelable);
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    private static boolean isNotActivity(final Context context)
    {
        return !(context instanceof Activity);
    }

    private static void putParcelable(final Intent intent, final Parcelable parcelable)
    {
        if(parcelable != null){
            // Every route uses this one key, so each intent carries at most one Parcelable, and
            // getParcelableExtra looks it up under the same key.
            intent.putExtra("ROUTER_PARCELABLE_EXTRA_KEY", parcelable);
        }
    }

    public static void openAppSettings(Context context, String packageName) {
        Intent localIntent = new Intent();
        // NEW_TASK lets this start from a non-Activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard application-details action with a package: URI. API 8
        // and below open the settings app's InstalledAppDetails screen, passing the package name
        // as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", packageName, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        context.startActivity(localIntent);
    }

}

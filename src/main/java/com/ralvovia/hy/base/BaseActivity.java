/*
 * Base activity for the app's screens: it locks portrait orientation, records each created
 * instance in a shared static list so exitApp can finish them all, and keeps the resumed instance
 * in a static field. onResume and onPause together track app online time in DiamondsPrefs: onPause
 * stores a pause timestamp, and the next onResume compares it with the current time. It also wires
 * a standard top bar and plays an exit animation on finish. Back presses, activity results and new
 * intents go to the share popup and its presenter when one is set.
 */
package com.ralvovia.hy.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all subclasses and guarded by its own monitor on add and remove; entries are added
     * in onCreate and removed in onDestroy.
     */
    public static List<Activity> mActivities = new LinkedList<Activity>();
    protected Bundle savedState;

    public ImageView ivTopBarBack;
    public TextView tvTopBarTitle;
    public ImageView ivTopBarShare;
    public SharePopupWindow shareWindow;
    protected String pageName;
    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in onResume and cleared in onPause, so it is null while no BaseActivity is in the
     * foreground.
     */
    private static Activity currentActivity;

    /**
     * Millisecond timestamp of the latest onResume of this instance.
     */
    public long START_TIME = 0L;

    /**
     * Needs a content view containing iv_top_bar_back, tv_top_bar_title and iv_top_bar_share, so
     * call it after setContentView; the back icon finishes the activity, while the share icon is
     * only looked up here.
     */
    public void initTopBar(String title) {
        ivTopBarBack = (ImageView) findViewById(R.id.iv_top_bar_back);
        ivTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTopBarTitle = (TextView) findViewById(R.id.tv_top_bar_title);
        ivTopBarShare = (ImageView) findViewById(R.id.iv_top_bar_share);
        tvTopBarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        savedState = savedInstanceState;
        synchronized (mActivities) {
            mActivities.add(this);
        }

        // For a subclass named NewsActivity this is the package name followed by ".NewsActivity".
        pageName = getPackageName() + "." + this.getClass().getSimpleName();
    }

    //统计应用在线时长
    @Override
    protected void onResume() {
        super.onResume();
        // A start time of zero means no session is open, so one opens now with no pending pause.
        if (DiamondsPrefs.getInstance().getStartAppTime()==0L){
            DiamondsPrefs.getInstance().setStartAppTime(System.currentTimeMillis());
            DiamondsPrefs.getInstance().setPauseAppTime(0L);
        }
        START_TIME = System.currentTimeMillis();
        long time=System.currentTimeMillis()-DiamondsPrefs.getInstance().getPauseAppTime();
        // A pause longer than a minute closes the session: the time from start to pause is added
        // to online time and the start is cleared, so the next onResume opens a fresh session.
        // E.g. start 1000, pause 5000, resume at 70000: the gap is 65000 > 60000, so online time
        // grows by 4000. A shorter gap, or no recorded pause, only clears the pause and the
        // session keeps running.
        if (time > 60 * 1000 && DiamondsPrefs.getInstance().getPauseAppTime()>0L) {
            long onlineTime=DiamondsPrefs.getInstance().getAppOnlineTime()+DiamondsPrefs.getInstance().getPauseAppTime()-DiamondsPrefs.getInstance().getStartAppTime();
            DiamondsPrefs.getInstance().setAppOnlineTime(onlineTime);
            DiamondsPrefs.getInstance().setStartAppTime(0L);
        }else{
            DiamondsPrefs.getInstance().setPauseAppTime(0L);
        }
        currentActivity = this;
    }

    //记录暂停时间
    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
        // Read by the next onResume of any BaseActivity to measure how long the app was away.
        DiamondsPrefs.getInstance().setPauseAppTime(System.currentTimeMillis());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (mActivities) {
            mActivities.remove(this);
        }
    }

    /**
     * Calls finish on each tracked activity; entries leave the list in their own onDestroy, not
     * here.
     */
    public static void exitApp() {
        ListIterator<Activity> iterator = mActivities.listIterator();

        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }


    @Override
    public void onBackPressed() {
        // An open share popup takes the back press instead of closing the screen.
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the top-bar back icon and the default back press.
        overridePendingTransition(R.anim.anim_stay, R.anim.anim_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareWindow != null && shareWindow.getPresenter() != null) {
            shareWindow.getPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareWindow != null && shareWindow.getPresenter() != null) {
            shareWindow.getPresenter().handleIntent(intent);
        }
    }

}

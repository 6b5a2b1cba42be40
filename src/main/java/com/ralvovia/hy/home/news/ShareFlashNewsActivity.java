/*
 * Reads a NewsBean from the intent and fills the week, time and content views. After a short delay
 * it builds the share window and saves the image to a file. Until that delayed task runs,
 * shareWindow is null and viewClick ignores every button except back. For QQ, the saved file path
 * decides between sharing the image and the default QQ share.
 */
package com.ralvovia.hy.home.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.StringUtils;
import com.ralvovia.hy.util.Week;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Activity that renders one flash news item into a scroll view, snapshots it as a bitmap and
 * shares it through SharePopupWindow. A completed share finishes the activity.
 */
public class ShareFlashNewsActivity extends BaseActivity {

    @Bind(R.id.tv_flash_week)
    TextView tvFlashWeek;
    @Bind(R.id.tv_flash_time)
    TextView tvFlashTime;
    @Bind(R.id.tv_flash_content)
    TextView tvContent;

    private final String shareFileName = "qq_share.png";
    private String sharePath = null;
    @Bind(R.id.share_scrollview)
    ScrollView  scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_flash_news);
        ButterKnife.bind(this);
        // The "newsBean" extra must be present, since it is used with no null check. Pubdate is in
        // seconds and is multiplied by 1000L to get milliseconds, so 1 becomes 1000.
        final NewsBean newsBean = getIntent().getParcelableExtra("newsBean");
        Week week = DateUtils.getWeek(newsBean.getPubdate() * 1000L);
        // When DateUtils returns no week, the week label is hidden rather than left empty.
        if(week == null){
            tvFlashWeek.setVisibility(View.GONE);
        }else{
            tvFlashWeek.setText(week.getChineseWeekDay());
        }
        String time = DateUtils.formatDateTime(newsBean.getPubdate()*1000L);
        tvFlashTime.setText(time);
        tvContent.setText(newsBean.getTitle());

        Handler handler = new Handler();
        // The 200 ms delay gives layout time to run, so getBitmapByView sees a nonzero width and
        // child heights.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getBitmapByView(scrollView);
                sharePath = saveBitmap(bitmap);
                shareWindow = new SharePopupWindow(ShareFlashNewsActivity.this,newsBean,bitmap);
                shareWindow.setCallback(new SharePopupWindow.ShareCallback() {
                    @Override
                    public void onShared() {
                        ShareFlashNewsActivity.this.finish();
                    }
                });
            }
        },200);

    }

    /**
     * The bitmap height is the sum of the children's heights, not the visible scroll height, so
     * the whole content is captured. For example, one 1500 px child in an 800 px wide view gives
     * an 800 by 1500 bitmap. Children are painted white first because RGB_565 has no alpha
     * channel. createBitmap throws if the width or the summed height is 0.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap
                .createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }


    /**
     * Writes a PNG at full quality under the fixed name, so each share overwrites the last file.
     * Returns null for a null bitmap or on any exception, and callers treat null as "no file".
     */
    private String saveBitmap(Bitmap mBitmap) {
        if (mBitmap != null) {
            try {
                String path = getDiskCacheDir(this) + File.separator + shareFileName;
                File f = new File(path);
                FileOutputStream fOut = new FileOutputStream(f);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                return path;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath = null;
        // External cache is used when storage is mounted or not removable. Otherwise the app's
        // internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    @OnClick({R.id.share_flash_back,
            R.id.share_flash_wx,
            R.id.share_flash_wxzone,
            R.id.share_flash_qq, R.id.share_flash_weibo
    })
    public void viewClick(View v) {
        // Back always works. The share buttons do nothing until the delayed task has created
        // shareWindow.
        if (v.getId() != R.id.share_flash_back && shareWindow == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_flash_back:
                finish();
                break;
            case R.id.share_flash_wx:
                shareWindow.shareToWechat();
                break;
            case R.id.share_flash_wxzone:
                shareWindow.shareToWechatFriends();
                break;
            case R.id.share_flash_weibo:
                shareWindow.shareToSina();
                break;
            case R.id.share_flash_qq:
                // If the image was saved, its path is shared to QQ. Otherwise the plain QQ share
                // is used.
                if (StringUtils.isEmpty(sharePath)) {
                    shareWindow.shareToQq();
                } else {
                    shareWindow.shareImageToQq(sharePath);
                }
                break;
        }
    }
}

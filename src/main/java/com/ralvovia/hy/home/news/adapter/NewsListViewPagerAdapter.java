/*
 * Shows one image page per news bean in a ViewPager and opens a detail screen carrying that bean
 * when a page is tapped. The constructor keeps the caller's list by reference, so getCount follows
 * the list's current size, and a change to the list needs the usual PagerAdapter
 * notifyDataSetChanged call. instantiateItem builds an ImageView, attaches it to the container and
 * returns that same view as the page key. isViewFromObject and destroyItem rely on that key being
 * the view.
 */
package com.ralvovia.hy.home.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RDisplayImageOptions;
import com.ralvovia.hy.library.imageloader.RImageLoader;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.DensityUtil;
import com.ralvovia.hy.util.StatsCounter;

import java.util.List;

public class NewsListViewPagerAdapter extends PagerAdapter {

    private List<NewsBean> newsList;

    private Context context;

    public NewsListViewPagerAdapter(Context context, List<NewsBean> newsBeans) {
        this.context = context;
        newsList = newsBeans;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets a new ImageView whose layout size comes from DensityUtil.dp2px applied to
        // 200 and 400.
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 200.0F), DensityUtil.dp2px(context, 400.0F));
        imageView.setLayoutParams(params);
        // Each bean must have a non-null, non-empty thumb list, because get(0) here and on the
        // next line throws otherwise.
        Log.e("ContentValues", "instantiateItem: " + newsList.get(position).getThumb().get(0));
        // Only the first thumbnail is shown. RGB_565 uses 2 bytes per pixel with no alpha, instead
        // of 4 for ARGB_8888.
        RImageLoader.getInstance().displayImage(newsList.get(position).getThumb().get(0), imageView, new RDisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read followed by a set raises the counter by exactly one per tap.
                StatsCounter.getInstance().setSoleViewCount(StatsCounter.getInstance().getSoleViewCount() + 1);
                // position is captured as final when the page is built, so each page opens the
                // bean it was built from.
                ActivityRouter.startActivityWithParcelable(context, GraphTextDetailActivity.class, newsList.get(position));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned, so this cast holds and removes
        // exactly that page.
        container.removeView((View) object);
    }
}

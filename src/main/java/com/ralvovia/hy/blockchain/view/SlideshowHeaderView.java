/*
 * Shows a looping banner carousel with a title, description, page dots and auto-advance. Banners
 * whose catid is -99 show a shared native ad view and open an ad page when clicked. setBanner must
 * run before any paging: it stores the list and its size, installs or refreshes the adapter,
 * rebuilds the dots, restarts the 4-second timer and jumps near the middle of a huge virtual page
 * range. Each virtual page maps to a banner by its position modulo the banner count. Touching the
 * pager pauses the timer, releasing it restarts it, and repeated banner clicks within 3 seconds
 * are ignored.
 */
package com.ralvovia.hy.blockchain.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralvovia.hy.R;
import com.ralvovia.hy.ad.AdNativeResponse;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.data.source.remote.bean.SlidesShowBean;
import com.ralvovia.hy.home.news.widget.DensityUtil;
import com.ralvovia.hy.library.imageloader.RDisplayImageOptions;
import com.ralvovia.hy.library.imageloader.RImageLoader;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.StatsCounter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideshowHeaderView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Filled by ButterKnife.bind in initView during construction.
     */
    @Bind(R.id.hyvp_tab_detail_topnews)
    HyHorizontalScrollViewPager hyvpTabDetailTopnews;
    @Bind(R.id.slide_tag)
    ImageView slideTag;
    @Bind(R.id.tv_tab_detail_title)
    TextView tvTitle;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.ll_tab_detail_point_group)
    LinearLayout llPointGroup;
    private RDisplayImageOptions displayOptions;
    private BannerPagerAdapter bannerAdapter;
    private List<SlidesShowBean> banners;
    private int dataSize;
    private Context context;

    private Timer autoScrollTimer;
    /**
     * Index of the selected banner within banners, not a virtual page number; the dot at this
     * index is the enabled one.
     */
    private int currentPosition;
    NativeExpressADView adsView;
    AdNativeResponse bdAds;
    public SlideshowHeaderView(Context context) {
        super(context);
        this.context = context;

        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        displayOptions = new RDisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initView();
    }

    /**
     * bannerBeans must be non-null and non-empty, since its size and first element are read below.
     */
    public void setBanner(List<SlidesShowBean> bannerBeans) {
        this.banners = bannerBeans;
        this.dataSize = banners.size();

        // The adapter and listeners are set only on the first call; later calls notify the
        // existing adapter so the pages already built are rebuilt with the new list.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter();
            hyvpTabDetailTopnews.setAdapter(bannerAdapter);
            hyvpTabDetailTopnews.setOnTouchListener(new AutoScrollTouchListener());
            hyvpTabDetailTopnews.setOnPageChangeListener(this);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }

        // Old dots are removed so the new list gets exactly one dot per banner.
        llPointGroup.removeAllViews();
        currentPosition = 0;
        tvTitle.setText(banners.get(currentPosition).getTitle());
        tvDescription.setText(banners.get(currentPosition).getDescription());
        // A single banner gets no dots and no auto-scroll.
        if (dataSize > 1) {
            for (int i = 0; i < dataSize; i++) {
                View iv = new View(context);
                iv.setBackgroundResource(R.drawable.tab_detail_topnews_point_bg);
                //设置宽高
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(6), DensityUtil.dp2px(6));
                if (i != 0) {
                    lp.leftMargin = DensityUtil.dp2px(4);//px
                }
                iv.setLayoutParams(lp);
                // Every dot starts disabled, and the dot for currentPosition is then enabled, so
                // only the selected banner's dot is on.
                iv.setEnabled(false);
                llPointGroup.addView(iv);
            }
            llPointGroup.getChildAt(currentPosition).setEnabled(true);
        }

        // Any running timer is cancelled before a new one may start, so repeated setBanner calls
        // do not stack timers.
        stopAutoScroll();

        if (dataSize > 1) {
            ViewPagerScroller scroller = new ViewPagerScroller(context);
            scroller.attachTo(hyvpTabDetailTopnews, 1500);
            startAutoScroll();
        }

        if (dataSize > 1) {
            // Example: with 5 banners, Integer.MAX_VALUE / 2 is 1073741823 and 1073741823 % 5 is
            // 3, so the pager starts at page 1073741820, which maps to banner 0 and leaves room to
            // swipe far in both directions.
            hyvpTabDetailTopnews.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % dataSize);
        }
    }

    private void initView() {
        // The layout is inflated into this FrameLayout before binding, so the annotated ids are
        // found in it.
        inflate(getContext(), R.layout.header_slides_show, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 5 banners, virtual page 1073741821 becomes banner 1.
        position = position % dataSize;
        // 让对应位置的指示点设置为选中状态, 其它指示点设置为未选中状态
        if (dataSize > 1) {
            llPointGroup.getChildAt(currentPosition).setEnabled(false);
            llPointGroup.getChildAt(position).setEnabled(true);
        }

        currentPosition = position;
        // Ad banners show the slide tag, and all other banners hide it.
        if(banners.get(currentPosition).getCatid() == -99){
             slideTag.setVisibility(View.VISIBLE);
        }else {
            slideTag.setVisibility(View.GONE);
        }
        if (position == banners.size()) {
            tvTitle.setText(null);
            tvDescription.setText(null);
        } else {
            tvTitle.setText(banners.get(currentPosition).getTitle());
            tvDescription.setText(banners.get(currentPosition).getDescription());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void stopAutoScroll() {
        // Does nothing when no timer is running.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    public void startAutoScroll() {
        // The first advance comes after 4000 ms and then every 4000 ms. Timer threads cannot touch
        // views, so each tick posts the page change to the UI thread, which requires context to be
        // an Activity. Each tick moves one virtual page forward, so the carousel keeps going
        // forward instead of wrapping back.
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hyvpTabDetailTopnews.setCurrentItem(hyvpTabDetailTopnews.getCurrentItem() + 1);
                    }
                });
            }
        }, 4000, 4000);
    }

    /**
     * 获取幻灯片大小
     */
    public int getDataSize() {
        return dataSize;
    }

    public void setAds(NativeExpressADView adsView){
        this.adsView = adsView;
    }

    /** The feed ad answer whose first ad is the ad slide. */
    public void setBdAds(AdNativeResponse bdAds){
        this.bdAds = bdAds;
    }

    public boolean getAds(){
        // Reports whether a native ad view has been set.
        return adsView != null;
    }

    /**
     * A separate listener is made for each page, holding the banner index and the banner it opens.
     */
    class BannerClickListener implements OnClickListener {
        int position;
        SlidesShowBean banner;

        public BannerClickListener(int position, SlidesShowBean banner) {
            super();
            this.position = position;
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            // lastClickTime is shared by every banner listener, so a click on any banner within
            // 3000 ms of the last accepted click is ignored; it starts at 0, so the first click
            // always passes.
            if(System.currentTimeMillis() - lastClickTime > 3000){
                lastClickTime = System.currentTimeMillis();
                // Ad banners credit diamonds and open LoadAdsActivity with the banner's URL under
                // "url"; other banners open GraphTextDetailActivity with a NewsBean built from the
                // banner and raise the carousel click count.
                if(banner.getCatid() == -99){
                    DiamondsManager.getInstance().saveDiamonds(null,6,20);
                    Intent intent = new Intent(context,LoadAdsActivity.class);
                    intent.putExtra("url",banner.getDetail_url());
                    context.startActivity(intent);
                }else {
                    NewsBean newsBean = new NewsBean();
                    newsBean.setTitle(banner.getTitle());
                    newsBean.setCid(banner.getCatid());
                    newsBean.setContenturl(banner.getDetail_url());
                    ActivityRouter.startActivityWithParcelable(context, GraphTextDetailActivity.class, newsBean);
                    StatsCounter.getInstance().setCarouselFigureCount(StatsCounter.getInstance().getCarouselFigureCount() + 1);
                }

            }
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        /**
         * Number of upcoming getItemPosition calls that should still report POSITION_NONE.
         */
        private int pendingNotifyCount = 0;
        @Override
        public void notifyDataSetChanged() {
            // After the notify, the pager asks getItemPosition about each page it holds; answering
            // POSITION_NONE makes it destroy and re-create those pages, so they show the new
            // banners instead of stale views.
            pendingNotifyCount = getCount();
            super.notifyDataSetChanged();
        }


        @Override
        public int getItemPosition(Object object) {
            if (pendingNotifyCount > 0) {
                pendingNotifyCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            //在有多页的时候才开启无限轮播
            return dataSize == 1 ? dataSize : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a view to its page.
            return arg0 == arg1;
        }

        // 销毁item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        @SuppressWarnings("deprecation")
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(context);
            Object o;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Example: with 3 banners, virtual page 7 uses banner 1.
            SlidesShowBean bannerBean = banners.get(position % banners.size());
            if(bannerBean.getCatid() != -99){
                if (bannerBean != null) {
                    RImageLoader.getInstance().displayImage(bannerBean.getImg(), iv, displayOptions);
                    // The listener gets the banner index, not the virtual page number.
                    iv.setOnClickListener(new BannerClickListener(position % dataSize, bannerBean));
                } else {
                    iv.setBackgroundResource(R.drawable.ic_news_item_bg_default);
                }
                container.addView(iv);
                o = iv;
            }else{
                if(adsView != null){
                    // One ad view serves every page mapped to the ad slide, so it leaves the
                    // page it was last shown on first.
                    if (adsView.getParent() != null) {
                        ((ViewGroup) adsView.getParent()).removeView(adsView);
                    }
                    // render draws the ad before it is wrapped in a fresh FrameLayout page, and
                    // destroyItem later removes that wrapper.
                    adsView.render();
                    FrameLayout adPage = new FrameLayout(context);
                    adPage.addView(adsView);
                    container.addView(adPage);
                    o = adPage;
                } else {
                    o = adsView;
                }
            }
            return o;
        }
    }
    // 上次点击时间，3秒内的重复点击被忽略
    long lastClickTime;
    class AutoScrollTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {//ACTION_UP可以触发点击事件，ACTION_CANCEL不能
                if (dataSize <= 1)
                    stopAutoScroll();//只有一张广告 则不进行轮播事件
                else {
                    startAutoScroll();//有多张广告 进行轮播
                }
            } else {
                // Any other action, such as down or move, pauses auto-scroll while the finger is
                // on the pager.
                stopAutoScroll();
            }
            // Returning false leaves the event to the pager, so swiping and banner clicks still
            // work.
            return false;
        }

    }
}

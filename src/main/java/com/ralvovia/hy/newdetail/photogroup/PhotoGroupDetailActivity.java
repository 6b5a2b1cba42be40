/*
 * Shows a news item's pictures as a swipeable gallery under a dark header, with the author name
 * and a caption for each picture. onCreate binds the views and calls setupContent, which reads the
 * NewsBean passed in through ActivityRouter, copies its picture list and attaches a
 * PhotoGroupDetailViewPagerAdapter. Header and caption visibility can be switched from two places:
 * a photo tap, reported by the adapter through its ToggleListener, and a click on the content
 * frame, handled in onViewClicked. Both paths end in setChromeVisible. Page changes update the
 * caption, and analytics session calls are made on resume and pause only when AppUtils enables
 * them.
 */
package com.ralvovia.hy.newdetail.photogroup;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.photogroup.adapter.PhotoGroupDetailViewPagerAdapter;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PhotoGroupDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @Bind(R.id.news_detail_viewpager)
    ViewPager newsDetailViewpager;
    @Bind(R.id.news_detail_content)
    FrameLayout newsDetailContent;
    @Bind(R.id.news_detail_iv_back)
    ImageView newsDetailIvBack;
    @Bind(R.id.news_detail_user_head_iv_image)
    ImageView newsDetailUserHeadIvImage;
    @Bind(R.id.news_detail_user_head_tv_author)
    TextView newsDetailUserHeadTvAuthor;
    @Bind(R.id.news_detail_ll_user_info)
    LinearLayout newsDetailLlUserInfo;
    @Bind(R.id.news_detail_iv_share)
    ImageView newsDetailIvShare;
    @Bind(R.id.news_detail_top_line)
    View newsDetailTopLine;
    @Bind(R.id.news_detail_head)
    RelativeLayout newsDetailHead;
    @Bind(R.id.news_detail_tv)
    TextView newsDetailTv;

    private Context activityContext;
    /**
     * Copy of the item's pictures, used to look up captions by page index; it stays empty when the
     * item has no pictures.
     */
    private ArrayList<NewsBean.PictureurlsBean> pictureUrls;
    /**
     * Flipped by each click on the content frame and passed to setChromeVisible; because it starts
     * at false, the first such click shows the header and caption.
     */
    private boolean chromeVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_photo_detail);
        ButterKnife.bind(this);
        activityContext = this;
        setupContent();
    }

    private void setupContent() {
        pictureUrls = new ArrayList<>();
        newsDetailHead.setBackgroundColor(Color.BLACK);
        newsDetailTopLine.setBackgroundColor(Color.parseColor("#434343"));
        newsDetailIvBack.setImageResource(R.drawable.ic_details_top_icon_back_night);
        newsDetailIvShare.setImageResource(R.drawable.ic_details_top_icon_more_night);
        newsDetailLlUserInfo.setVisibility(View.VISIBLE);
        newsDetailUserHeadTvAuthor.setTextColor(Color.WHITE);

        NewsBean newsBean = (NewsBean) ActivityRouter.getParcelableExtra(this);
        if (newsBean != null) {
            // With no item or an empty picture list, no adapter or page listener is set, so the
            // pager stays empty and onPageSelected never fires.
            if (newsBean.getPictureurls() != null && newsBean.getPictureurls().size() != 0) {
                pictureUrls.addAll(newsBean.getPictureurls());
                if (newsBean.getCopyfrom() != null && !StringUtils.isEmpty(newsBean.getCopyfrom().getUsername())){
                    newsDetailUserHeadTvAuthor.setText(newsBean.getCopyfrom().getUsername());
                }
                PhotoGroupDetailViewPagerAdapter pgPagerAdapter = new PhotoGroupDetailViewPagerAdapter(newsBean.getPictureurls(), activityContext);
                // The listener must be set before setAdapter, because the adapter attaches tap
                // handlers only when pages are created, and only if a listener is present at that
                // time.
                pgPagerAdapter.setToggleListener(new PhotoGroupDetailViewPagerAdapter.ToggleListener() {
                    @Override
                    public void onChromeToggled(boolean showChrome) {
                        setChromeVisible(showChrome);
                    }
                });
                newsDetailViewpager.setAdapter(pgPagerAdapter);
                //图片描述设置
                if (pictureUrls.get(0).getPicdesc() != null){
                    // Index 0 exists because the list was checked non-empty above; later pages get
                    // their caption from onPageSelected, which is registered next.
                    newsDetailTv.setText(pictureUrls.get(0).getPicdesc());
                }
                newsDetailViewpager.setOnPageChangeListener(this);
            }
        }
    }

    private void setChromeVisible(boolean showChrome) {
        if (showChrome) {
            newsDetailHead.setVisibility(View.VISIBLE);
            newsDetailTv.setVisibility(View.VISIBLE);
        } else {
            newsDetailHead.setVisibility(View.GONE);
            newsDetailTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position comes from the adapter, whose count equals this list's size, so get(position)
        // stays in range; a null caption leaves the previous text showing.
        if (pictureUrls !=null&& pictureUrls.get(position).getPicdesc()!=null){
            newsDetailTv.setText(pictureUrls.get(position).getPicdesc());
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @OnClick({R.id.news_detail_iv_back, R.id.news_detail_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_detail_iv_back:
                finish();
                break;
            case R.id.news_detail_content:
                chromeVisible = !chromeVisible;
                setChromeVisible(chromeVisible);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPause(this);
        }
    }
}

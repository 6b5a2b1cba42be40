/*
 * Binds each collected news item into a row with title, source line, optional picture count and a
 * rounded thumbnail. The adapter is raw-typed, so convert casts every item to NewsBean before
 * convertNewsBean fills the row.
 */
package com.ralvovia.hy.mine.settings.collection.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.StringUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter{
    public MyCollectionAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a NewsBean would throw ClassCastException here.
        NewsBean newsBean = (NewsBean) item;
        convertNewsBean(helper, newsBean);
    }

    protected void convertNewsBean(final BaseViewHolder holder,  NewsBean newsBean) {
        if (newsBean.getCid() != -100L) {
            holder.setText(R.id.tv_fragment_news_list_item_author_up, newsBean.getCopyfrom().getUsername())
                    .setText(R.id.tv_fragment_news_list_item_time_up, newsBean.getPubdateDesc());
        }
        holder.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());
        // When there are picture URLs, the duration area is reused to show their count: three URLs
        // read as "3 " followed by the picture label, next to the photo-count icon; otherwise that
        // area is hidden.
        if (newsBean.getPictureurls() != null && newsBean.getPictureurls().size() > 0)
        {
            holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
            holder.setText(R.id.fragment_news_right_pic_photo_tv_time, newsBean.getPictureurls().size() + " " + mContext.getString(R.string.news_list_item_picture));
            holder.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time, mContext.getResources().getDrawable(R.drawable.ic_news_center_single_item_photonum));
        } else {
            holder. setVisible(R.id.fragment_news_right_pic_video_ll_duration,false);
        }
        // These visibility changes run in a Runnable posted to the title view, so they apply after
        // this bind returns: the top source row is shown, the bottom one and the shield icon
        // hidden.
        holder.getView(R.id.fragment_news_text_item_tv).post(new Runnable() {
            @Override
            public void run() {
                holder.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);
                holder.getView(R.id.include_news_source_ll_bottom).setVisibility(View.GONE);
                holder. getView(R.id.iv_fragment_list_item_shield_news_up).setVisibility(View.GONE);
            }
        });

        // Only the first thumbnail is loaded, and only when it is non-empty. Otherwise the image
        // is cleared, so a recycled row shows no earlier item's picture.
        if(newsBean.getThumb() != null && newsBean.getThumb().size()>0 && !StringUtils.isEmpty(newsBean.getThumb().get(0))){
            {
                ImageLoader.loadRoundedImage(mContext, (ImageView) holder.getView(R.id.fragment_news_right_pic_video_iv), newsBean.getThumb().get(0));
            }
        } else {
            // Glide.clear cancels any load still pending on the view before the drawable is
            // nulled, so a late result cannot fill the recycled row.
            Glide.clear((View) holder.getView(R.id.fragment_news_right_pic_video_iv));
            holder.setImageDrawable(R.id.fragment_news_right_pic_video_iv, null);
        }
    }
}

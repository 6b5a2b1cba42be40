/*
 * Binds NewsBean items into keyword-result rows with title, author, publish time, a picture-count
 * badge and a thumbnail. The top source row is always made visible. The thumbnail is loaded
 * through RImageLoader with explicit caching options, or cleared when the item has none.
 */
package com.ralvovia.hy.newdetail.graphtext.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RDisplayImageOptions;
import com.ralvovia.hy.library.imageloader.RImageLoader;

import java.util.List;

public class KeyWordAdapter extends BaseQuickAdapter{

    public KeyWordAdapter( int layoutResId,
                          List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires every item in the data list to be a NewsBean.
        convertNews(helper, (NewsBean) item);
    }


    protected void convertNews(final BaseViewHolder holder, NewsBean item) {
        holder.setText(R.id.tv_fragment_news_list_item_author_up, item.getCopyfrom().getUsername())//作者名称
                .setText(R.id.tv_fragment_news_list_item_time_up, item.getPubdateDesc());//时间




        holder.setText(R.id.key_word_text_item_tv, item.getTitle());
        holder.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);



        // The badge is shown only when the picture list is non-empty, with the text "count, space,
        // localized picture label", for example "2 " followed by that label.
        if (item.getPictureurls() != null && item.getPictureurls().size() > 0) {
            holder.setVisible(R.id.key_word_right_pic_ll_duration, true);
            holder.setText(R.id.key_word_right_pic_photo_tv_time, item.getPictureurls().size() + " " + mContext.getString(R.string.news_list_item_picture));//多图类型
        }
        else {
            holder.setVisible(R.id.key_word_right_pic_ll_duration, false);
        }

        if (item.getThumb().size() > 0) {//设置缩略图
            // The first thumbnail is cached in memory and on disk and decoded as RGB_565, which
            // stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
            RImageLoader.getInstance().displayImage(item.getThumb().get(0), (ImageView) holder
                        .getView(R.id.key_word_right_pic),
                    new RDisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build());

        }
        else {
            // With no thumbnail, any pending load for this recycled view is cancelled and its
            // image cleared, so a previous row's picture can neither stay nor arrive late here.
            RImageLoader.getInstance().cancelDisplayTask((ImageView) holder.getView(R.id.key_word_right_pic));
            ((ImageView) holder.getView(R.id.key_word_right_pic)).setImageDrawable(null);
        }
    }
}

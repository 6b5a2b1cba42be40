/*
 * Shows an expert's column articles in two row layouts, picked per item by whether it has
 * thumbnails. Type 100 shows title and time only, while type 102 adds a source line, a right-hand
 * thumbnail and an overlay for video duration or picture count. The multi-type delegate set up in
 * the constructor decides the type before convert, and bindNews branches on the holder's view type
 * to fill only the views that layout contains. Rows for items without a title are blanked instead
 * of bound.
 */
package com.ralvovia.hy.home.column.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RDisplayImageOptions;
import com.ralvovia.hy.library.imageloader.RImageLoader;

import java.util.List;

public class ColumnListAdapter extends BaseQuickAdapter<NewsBean,BaseViewHolder> {

    private Context context;
    private String logTag = "DiscoverListAdapter";


    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        bindNews(helper,item);
    }

    /**
     * Both layouts are registered here so the base adapter can inflate the right one for each
     * type.
     */
    public ColumnListAdapter(Context context, List<NewsBean> list) {
        super(list);
        this.context = context;

        //resolve multiType: 102 with a thumbnail, 100 text only
        setMultiTypeDelegate(new MultiTypeDelegate<NewsBean>() {
            @Override
            protected int getItemType(NewsBean item) {

                NewsBean news = item;
                return resolveItemType(news);
            }

            protected int resolveItemType(NewsBean newsbean) {
                // getThumb() must not be null. One or more thumbnail URLs give 102, so an item
                // with a single URL still uses the picture layout; an empty list gives 100.
                return (newsbean.getThumb().size() > 0)? 102:100;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(100, R.layout.activity_column_list_text_vert_item)
                .registerItemType(102,R.layout.activity_column_list_right_pic_video_item);
    }

    protected void bindNews(BaseViewHolder helper, NewsBean newsBean) {
        // Items with no title are skipped; their views are cleared so the row shows nothing of another item.
        if (TextUtils.isEmpty(newsBean.getTitle())) {
            helper.setText(R.id.fragment_news_text_item_tv, "");
            helper.setText(R.id.tv_fragment_news_list_item_time_down, "");
            // Only layout 102 has the time, author, overlay and image views, so they are cleared
            // only for that type.
            if (helper.getItemViewType() == 102) {
                helper.setText(R.id.tv_fragment_news_list_item_time_up, "");
                helper.setText(R.id.tv_fragment_news_list_item_author_up, "");
                helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration, false);
                helper.setImageDrawable(R.id.fragment_news_right_pic_video_iv, null);
            }
            return;
        }
        // Options are rebuilt on every bind and ask the image loader to cache in memory and on
        // disk with 32-bit ARGB colour.
        RDisplayImageOptions options = new RDisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        //底部自媒体
        helper.setText(R.id.tv_fragment_news_list_item_time_down, newsBean.getPubdateDesc());
        // Both layouts hide the bottom author and comment count.
        helper.getView(R.id.tv_fragment_news_list_item_author_down).setVisibility(View.GONE);
        helper.getView(R.id.tv_fragment_news_list_itemcomment_num_down).setVisibility(View.GONE);
        switch (helper.getItemViewType()){
            case 100:
                helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());
                break;
            case 102:
                //text
                helper.setText(R.id.tv_fragment_news_list_item_time_up,newsBean.getPubdateDesc());
                helper.getView(R.id.tv_fragment_news_list_item_author_up).setVisibility(View.VISIBLE);
                helper.setText(R.id.fragment_news_text_item_tv,newsBean.getTitle());
                helper.setText(R.id.tv_fragment_news_list_item_author_up,newsBean.getCopyfrom().getUsername());

                //right_photo or right_video

                if (newsBean.getModtype() == 2) {
                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration,true);
                    if (newsBean.getVideoDuration() != 0) {
                        helper.setText(R.id.fragment_news_right_pic_photo_tv_time,
                                newsBean.getVideoDuration() + "");
                    }

                    helper.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time,context.getResources().getDrawable(R.drawable.ic_fragment_list_news_video_play));
                }
                // 组图 : right
                else if (newsBean.getPictureurls() != null && newsBean.getPictureurls().size() > 0) {

                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration,true);
                    // For example, three picture URLs show "3 " followed by the picture string
                    // resource.
                    helper.setText(R.id.fragment_news_right_pic_photo_tv_time, newsBean.getPictureurls().size() + " " + context.getString(R.string.news_list_item_picture));
                    helper.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time,context.getResources().getDrawable(R.drawable.ic_news_center_single_item_photonum));

                }
                // 单图: right
                else {
                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration,false);
                }

                // In this layout the source line sits on top: the top block is shown, and the
                // bottom block and shield icon are hidden.
                helper.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);
                helper.getView(R.id.include_news_source_ll_bottom).setVisibility(View.GONE);
                helper.getView(R.id.iv_fragment_list_item_shield_news_up).setVisibility(View.GONE);
                // Type 102 already means at least one thumbnail, so the first one is always loaded
                // for items reaching this point.
                if(newsBean.getThumb().size() > 0) {
                    RImageLoader.getInstance().displayImage(newsBean.getThumb().get(0),
                            (ImageView) helper.getView(R.id.fragment_news_right_pic_video_iv), options);
                }
                break;

        }

    }

}

/*
 * Binds NewsBean items into recommended-article rows showing title, author, publish time, a
 * picture-count badge and a rounded thumbnail. Author and time are written into both a top and a
 * bottom source row, and after layout the title's line count decides which of the two is visible.
 * The constructor keeps its own reference to the data list so the bind can detect the last row and
 * hide its divider.
 */
package com.ralvovia.hy.newdetail.graphtext.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.List;

public class GraphTextRecommendListAdapter extends BaseQuickAdapter {

    /**
     * This is the same list passed to the superclass, and only its size is read, to find the last
     * position.
     */
    private List<NewsBean> newsList;
    public GraphTextRecommendListAdapter(int layoutResId,
                                         List newsList) {
        super(layoutResId, newsList);
        this.newsList = newsList;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertNews(helper, (NewsBean) item);
    }


    protected void convertNews(final BaseViewHolder holder, NewsBean item) {
        holder.setText(R.id.tv_fragment_news_list_item_author_up, item.getCopyfrom().getUsername())//作者名称
                .setText(R.id.tv_fragment_news_list_item_time_up, item.getPubdateDesc());//时间
        holder.setText(R.id.fragment_news_text_item_tv, item.getTitle());
        holder.setText(R.id.tv_fragment_news_list_item_author_down, item.getCopyfrom().getUsername())//作者名称
                .setText(R.id.tv_fragment_news_list_item_time_down, item.getPubdateDesc());//时间
        holder.setText(R.id.fragment_news_text_item_tv, item.getTitle());
        //当TextView显示3行或者3行以上的时候切换显示类型
        holder.getView(R.id.fragment_news_text_item_tv).post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout has happened, when getLineCount reflects the wrapped
                // title. Three or more lines show the bottom source row; fewer lines show the top
                // row and hide the top shield icon.
                if (((TextView) holder.getView(R.id.fragment_news_text_item_tv)).getLineCount() >= 3) {
                    holder.getView(R.id.include_news_source_ll_top).setVisibility(View.GONE);
                    holder.getView(R.id.include_news_source_ll_bottom).setVisibility(View.VISIBLE);

                } else {
                    holder.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);
                    holder.getView(R.id.include_news_source_ll_bottom).setVisibility(View.GONE);
                    holder.getView(R.id.iv_fragment_list_item_shield_news_up).setVisibility(View.GONE);
                }
            }
        });
        // The badge appears only for a non-empty picture list. It reads the count, a space and the
        // localized picture label, so 3 pictures give "3 " followed by that label.
        if (item.getPictureurls() != null && item.getPictureurls().size() > 0) {
            holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
            holder.setText(R.id.fragment_news_right_pic_photo_tv_time, item.getPictureurls().size() + " " + mContext.getString(R.string.news_list_item_picture));//多图类型
        }
        else {
            holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, false);
        }

        // Only the first thumbnail URL is used; with none, the image view is not changed.
        if (item.getThumb().size() > 0) {//设置缩略图
            ImageLoader.loadRoundedImage(mContext, (ImageView) holder
                    .getView(R.id.fragment_news_right_pic_video_iv), item.getThumb().get(0));
        }

        // The divider is hidden only on the final row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (newsList.size() - 1 == holder.getAdapterPosition()) {
            holder.setVisible(R.id.graph_text_detail_line, false);
        }
        else {
            holder.setVisible(R.id.graph_text_detail_line, true);
        }

    }

}

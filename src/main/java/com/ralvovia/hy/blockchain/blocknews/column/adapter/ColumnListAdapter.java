/*
 * Shows the news items of one column in a list that has two row layouts. The row type is chosen
 * per item from whether it has thumbnails, and each type is registered with its own layout.
 * Binding fills the shared time, source and title fields, then adds type-specific parts: a
 * right-hand thumbnail with a video-duration or picture-count badge on the thumbnail rows. Items
 * without a title have their text fields emptied so recycled rows stay blank.
 */
package com.ralvovia.hy.blockchain.blocknews.column.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.List;

public class ColumnListAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    private String logTag = "DiscoverListAdapter";

    private Context context;

    public ColumnListAdapter(Context context, List<NewsBean> list) {
        super(list);
        this.context = context;
        // The delegate assigns the view type for each item before its row is created; the values
        // it returns must match the types registered just below.
        setMultiTypeDelegate(new MultiTypeDelegate<NewsBean>() {
            @Override
            protected int getItemType(NewsBean entity) {
                return resolveItemType(entity);
            }

            // 102: item with a thumbnail on the right, 100: text only
            protected int resolveItemType(NewsBean bean) {

                // A null or empty thumb list gives 100, for example an item with no thumbnails;
                // one or more thumbnails give 102.
                if (bean.getThumb() != null && bean.getThumb().size() > 0) {
                    return 102;
                } else {
                    return 100;
                }
            }
        });
        // Links each type to its layout; a type returned above but missing here would have no
        // layout to inflate.
        getMultiTypeDelegate()
                .registerItemType(100,
                        R.layout.activity_column_list_text_vert_item)
                .registerItemType(102,
                        R.layout.activity_column_list_right_pic_video_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        bindNews(helper, item);
    }

    /**
     * The row's view type was fixed by resolveItemType, so the switch uses only views that exist
     * in that layout.
     */
    protected void bindNews(BaseViewHolder holder, NewsBean entity) {
        // Rows with an empty title are cleared, so they show nothing of an earlier item.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // Author and comment count at the bottom are hidden first; the text-only case shows
            // the author again.
            holder.setText(R.id.tv_fragment_news_list_item_time_down, entity.getPubdateDesc());
            holder.getView(R.id.tv_fragment_news_list_item_author_down).setVisibility(View.GONE);
            holder.getView(R.id.tv_fragment_news_list_itemcomment_num_down).setVisibility(View.GONE);

            switch (holder.getItemViewType()) {
                case 100:
                    holder.getView(R.id.tv_fragment_news_list_item_author_down).setVisibility(View.VISIBLE);

                    // Reads the source username directly, so every item with a title needs a
                    // non-null copyfrom.
                    holder.setText(R.id.tv_fragment_news_list_item_author_down, entity.getCopyfrom().getUsername());

                    holder.setText(R.id.fragment_news_text_item_tv, entity.getTitle());

                    break;

                case 102:
                    // Thumbnail rows show time and author in the top source row, which is made
                    // visible below while the bottom one is hidden.
                    holder.setText(R.id.tv_fragment_news_list_item_time_up, entity.getPubdateDesc());
                    holder.getView(R.id.tv_fragment_news_list_item_author_up).setVisibility(View.VISIBLE);

                    holder.setText(R.id.fragment_news_text_item_tv, entity.getTitle());
                    holder.setText(R.id.tv_fragment_news_list_item_author_up, entity.getCopyfrom().getUsername());

                    // modtype 2 is a video item
                    if (entity.getModtype() == 2) {
                        holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
                        // The duration is printed as the plain number, so 95 shows as "95"; a zero
                        // duration leaves the text view unchanged.
                        if (entity.getVideoDuration() != 0) {
                            holder.setText(R.id.fragment_news_right_pic_photo_tv_time, "" + entity.getVideoDuration());
                        }

                        holder.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time, context.getResources().getDrawable(R.drawable.ic_fragment_list_news_video_play));
                    } else if (entity.getPictureurls() != null && entity.getPictureurls().size() > 0) {
                        holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
                        holder.setText(R.id.fragment_news_right_pic_photo_tv_time, entity.getPictureurls().size() + " " + context.getString(R.string.news_list_item_picture));
                        holder.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time, context.getResources().getDrawable(R.drawable.ic_news_center_single_item_photonum));
                    } else {
                        holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, false);
                    }
                    holder.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);
                    holder.getView(R.id.include_news_source_ll_bottom).setVisibility(View.GONE);
                    holder.getView(R.id.iv_fragment_list_item_shield_news_up).setVisibility(View.GONE);

                    // A type of 102 is only given when the thumb list is non-empty, so the first
                    // thumbnail is always present here.
                    if (entity.getThumb().size() > 0) {
                        ImageLoader.loadImage(context, (ImageView) holder.getView(R.id.fragment_news_right_pic_video_iv), entity.getThumb().get(0));
                    }

                    break;
                default:
                    break;
            }

        } else {
            // Clears the text fields shared by both layouts.
            holder.setText(R.id.fragment_news_text_item_tv, "");
            holder.setText(R.id.tv_fragment_news_list_item_time_down, "");
            holder.setText(R.id.tv_fragment_news_list_item_author_down, "");
            // Only the thumbnail layout has the top time, top author, badge and image views, so
            // they are reset only for type 102.
            if (holder.getItemViewType() == 102) {
                holder.setText(R.id.tv_fragment_news_list_item_time_up, "");
                holder.setText(R.id.tv_fragment_news_list_item_author_up, "");
                holder.setVisible(R.id.fragment_news_right_pic_video_ll_duration, false);
                holder.setImageDrawable(R.id.fragment_news_right_pic_video_iv, null);
            }
        }
    }


}

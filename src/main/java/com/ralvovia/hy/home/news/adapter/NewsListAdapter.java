/*
 * Binds NewsBean rows into a multi-layout list through BaseQuickAdapter. The constructor's
 * delegate maps each bean to one of seven registered layout ids, and convert passes every row to
 * bindItem, which fills the layout for that id and then sets the top/hot tag and the shield
 * button. Ad rows (cid -100) show a view from the list given to setAdViews, picked by the bean id.
 * Flash rows carry a pair of mutually exclusive good/bad checkboxes; a tap updates the bean, two
 * maps keyed by cid, shared counters and a listener. The shield, good and bad listeners must be
 * set before the user taps those controls, because the handlers call them directly.
 */
package com.ralvovia.hy.home.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.ShareFlashNewsActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RDisplayImageOptions;
import com.ralvovia.hy.util.DensityUtil;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseQuickAdapter {
    /**
     * Used for resources, image loading and starting the share activity.
     */
    private Context context;

    /**
     * Log tag for the checkbox and share handlers.
     */
    private String tag = "NewsListAdapter";
    /**
     * Reassigned on every flash-row bind, so these two refer to the most recently bound row; only
     * the log lines in the handlers read them.
     */
    private CheckBox goodCheckBox;
    private CheckBox emptyCheckBox;
    /**
     * Cids of flash beans marked good (isTrends 1). Bind and the tap handlers keep it in step with
     * the bean, and bind reads it back to tick the box; rows that share a cid share one entry.
     */
    private Map<Long, NewsBean> goodTrendsNews;
    /**
     * Same as goodTrendsNews but for beans marked bad (isTrends 2).
     */
    private Map<Long, NewsBean> badTrendsNews;
    private ShieldClickListener shieldClickListener;
    private GoodTrendsListener goodTrendsListener;
    private BadTrendsListener badTrendsListener;
    /**
     * Ad views for cid -100 rows, indexed by bean id; while this is null or empty, every ad row is
     * collapsed.
     */
    private List<NativeExpressADView> adViews;

    public NewsListAdapter(Context mContext, List<NewsBean> data) {
        super(data);
        this.context = mContext;
        goodTrendsNews = new HashMap<>();
        badTrendsNews = new HashMap<>();
        // The delegate decides each row's layout id; the ids it returns must match those
        // registered below and the cases in bindItem.
        setMultiTypeDelegate(new MultiTypeDelegate<NewsBean>() {
            @Override
            protected int getItemType(NewsBean t) {
                return resolveItemType(t);
            }

            // Checks the ad marker first, then viewtype 2/3/4, then modtype/viewtype pairs, and
            // finally thumb counts. For example, modtype 1 and viewtype 1 with three thumbs gives
            // 103, and with two thumbs gives 100.
            protected int resolveItemType(NewsBean t) {

                // 101 is the default and is also what ad rows get, since the single-picture layout
                // holds the ad container.
                int itemType = 101;

                if (t.getCid() == -100) {
                    return itemType;
                } else {

                    // Viewtypes 2, 3 and 4 are tested before modtype, so they win whatever the
                    // modtype is.
                    if (t.getViewtype() == 2) {
                        itemType = 105;
                    } else if (t.getViewtype() == 3) {
                        itemType = 106;
                    } else if (t.getViewtype() == 4) {
                        itemType = 107;
                    } else if (t.getModtype() == 2 && t.getViewtype() == 1) {

                        // Modtype 2 with viewtype 1 uses the centred single-picture layout without
                        // looking at thumbs.
                        return itemType;
                    } else if (t.getModtype() == 2 && t.getViewtype() == 0) {
                        return 102;
                    } else if (t.getModtype() == 1 && t.getViewtype() == 0) {
                        return 102;
                    } else if (t.getModtype() == 1 && t.getViewtype() == 1) {
                        // One thumb gives the right-picture layout and three give the
                        // three-picture layout; a null list or any other count falls back to
                        // text-only.
                        if (t.getThumb() != null && t.getThumb().size() == 1) {
                            itemType = 102;
                        } else if (t.getThumb() != null && t.getThumb().size() == 3) {
                            itemType = 103;
                        } else {
                            itemType = 100;
                        }
                    } else if (t.getModtype() == 0 && t.getViewtype() == 0) {
                        // Here three thumbs still give text-only (100), because only the one-thumb
                        // case is tested.
                        if (t.getThumb() != null && t.getThumb().size() == 1) {
                            itemType = 102;

                        } else {
                            itemType = 100;
                        }
                    } else if (t.getModtype() == 0 && t.getViewtype() == 1) {
                        // Unlike modtype 1, a single thumb here selects the centred large picture
                        // (101) rather than the right-side picture.
                        if (t.getThumb() != null && t.getThumb().size() == 1) {

                            itemType = 101;
                        } else if (t.getThumb() != null && t.getThumb().size() == 3) {
                            itemType = 103;
                        } else {
                            itemType = 100;
                        }

                    } else {
                        // Any other pair, such as modtype 3, is shown as plain text.
                        itemType = 100;
                    }
                }
                return itemType;
            }
        });
        // Type 107 reuses the text layout, so it binds like 100.
        getMultiTypeDelegate()
                .registerItemType(100, R.layout.fragment_news_list_text_vert_item)
                .registerItemType(101, R.layout.fragment_news_list_center_single_pic_item)
                .registerItemType(102, R.layout.fragment_news_list_right_pic_video_item)
                .registerItemType(103, R.layout.fragment_news_list_three_pic_item)

                .registerItemType(105, R.layout.fragment_news_list_news_flash_item)
                .registerItemType(106, R.layout.fragment_news_list_special_column_item)
                .registerItemType(107, R.layout.fragment_news_list_text_vert_item);
    }


    /**
     * The adapter is raw-typed, so every data item must be a NewsBean or the cast throws.
     */
    @Override
    protected void convert(BaseViewHolder helper, final Object item) {

        bindItem(helper, (NewsBean) item);

    }


    /**
     * Fills the holder's views for its item type and wires its listeners. Each early return also
     * skips the tag and shield code at the end.
     */
    protected void bindItem(final BaseViewHolder helper, final NewsBean newsBean) {
        // Rows with an empty title are left unbound unless they are flash items (typeid 3).
        if (TextUtils.isEmpty(newsBean.getTitle()) && newsBean.getTypeid() != 3) {
            return;
        }

        new RDisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Non-ad rows show author and time in the bottom source row; getCopyfrom is dereferenced
        // without a null check, so non-ad beans need it.
        if (newsBean.getCid() != -100) {
            helper.setText(R.id.tv_fragment_news_list_item_author_down, newsBean.getCopyfrom().getUsername())
                    .setText(R.id.tv_fragment_news_list_item_time_down, newsBean.getPubdateDesc());
        }

        helper.getAdapterPosition();

        switch (helper.getItemViewType()) {
            // Both ids share the text layout and need only the title.
            case 107:
            case 100:
                //文章正文
                helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());

                break;
            case 101:

                // Ad branch: bean id is the index into adViews.
                if (newsBean.getCid() == -100) {//广告
                    // A recycled holder may have been visible before, so the row is hidden and
                    // given 0×0 params so it takes no space.
                    if (adViews == null || adViews.size() == 0) {
                        ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                        ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setLayoutParams(params);
                        return;
                    } else {
                        // The id must be a valid index; with two ad views, id 2 or higher
                        // collapses the row the same way.
                        if ((new Long(newsBean.getId())).intValue() >= (adViews.size())) {
                            ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                            ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setLayoutParams(params);
                            return;
                        } else {
                            if (adViews != null && adViews.size() > 0 && (new Long(newsBean.getId())).intValue() < (adViews.size())) {
                                // setGone with false hides the news title, source and time views,
                                // which ad rows don't use.
                                helper.setGone(R.id.include_news_source_ll_bottom, false);
                                helper.setGone(R.id.fragment_news_text_item_tv, false);
                                helper.setGone(R.id.fragment_news_center_single_item_time_ll, false);
                                helper.setGone(R.id.fragment_news_center_single_item_time_tv, false);

                                helper.setGone(R.id.fragment_news_center_single_photo_time_iv, false);
                                // An ad view may still be attached to another row's container, and
                                // Android refuses to add a child that already has a parent, so its
                                // former parent is emptied first.
                                if (adViews.get(new Long(newsBean.getId()).intValue()).getParent() != null) {
                                    ((ViewGroup) adViews.get(new Long(newsBean.getId()).intValue()).getParent()).removeAllViews();
                                }


                                RelativeLayout adContainer = helper.getView(R.id.fragment_news_center_single_item_rv);
                                // Walks backwards so removing a child doesn't shift the indices
                                // still to be visited; this drops an ad left behind by an earlier
                                // binding of this holder.
                                for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
                                    if (adContainer.getChildAt(i) instanceof NativeExpressADView) {
                                        adContainer.removeViewAt(i);
                                    }
                                }
                                ((RelativeLayout) helper.getView(R.id.fragment_news_center_single_item_rv))
                                        .addView(adViews.get((new Long(newsBean.getId())).intValue()));
                                ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setVisibility(View.VISIBLE);
                                // Ad rows wrap their content with 10dp side margins, unlike normal
                                // rows, which fill the width.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = DensityUtil.dp2px(context, 10.0F);
                                params.rightMargin = DensityUtil.dp2px(context, 10.0F);
                                ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setLayoutParams(params);


                                // Render is called after the view is attached to its new
                                // container.
                                adViews.get((new Long(newsBean.getId())).intValue()).render();


                            }
                        }


                        // This break leaves the switch, so ad rows skip the video/picture badge
                        // and thumb loading but still reach the tag and shield code.
                        break;
                    }

                } else {
                    // A normal row may reuse a holder that last showed an ad, so the views the ad
                    // branch hid are shown again and full-width params are restored.
                    helper.setGone(R.id.include_news_source_ll_bottom, true);
                    helper.setGone(R.id.fragment_news_text_item_tv, true);
                    helper.setGone(R.id.fragment_news_center_single_item_time_tv, true);
                    helper.setGone(R.id.fragment_news_center_single_photo_time_iv, true);
                    ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setVisibility(View.VISIBLE);
                    ((LinearLayout) helper.getView(R.id.fragment_news_center_single_item_ll)).setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());
                }

                // Videos get a play icon and an optional duration; otherwise, for example, four
                // picture urls show "4 " followed by the picture label.
                if (newsBean.getModtype() == 2) {//是视频
                    helper.setVisible(R.id.fragment_news_center_single_item_iv_play, true);
                    helper.setVisible(R.id.fragment_news_center_single_item_time_ll, true);
                    // A zero duration leaves the duration text as it was.
                    if (newsBean.getVideoDuration() != 0) {
                        helper.setText(R.id.fragment_news_center_single_item_time_tv, newsBean.getVideoDuration() + "");
                    }

                    helper.setImageDrawable(R.id.fragment_news_center_single_photo_time_iv, context.getResources().getDrawable(R.drawable.ic_fragment_list_news_video_play));
                } else if (newsBean.getPictureurls() != null && newsBean.getPictureurls().size() > 0) {
                    helper.setVisible(R.id.fragment_news_center_single_item_time_ll, true);
                    helper.setText(R.id.fragment_news_center_single_item_time_tv, newsBean.getPictureurls().size() + " " + context.getString(R.string.news_list_item_picture));
                    helper.setImageDrawable(R.id.fragment_news_center_single_photo_time_iv, context.getResources().getDrawable(R.drawable.ic_news_center_single_item_photonum));
                    helper.setVisible(R.id.fragment_news_center_single_item_iv_play, false);
                } else {
                    helper.setVisible(R.id.fragment_news_center_single_item_time_ll, false);
                    helper.setVisible(R.id.fragment_news_center_single_item_iv_play, false);
                }
                // Loads the first thumb only when getThumb() is non-null with at least one entry.
                if (newsBean.getThumb() != null && newsBean.getThumb().size() > 0) {
                    ImageLoader.loadRoundedImage(context, (ImageView) helper.getView(R.id.fragment_news_center_single_item_iv), newsBean.getThumb().get(0));
                }


                break;
            case 103:

                helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());
                // Reads three thumbs without checks; resolveItemType gives 103 only when the list
                // has exactly three.
                ImageLoader.loadRoundedImage(context, (ImageView) helper.getView(R.id.fragment_news_three_pic_iv1), newsBean.getThumb().get(0));
                ImageLoader.loadRoundedImage(context, (ImageView) helper.getView(R.id.fragment_news_three_pic_iv2), newsBean.getThumb().get(1));
                ImageLoader.loadRoundedImage(context, (ImageView) helper.getView(R.id.fragment_news_three_pic_iv3), newsBean.getThumb().get(2));
                break;
            case 102:

                // With no usable first thumb the row is left unbound, including its title, tag and
                // shield listener.
                if ((newsBean.getThumb() == null || newsBean.getThumb().size() == 0 || StringUtils.isEmpty(newsBean.getThumb().get(0)))) {
                    return;
                }

                // Both source rows are filled because the posted check below decides which of them
                // is shown.
                if (newsBean.getCid() != -100) {
                    helper.setText(R.id.tv_fragment_news_list_item_author_up, newsBean.getCopyfrom().getUsername())
                            .setText(R.id.tv_fragment_news_list_item_time_up, newsBean.getPubdateDesc());
                }
                helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());

                if (newsBean.getModtype() == 2) {
                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
                    if (newsBean.getVideoDuration() != 0) {
                        helper.setText(R.id.fragment_news_right_pic_photo_tv_time, newsBean.getVideoDuration() + "");
                    }
                    helper.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time, context.getResources().getDrawable(R.drawable.ic_fragment_list_news_video_play));
                } else if (newsBean.getPictureurls() != null && newsBean.getPictureurls().size() > 0) {
                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration, true);
                    helper.setText(R.id.fragment_news_right_pic_photo_tv_time, newsBean.getPictureurls().size() + " " + context.getString(R.string.news_list_item_picture));
                    helper.setImageDrawable(R.id.fragment_news_right_pic_photo_iv_time, context.getResources().getDrawable(R.drawable.ic_news_center_single_item_photonum));
                } else {
                    helper.setVisible(R.id.fragment_news_right_pic_video_ll_duration, false);
                }

                // Line count is only known after layout, so the check is posted to run after the
                // text view is measured.
                helper.getView(R.id.fragment_news_text_item_tv).post(new Runnable() {
                    @Override
                    public void run() {

                        TextView textView = (TextView) helper.getView(R.id.fragment_news_text_item_tv);
                        // A title of three or more lines pushes the source row below the picture;
                        // a shorter one shows the top row and hides the bottom row and the top
                        // shield icon.
                        if (textView.getLineCount() >= 3) {
                            helper.getView(R.id.include_news_source_ll_top).setVisibility(View.GONE);
                            helper.getView(R.id.include_news_source_ll_bottom).setVisibility(View.VISIBLE);
                        } else {

                            helper.getView(R.id.include_news_source_ll_top).setVisibility(View.VISIBLE);

                            helper.getView(R.id.include_news_source_ll_bottom).setVisibility(View.GONE);
                            helper.getView(R.id.iv_fragment_list_item_shield_news_up).setVisibility(View.GONE);
                        }
                    }
                });

                if (newsBean.getThumb().size() > 0 && !StringUtils.isEmpty(newsBean.getThumb().get(0))) {
                    ImageLoader.loadRoundedImage(context, (ImageView) helper.getView(R.id.fragment_news_right_pic_video_iv), newsBean.getThumb().get(0));
                }


                break;
            case 105:
                //快讯
                if (helper.getAdapterPosition() == 0) {
                    helper.getView(R.id.news_flash_first_view).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.news_flash_first_view).setVisibility(View.GONE);
                }
                // Paragraph tags are stripped and the result is written back into the bean, so
                // later binds and the share screen get the plain text.
                String text = newsBean.getTitle().toString();
                text = text.replace("<p>", "");
                text = text.replace("</p>", "");
                newsBean.setTitle(text);
                helper.setText(R.id.fragment_news_text_item, text);
                //观点赞
                goodCheckBox = helper.getView(R.id.cb_fragment_news_list_item_good_down);
                //观点吐槽
                emptyCheckBox = helper.getView(R.id.cb_fragment_news_list_item_empty_down);


                // One-element array so the anonymous listeners can update it; it holds the state
                // passed to them as the old state, starting from the bean's isTrends (1 good, 2
                // bad, otherwise none).
                final int[] trendsState = {newsBean.getIsTrends()};

                // The maps are synced with the bean before being read, so a bean's stored state
                // decides the boxes even on its first bind.
                if (newsBean.getIsTrends() == 1) {
                    goodTrendsNews.put(newsBean.getCid(), newsBean);
                    goodCheckBox.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    goodTrendsNews.remove(Long.valueOf(newsBean.getCid()));
                    goodCheckBox.setTextColor(Color.parseColor("#FFC3C3"));
                }

                if (newsBean.getIsTrends() == 2) {
                    badTrendsNews.put(newsBean.getCid(), newsBean);
                    emptyCheckBox.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    badTrendsNews.remove(Long.valueOf(newsBean.getCid()));
                    emptyCheckBox.setTextColor(Color.parseColor("#A8FEDA"));
                }


                helper.setText(R.id.cb_fragment_news_list_item_good_down, context.getString(R.string.news_list_good_trends) + newsBean.getGoodTrendsNum())
                        .setText(R.id.cb_fragment_news_list_item_empty_down, context.getString(R.string.news_list_bad_trends) + newsBean.getBadTrendsNum());

                // Both boxes are cleared before the maps are read, because the holder may keep
                // ticks from an earlier row. The earlier row's listeners are still attached at
                // this point, but they act only on pressed buttons, so these calls are ignored.
                helper.setChecked(R.id.cb_fragment_news_list_item_good_down, false);
                helper.setChecked(R.id.cb_fragment_news_list_item_empty_down, false);

                if (goodTrendsNews != null && goodTrendsNews.containsKey(newsBean.getCid())) {
                    helper.setChecked(R.id.cb_fragment_news_list_item_good_down, true);
                } else {
                    helper.setChecked(R.id.cb_fragment_news_list_item_good_down, false);
                }

                if (badTrendsNews != null && badTrendsNews.containsKey(newsBean.getCid())) {
                    helper.setChecked(R.id.cb_fragment_news_list_item_empty_down, true);
                } else {
                    helper.setChecked(R.id.cb_fragment_news_list_item_empty_down, false);
                }

                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPressed is true only for a user tap, which keeps programmatic
                        // setChecked calls, including the cross-uncheck below, from running this
                        // logic.
                        if (buttonView.isPressed()) {
                            // Checking good: record the cid, set state 1, notify with the
                            // data-list position and bump the shared good-click counter.
                            if (isChecked) {
                                goodTrendsNews.put(newsBean.getCid(), newsBean);
                                newsBean.setIsTrends(1);
                                // setGoodTrendsListener must be called before any flash row is
                                // tapped. Callbacks receive the previous state, the position
                                // in the data list and the new state (1 or 0).
                                goodTrendsListener.onGoodTrendsChanged(trendsState[0], helper.getAdapterPosition() - getHeaderLayoutCount(), 1);
                                trendsState[0] = 1;
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).setTextColor(Color.parseColor("#ffffff"));
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).setTextColor(Color.parseColor("#A8FEDA"));
                                StatsCounter.getInstance().setNewsFlashClickGoodCount(StatsCounter.getInstance().getNewsFlashClickGoodCount() + 1);
                            } else {
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).setTextColor(Color.parseColor("#FFC3C3"));
                                goodTrendsNews.remove(Long.valueOf(newsBean.getCid()));
                                goodTrendsListener.onGoodTrendsChanged(trendsState[0], helper.getAdapterPosition() - getHeaderLayoutCount(), 0);
                                // Unticking good falls back to state 2 if the bad box is still
                                // ticked, otherwise to 0.
                                if (((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).isChecked()) {
                                    newsBean.setIsTrends(2);

                                    trendsState[0] = 2;
                                    ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    newsBean.setIsTrends(0);
                                    trendsState[0] = 0;

                                }
                            }
                            Log.e(tag, "onCheckedChanged: " + isChecked);
                            // The good count moves with the tick; for example, 5 becomes 6 on
                            // check and goes back to 5 on uncheck.
                            if (isChecked) {
                                newsBean.setGoodTrendsNum(newsBean.getGoodTrendsNum() + 1);
                                helper.setText(R.id.cb_fragment_news_list_item_good_down, context.getString(R.string.news_list_good_trends) + newsBean.getGoodTrendsNum());
                            } else {
                                newsBean.setGoodTrendsNum(newsBean.getGoodTrendsNum() - 1);
                                helper.setText(R.id.cb_fragment_news_list_item_good_down, context.getString(R.string.news_list_good_trends) + newsBean.getGoodTrendsNum());
                            }
                            Log.e(tag, "cbEmpty onCheckedChanged: " + NewsListAdapter.this.emptyCheckBox.isChecked());
                            // Keeps the boxes exclusive: ticking good unticks bad and lowers its
                            // count, so good 5 and bad 3 with bad ticked become good 6 and bad 2.
                            if (((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).isChecked()) {
                                helper.setChecked(R.id.cb_fragment_news_list_item_empty_down, false);

                                newsBean.setBadTrendsNum(newsBean.getBadTrendsNum() - 1);

                                helper.setText(R.id.cb_fragment_news_list_item_empty_down, context.getString(R.string.news_list_bad_trends) + newsBean.getBadTrendsNum());
                            }
                        }
                    }
                });

                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Mirrors the good handler; only user taps act.
                        if (buttonView.isPressed()) {

                            if (isChecked) {
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).setTextColor(Color.parseColor("#ffffff"));
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).setTextColor(Color.parseColor("#FFC3C3"));
                                // Here the listener is notified before the map and bean are
                                // updated; the old state comes from trendsState, and the new state
                                // is 2.
                                badTrendsListener.onBadTrendsChanged(trendsState[0], helper.getAdapterPosition() - getHeaderLayoutCount(), 2);

                                badTrendsNews.put(newsBean.getCid(), newsBean);
                                newsBean.setIsTrends(2);
                                trendsState[0] = 2;
                                StatsCounter.getInstance().setNewsFlashClickBadCount(StatsCounter.getInstance().getNewsFlashClickBadCount() + 1);
                            } else {
                                ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_empty_down)).setTextColor(Color.parseColor("#A8FEDA"));

                                badTrendsListener.onBadTrendsChanged(trendsState[0], helper.getAdapterPosition() - getHeaderLayoutCount(), 0);
                                badTrendsNews.remove(Long.valueOf(newsBean.getCid()));
                                // Unticking bad falls back to state 1 if the good box is still
                                // ticked, otherwise to 0.
                                if (((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).isChecked()) {

                                    newsBean.setIsTrends(1);
                                    trendsState[0] = 1;
                                    ((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    newsBean.setIsTrends(0);
                                    trendsState[0] = 0;

                                }
                            }

                            // The bad count rises on check and falls on uncheck, by one each time.
                            if (isChecked) {
                                newsBean.setBadTrendsNum(newsBean.getBadTrendsNum() + 1);
                                helper.setText(R.id.cb_fragment_news_list_item_empty_down, context.getString(R.string.news_list_bad_trends) + newsBean.getBadTrendsNum());
                            } else {
                                newsBean.setBadTrendsNum(newsBean.getBadTrendsNum() - 1);
                                helper.setText(R.id.cb_fragment_news_list_item_empty_down, context.getString(R.string.news_list_bad_trends) + newsBean.getBadTrendsNum());
                            }

                            Log.e(tag, "cbGood onCheckedChanged: " + NewsListAdapter.this.goodCheckBox.isChecked());
                            // Ticking bad unticks good and lowers the good count by one, so good 6
                            // and bad 2 with good ticked become good 5 and bad 3.
                            if (((CheckBox) helper.getView(R.id.cb_fragment_news_list_item_good_down)).isChecked()) {
                                helper.setChecked(R.id.cb_fragment_news_list_item_good_down, false);
                                newsBean.setGoodTrendsNum(newsBean.getGoodTrendsNum() - 1);
                                helper.setText(R.id.cb_fragment_news_list_item_good_down, context.getString(R.string.news_list_good_trends) + newsBean.getGoodTrendsNum());
                            }
                        }
                    }
                });

                helper.getView(R.id.ll_fragment_news_list_item_share_down).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Log.e(tag, "ll_fragment_news_list_item_share_down: ");
                        // Passing the bean as an extra requires NewsBean to be Serializable or
                        // Parcelable; the share screen receives the stripped title.
                        Intent intentShare = new Intent(context, ShareFlashNewsActivity.class);
                        intentShare.putExtra("newsBean", newsBean);
                        context.startActivity(intentShare);
                    }
                });
                break;
            case 106:
                //专栏作家
                ImageLoader.loadCircleImage(context, (ImageView) helper.getView(R.id.iv_fragment_news_list_item_image_header), newsBean.getCopyfrom().getHeadimgurl());
                helper.setText(R.id.fragment_news_text_item_tv, newsBean.getTitle());
                break;

            default:
                break;
        }
        boolean isTopSave = false;
        boolean isHotsave = false;
        boolean isFlashnews = false;
        boolean isNormalsave = false;

        // Adapter position 0 shows the top tag and position 1 the hot tag; every other row hides
        // it.
        isTopSave = (helper.getAdapterPosition() == 0) ? true : false;
        isHotsave = (helper.getAdapterPosition() == 1) ? true : false;
        // Typeid 3 marks flash items and typeid 0 marks normal items.
        isFlashnews = (newsBean.getTypeid() == 3) ? true : false;
        isNormalsave = (newsBean.getTypeid() == 0) ? true : false;


        helper.setVisible(R.id.tv_fragment_news_list_item_tag_down, (isTopSave || isHotsave) ? true : false);
        if (isTopSave) {
            helper.setImageResource(R.id.tv_fragment_news_list_item_tag_down, R.drawable.ic_news_item_top);
        } else if (isHotsave) {
            helper.setImageResource(R.id.tv_fragment_news_list_item_tag_down, R.drawable.ic_news_item_hot);
        } else if (isFlashnews) {
            //快讯不改变标签
        } else if (isNormalsave) {
            // Normal rows below the first two also have the tag set to GONE.
            helper.setGone(R.id.tv_fragment_news_list_item_tag_down, false);
        }


        // Passes the bean, its index in the data list (adapter position minus headers) and the
        // clicked view; the listener must be set beforehand.
        helper.getView(R.id.iv_fragment_list_item_shield_news_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shieldClickListener.onShieldClick(newsBean, helper.getAdapterPosition() - getHeaderLayoutCount(), helper.getView(R.id.iv_fragment_list_item_shield_news_down));
            }
        });

    }


    /**
     * Must be called before any shield icon is tapped.
     */
    public void setShieldClickListener(ShieldClickListener mShieldClickListener) {
        this.shieldClickListener = mShieldClickListener;
    }


    /**
     * Receives the bean, its data-list index and the shield view that was clicked.
     */
    public interface ShieldClickListener {
        void onShieldClick(NewsBean newsBean, int positon, View v);
    }


    public void setGoodTrendsListener(GoodTrendsListener goodTrendsListener) {
        this.goodTrendsListener = goodTrendsListener;
    }

    /**
     * Must be called before any bad box on a flash row is tapped.
     */
    public void setBadTrendsListener(BadTrendsListener badTrendsListener) {
        this.badTrendsListener = badTrendsListener;
    }


    public interface GoodTrendsListener {
        void onGoodTrendsChanged(int oldState, int position, int newState);
    }

    /**
     * Called with the previous state, the data-list index and the new state (2 or 0).
     */
    public interface BadTrendsListener {
        void onBadTrendsChanged(int oldState, int position, int newState);
    }

    /**
     * Each ad row uses the entry at its bean id; a call after rows are bound affects only later
     * binds.
     */
    public void setAdViews(List<NativeExpressADView> adViews) {
        this.adViews = adViews;
    }
}

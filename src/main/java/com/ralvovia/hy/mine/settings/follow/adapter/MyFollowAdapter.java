/*
 * Fills each row of the follow list for one expert: the nickname, the date text of their first
 * collection entry, a circular avatar, and the titles of up to two entries. convert hands every
 * row to bindExpert. bindExpert sets the time view and both title rows to shown or hidden
 * explicitly, so a recycled row does not keep the previous expert's visibility there. Tapping a
 * title opens that entry in the article detail screen, and tapping the avatar opens the expert's
 * column.
 */
package com.ralvovia.hy.mine.settings.follow.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.ColumnListActivity;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.StringUtils;

import java.util.List;

public class MyFollowAdapter extends BaseQuickAdapter<ExpertBean, BaseViewHolder> {
    public MyFollowAdapter(int layoutResId, List<ExpertBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertBean item) {
        bindExpert(helper, item);
    }

    /**
     * Only collection entries 0 and 1 are read; any entries after the second are not shown.
     */
    protected void bindExpert(BaseViewHolder helper, final ExpertBean expert) {
        helper.setText(R.id.activity_follow_item_name_tv,expert.getNickname());

        // For an expert with no collections, or whose first entry has an empty date description,
        // the time view is hidden.
        if ((expert.getCollections()!=null&&expert.getCollections().size()>0)&&(!StringUtils.isEmpty(expert.getCollections().get(0).getPubdateDesc()))) {
            helper.setVisible(R.id.activity_follow_item_time_tv,true);
            helper.setText(R.id.activity_follow_item_time_tv,expert.getCollections().get(0).getPubdateDesc());
        }else{
            helper.setVisible(R.id.activity_follow_item_time_tv,false);
        }

        // Kept final so the image callback below can set its drawable on this same view.
        final ImageView icon= (ImageView) helper.getView(R.id.activity_follow_item_icon_iv);
        // When headimg is empty no load starts, and the icon keeps whatever image it already
        // shows.
        if (!StringUtils.isEmpty(expert.getHeadimg())) {
            // load the avatar as a bitmap and show it as a circle
            Glide.with(mContext).load((expert.getHeadimg())).asBitmap()
                    .centerCrop().into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.activity_follow_item_icon_iv)) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    icon.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        // A missing entry hides its title row, as an empty title does.
        int count = expert.getCollections() == null ? 0 : expert.getCollections().size();
        // The count check runs first, so get(0) never runs on an empty list. Example: with count 1
        // and a non-empty first title, this row shows, and the check below hides the second row.
        if (count < 1 || StringUtils.isEmpty(expert.getCollections().get(0).getTitle())){
            helper.setVisible(R.id.activity_follow_tv_article1,false);
        }else{
            helper.setVisible(R.id.activity_follow_tv_article1,true);
            helper.setText(R.id.activity_follow_tv_article1,expert.getCollections().get(0).getTitle());
        }

        if (count < 2 || StringUtils.isEmpty(expert.getCollections().get(1).getTitle())){
            helper.setVisible(R.id.activity_follow_tv_article2,false);
        }else{
            helper.setVisible(R.id.activity_follow_tv_article2,true);
            helper.setText(R.id.activity_follow_tv_article2,expert.getCollections().get(1).getTitle());
        }

        helper.setOnClickListener(R.id.activity_follow_tv_article1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, GraphTextDetailActivity.class);
                // The entry is cast to Parcelable and sent under the key newsBean, so each
                // collection element must be Parcelable for the cast to succeed.
                intent.putExtra("newsBean",(Parcelable) expert.getCollections().get(0));
                mContext.startActivity(intent);
            }
        });
        helper.setOnClickListener(R.id.activity_follow_tv_article2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, GraphTextDetailActivity.class);
                intent.putExtra("newsBean",(Parcelable) expert.getCollections().get(1));
                mContext.startActivity(intent);
            }
        });

        // The avatar opens the expert's column with the same extras as the list item click in
        // MyFollowActivity.
        helper.setOnClickListener(R.id.activity_follow_item_icon_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入作者栏目
                Intent intent=new Intent(mContext, ColumnListActivity.class);
                intent.putExtra("expert_id",expert.getExpertId());
                intent.putExtra("nickname",expert.getNickname());
                intent.putExtra("headimg",expert.getHeadimg());
                intent.putExtra("signature",expert.getSignature());
                intent.putExtra("follow",expert.getState());
                // getAdapterPosition is read at tap time, so it gives the row's current place in
                // the list rather than its position when it was bound.
                intent.putExtra("position",helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Binds CommentBean items into comment rows of a BaseQuickAdapter list, showing name, text, time,
 * reply count, a circular avatar and a like toggle. Each bind first records the comment's like
 * state in likedComments, then installs a checkbox listener, then checks or unchecks the box from
 * that map, so the map, the box and the bean stay in step. Tapping the like area flips the
 * checkbox and moves the bean's like count by one. Row taps and delete taps go to the listeners
 * set through the two setters; a tap does nothing while its listener is null.
 */
package com.ralvovia.hy.newdetail.graphtext.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphTextCommentListAdapter extends BaseQuickAdapter {

    private OnItemClickListener itemClickListener;//条目点击
    private OnDeleteListener deleteListener;
    /**
     * Keyed by comment id, this holds the comments currently shown as liked. It is filled at bind
     * time from isLikeState and updated whenever a like checkbox changes. Comments with the same
     * id share one entry.
     */
    private Map<Long, CommentBean> likedComments = new HashMap<>();//已点赞的评论
    private Context context;
    /**
     * Reassigned to the current row's checkbox on every bind, so it only refers to the most
     * recently bound row.
     */
    private CheckBox likeCheckBox;

    public GraphTextCommentListAdapter(Context context, int layoutResId,
                                       List<CommentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // BaseQuickAdapter calls this for each bound position, and the cast requires every item in
        // the data list to be a CommentBean.
        convertComment(helper, (CommentBean) item);
    }

    protected void convertComment(final BaseViewHolder holder, final CommentBean comment) {
        Log.e("GraphTextCommentListAda",
                "convert: " + comment.toString());
        holder.setText(R.id.tv_detail_comment_title, comment.getUsername());
        TextView contentView = (TextView) holder.getView(R.id.tv_detail_comment_content);
        contentView.setText(comment.getContent());
        holder.setText(R.id.tv_detail_comment_time, comment.getTime());
        if (comment.getUid() == LoginManager.getInstance().getRepository().getCachedUser().getUserId()) {
            holder.setVisible(R.id.tv_detail_comment_delete, false);
        }
        else {
            holder.setVisible(R.id.tv_detail_comment_delete, false);
        }

        // Each listener captures the comment being bound, so a rebind replaces the recycled view's
        // previous handler with one for the new row.
        holder.getView(R.id.tv_detail_comment_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(comment);
                }
            }
        });
        // A positive count is shown in black, and zero or less falls back to the localized like
        // label in grey. For example, 3 shows "3" and 0 shows the label.
        if (comment.getLikeCount() > 0) {//赞
            holder.setText(R.id.tv_detail_like_count, Integer.toString(comment.getLikeCount()));
            holder.setTextColor(R.id.tv_detail_like_count, Color.BLACK);
        }
        else {//显示赞
            holder.setText(R.id.tv_detail_like_count, context.getString(R.string.detail_comment_like));
            holder.setTextColor(R.id.tv_detail_like_count, Color.parseColor("#9AA1AB"));
        }
        likeCheckBox = (CheckBox)holder.getView(R.id.cb_detail_comment_like);
        holder.getView(R.id.ll_item_comtainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(comment);
                }
            }
        });
        // The map is synced with the bean before the checkbox is touched, because the setChecked
        // call below reads this map to pick the box state.
        if (comment.isLikeState()) {//已点赞
            likedComments.put(comment.getCommentId(), comment);
        }
        else {//未点赞
            likedComments.remove(comment.getCommentId());
        }
        ImageView avatarView = (ImageView) holder.getView(R.id.iv_detail_comment_image);
        // The listener is attached before setChecked, so on a recycled view the programmatic
        // change reaches this comment's listener and not the previous row's. Since the map already
        // matches the bean, that callback leaves both unchanged.
        likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("GraphTextCommentListAda",
                        "onCheckedChanged: ");

                if (isChecked) {
                    likedComments.put(comment.getCommentId(), comment);
                    comment.setLikeState(true);
                }
                else {
                    likedComments.remove(comment.getCommentId());
                    comment.setLikeState(false);
                }

            }
        });
        if (likedComments != null && likedComments.containsKey(comment.getCommentId())) {
            holder.setChecked(R.id.cb_detail_comment_like, true);
        }
        else {
            holder.setChecked(R.id.cb_detail_comment_like, false);

        }
        // A tap inverts the checkbox, which fires the listener above to update the map and like
        // state, and then moves the count by one. With a count of 1, unliking gives 0 and the
        // label replaces the number; liking from 0 gives 1.
        holder.getView(R.id.ll_detail_comment_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GraphTextCommentListAda",
                        "onClick: " + ((CheckBox) holder.getView(R.id.cb_detail_comment_like)).isChecked());
                holder.setChecked(R.id.cb_detail_comment_like,
                        !((CheckBox) holder.getView(R.id.cb_detail_comment_like)).isChecked());
                if (((CheckBox) holder.getView(R.id.cb_detail_comment_like)).isChecked()) {
                    comment.setLikeCount(comment.getLikeCount() + 1);
                    holder.setText(R.id.tv_detail_like_count, Integer.toString(comment.getLikeCount()));
                    holder.setTextColor(R.id.tv_detail_like_count, Color.BLACK);
                }
                else {
                    comment.setLikeCount(comment.getLikeCount() - 1);
                    if (comment.getLikeCount() > 0) {
                        holder.setText(R.id.tv_detail_like_count, Integer.toString(comment.getLikeCount()));
                        holder.setTextColor(R.id.tv_detail_like_count, Color.BLACK);
                    }
                    else {//显示赞
                        holder.setText(R.id.tv_detail_like_count, context.getString(R.string.detail_comment_like));
                        holder.setTextColor(R.id.tv_detail_like_count, Color.parseColor("#9AA1AB"));
                    }
                }
                // likeStateCovert is flipped on every tap in either direction, so two taps return
                // it to its starting value.
                comment.setLikeStateCovert(!comment.isLikeStateCovert());
                Log.e("GraphTextCommentListAda",
                        "onClick: " + comment.isLikeStateCovert());


            }
        });

        // The reply text is the count followed by the localized reply suffix, for example 4
        // followed by that string.
        holder.setText(R.id.tv_detail_comment_reply, comment.getCommentsCount() + context.getString(R.string.detail_reply));//**回复
        ImageLoader.loadCircleImage(context, avatarView, comment.getHeadimgurl());
    }

    public void setCommentItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCommentDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CommentBean comment);
    }

    public interface OnDeleteListener {
        void onDelete(CommentBean comment);
    }
}

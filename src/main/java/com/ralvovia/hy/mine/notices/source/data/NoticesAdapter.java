/*
 * Shows each NoticesBean as a row with nickname, comment content, reply content, time and head
 * image. Each holder finds its views once, and onBindViewHolder fills them and forwards row clicks
 * with the row's position to the listener. The adapter reads the caller's list directly, so the
 * caller's changes appear after a notify call.
 */
package com.ralvovia.hy.mine.notices.source.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.MyViewHolder>{
    /**
     * The empty initial list is replaced in the constructor by the caller's list, which is stored
     * as is.
     */
    List<NoticesBean> noticesList = new ArrayList<>();
    Context context;
    private OnItemSelectedListener mOnItemClickListener;

    public NoticesAdapter(Context context, List<NoticesBean> list) {
        this.noticesList = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_information_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A new listener is made on every bind and captures that bind's position. The size check
        // skips clicks whose position is no longer in the list, for example a row bound at 5 after
        // the list shrank to 3 items.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener && position < noticesList.size()) {
                    mOnItemClickListener.onItemSelected(v, position);
                }
            }
        });

        holder.tvUserName.setText(noticesList.get(position).getNickname());
        holder.tvCommentContent.setText(noticesList.get(position).getContent());
        // tvCommentContent shows getContent, while tvNoticeContent shows getReply_content.
        holder.tvNoticeContent.setText(noticesList.get(position).getReply_content());
        holder.tvTime.setText(noticesList.get(position).getTime());

        ImageLoader.loadImage(context, holder.ivHeadImg, noticesList.get(position).getHeadimg());
    }

    @Override
    public int getItemCount() {
        return noticesList.size();
    }

    /**
     * Receives the clicked row view and its adapter position; the caller maps the position back
     * into its own list.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View itemView, int position);
    }


    /**
     * Finds each row's views once when the holder is created, so binding only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvCommentContent;
        TextView tvNoticeContent;
        TextView tvTime;
        ImageView ivHeadImg;
        LinearLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tv_mine_infomations_username);
            tvNoticeContent = (TextView) view.findViewById(R.id.tv_mine_infomations_content);
            tvTime = (TextView) view.findViewById(R.id.tv_mine_infomations_time);
            tvCommentContent = (TextView) view.findViewById(R.id.tv_mine_infomations_comment_content);
            ivHeadImg = (ImageView) view.findViewById(R.id.iv_mine_infomations_head_image);
            itemLayout = (LinearLayout) view.findViewById(R.id.mine_information_item_layout);
        }
    }
}

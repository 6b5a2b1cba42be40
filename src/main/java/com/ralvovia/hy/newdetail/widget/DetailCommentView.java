/*
 * A comment tool bar that inflates its own layout and reports each click on its controls to one
 * optional listener. The constructors chain into the three-argument one, which inflates the layout
 * into this view and then fills the fields through the generated ViewBinder. The owner reads or
 * changes the public views directly and tells which control was tapped from the View passed to
 * OnViewClickListener.onClick.
 */
package com.ralvovia.hy.newdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;

public class DetailCommentView extends LinearLayout {

    @Bind(R.id.tv_comment_write)
    TextView tvCommentWrite;
    @Bind(R.id.iv_comment_emoticon)
    ImageView ivCommentEmoticon;
    @Bind(R.id.iv_comment_look)
    public ImageView ivCommentLook;
    @Bind(R.id.tv_comment_count)
    public TextView tvCommentCount;
    @Bind(R.id.fl_comment_icon)
    FrameLayout flCommentIcon;
    /**
     * Being a CheckBox, a tap toggles its checked state before the click listener runs, so the
     * listener already sees the new state.
     */
    @Bind(R.id.iv_comment_collect)
    public CheckBox ivCommentCollect;
    @Bind(R.id.iv_comment_share)
    public ImageView ivCommentShare;
    @Bind(R.id.news_detail_comment_list)
    LinearLayout newsDetailCommentList;
    @Bind(R.id.news_detail_boom_line)
    public View newsDetailBoomLine;
    private Context context;

    public DetailCommentView(Context context) {
        this(context, null);
    }

    public DetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as root attaches the inflated children to this LinearLayout. That must
        // happen before ButterKnife.bind, which throws if a bound id is not yet in the hierarchy.
        LayoutInflater.from(getContext()).inflate(R.layout.include_detail_comment_tool_bar, this);
        ButterKnife.bind(this);
    }

    public void setNewsBean(NewsBean newsBean) {
        this.newsBean = newsBean;
    }

    private NewsBean newsBean;

    private OnViewClickListener viewClickListener;

    public void setOnViewClickListener(OnViewClickListener l) {
        this.viewClickListener = l;
    }

    @OnClick({R.id.tv_comment_write, R.id.iv_comment_emoticon, R.id.iv_comment_look, R.id.tv_comment_count, R.id.fl_comment_icon, R.id.iv_comment_collect, R.id.iv_comment_share, R.id.news_detail_comment_list})
    public void onViewClicked(View view) {
        // Callers tell controls apart by comparing view.getId() with the ids in the @OnClick list.
        if (viewClickListener != null)
            viewClickListener.onClick(view);
        switch (view.getId()) {

        }
    }


    public interface OnViewClickListener {
        void onClick(View v);
    }
}

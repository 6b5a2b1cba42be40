/*
 * Shows the current user's notices as a paged list and lets them reply to or like a noticed
 * comment. onCreate binds the views, registers with the event bus, creates the presenter, sets up
 * the adapter over the shared notices list and then requests the first page. Presenter callbacks
 * append each page to that list and refresh the adapter. Tapping a row opens a CommentReplyDialog,
 * and the reply text comes back as a DetailContent bus event that onCommentInput sends through
 * CommentSender. The dialog is then told whether sending succeeded or failed.
 */
package com.ralvovia.hy.mine.notices;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.mine.notices.source.data.NoticeCommentBean;
import com.ralvovia.hy.mine.notices.source.data.NoticesAdapter;
import com.ralvovia.hy.mine.notices.source.data.NoticesBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.DetailContent;
import com.ralvovia.hy.newdetail.graphtext.comment.CommentSender;
import com.ralvovia.hy.newdetail.widget.CommentReplyDialog;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.EventBusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineNoticesActivity extends BaseActivity implements NoticesContract.NoticesView {
    @Bind(R.id.mine_notices_recycler_view)
    RecyclerView mNoticesRecyclerView;
    @Bind(R.id.ll_notices_list)
    LinearLayout llNoticesList;
    @Bind(R.id.mine_notices_net_error_ll)
    LinearLayout llNetError;

    /**
     * The adapter holds this same list instance, so callbacks change it in place and then notify
     * the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private List<NoticesBean> notices;
    private NoticesContract.NoticesPresenter presenter;
    /**
     * Page to ask for next; it advances only when a page arrives, so after two successful loads
     * the next request uses pageIndex 2.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;

    NoticesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_notices);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        initTopBar(getString(R.string.mine_news));
        mNoticesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNoticesRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // the presenter hands itself back through setPresenter
        new NoticesPresenterImpl(this);

        // The adapter must exist before results arrive, since onGetUserNoticesCompleted calls
        // adapter.notifyDataSetChanged.
        setupAdapter();

        loadNotices();
    }

    private void setupAdapter(){
        // notices starts out null, so the first setup creates the list the adapter will share.
        if(null==notices){
            notices = new ArrayList<>();
        }

        adapter = new NoticesAdapter(this,notices);
        mNoticesRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new NoticesAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                // Copies the notice into a CommentBean for the dialog; the integer like state maps
                // to true for any non-zero value.
                NoticesBean bean = notices.get(position);
                CommentBean comment = new CommentBean();
                comment.setCommentId(bean.getComment_id());
                comment.setReplyId(bean.getReply_id());
                comment.setLikeState(bean.getLikeState()!=0);
                comment.setTime(bean.getTime());
                comment.setLikeCount(bean.getUp());
                comment.setUsername(bean.getNickname());
                comment.setContent(bean.getReply_content());
                comment.setUid(bean.getUid());
                comment.setHeadimgurl(bean.getHeadimg());

                // Each tap replaces replyDialog, and onCommentInput always works on the dialog
                // opened most recently.
                replyDialog = new CommentReplyDialog(MineNoticesActivity.this, comment, false);
                replyDialog.build().show();
                replyDialog.setCommentReplyListener(new CommentReplyDialog.CommentReplyListener() {
                    @Override
                    public void onLikeStateChanged(CommentBean replyBean) {
                        // Copies the dialog's like state back as 1 or 0 onto the first notice with
                        // the same reply id; if none matches, nothing changes, but the list is
                        // still refreshed.
                        for(NoticesBean notice : notices){
                            if(notice.getReply_id()==replyBean.getReplyId()){
                                notice.setLikeState(replyBean.isLikeState()?1:0);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadNotices() {
        // A network type of 0 is treated as offline: the error layout is shown instead of the list
        // and no request is made.
        if (NetworkManager.getInstance().getNetworkType(this) != 0) {
            llNetError.setVisibility(View.GONE);
            llNoticesList.setVisibility(View.VISIBLE);
            // Asks for page pageIndex with pageSize (10) items for the logged-in user, along with
            // the notice count.
            presenter.getNotices(LoginManager.getInstance().getCurrentUser(), pageIndex, pageSize);
            presenter.getNoticesCount(LoginManager.getInstance().getCurrentUser());
        } else {
            llNetError.setVisibility(View.VISIBLE);
            llNoticesList.setVisibility(View.GONE);
        }
    }

    CommentReplyDialog replyDialog;

    /**
     * The error layout acts as a retry button and runs the same online check and request again.
     */
    @OnClick({R.id.mine_notices_net_error_ll})
    public void ViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.mine_notices_net_error_ll:
                loadNotices();
                break;
            default:
        }
    }

    public void onGetUserNoticesCountCompleted(int count) {

    }

    public void onGetUserNoticesCountFailed(int code, String message) {

    }

    @Override
    public void onUpdateUserNoticesStateCompleted() {

    }

    @Override
    public void onUpdateUserNoticesStateFailed(int code, String message) {

    }

    @Override
    public void onGetUserNoticesCompleted(List<NoticesBean> noticesBeanList) {
        // Advancing only on success means a failed load leaves pageIndex unchanged, so a retry
        // asks for the same page.
        pageIndex++;
        if (notices == null) {
            notices = new ArrayList<>();
        }
        notices.addAll(noticesBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetUserNoticesFailed(int code, String message) {
        // On failure the list is hidden but kept; a tap on the error layout retries through
        // loadNotices.
        llNetError.setVisibility(View.VISIBLE);
        llNoticesList.setVisibility(View.GONE);
    }

    public void onGetCommentDetailInfoCompleted(NoticeCommentBean noticeCommentBean) {

    }

    public void onGetCommentDetailInfoFailed(int code, String message) {

    }

    @Override
    public void setPresenter(NoticesContract.NoticesPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called through the event bus registered in onCreate whenever a DetailContent event is
     * posted, and uses the reply dialog most recently opened by a row tap.
     */
    @Subscribe
    public void onCommentInput(DetailContent event){
        Log.e(TAG, "onCommentInput: ");
        long touid = 0;
        // With a reply target, touid becomes that user's id and the text gets a formatted mention
        // of them plus their content up to the first "//@"; for "nice//@bob: old" only "nice" is
        // appended. Without a target, touid stays 0.
        StringBuffer content = new StringBuffer(event.getContent());
        if(null!=replyDialog.getReplyTarget()){
            touid = replyDialog.getReplyTarget().getUid();
            content.append(getString(R.string.news_detail_comment_reply_user,replyDialog.getReplyTarget().getUsername())+replyDialog.getReplyTarget().getContent().split("//@")[0]);
        }
        CommentSender.getInstance().sendComment(
                LoginManager.getInstance().getCurrentUser().getUserId(),
                LoginManager.getInstance().getCurrentUser().getName(),
                replyDialog.getComment().getCid(),
                replyDialog.getComment().getUid(),
                replyDialog.getComment().getCommentId(),
                touid,
                content.toString(),
                new CommentSender.CommentCallback() {
                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        // Both callbacks check replyDialog again before passing the result on.
                        if(null!=replyDialog){
                            replyDialog.onReplySent(commentBean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if(null!=replyDialog){
                            replyDialog.onReplyFailed(code,message);
                        }
                    }
                }
        );
    }

    //统计页面展示，用于友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the class name in onResume and onPause, so each
        // start has a matching end.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(this.getClass().getName());
            MobclickAgent.onResume(this);
        }
    }

    //统计页面展示，用于友盟统计
    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(this.getClass().getName());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering DetailContent events
        // to this destroyed activity.
        EventBusUtil.unregister(this);
    }
}

/*
 * Lists news related to a keyword handed over by the detail screen, ten items per page, and loads
 * further pages as the user pulls up. initData reads the keyword and the news cid from the intent,
 * sets up the adapter over newsList and asks the presenter for page 1. Each result arrives in
 * getKeyWordCompleted or getKeyWordFailed. pageNumber and loadMoreFailed together decide which
 * page the next load-more or the error-layout retry asks for. Tapping an item opens the detail
 * screen that matches its modtype.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.source.DetailRepository;
import com.ralvovia.hy.newdetail.data.source.remote.NewsDetailRemoteDataSource;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentLikeUserRespBean;
import com.ralvovia.hy.newdetail.graphtext.adapter.KeyWordAdapter;
import com.ralvovia.hy.newdetail.photogroup.PhotoGroupDetailActivity;
import com.ralvovia.hy.newdetail.video.VideoDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * As the RequestLoadMoreListener, this activity gets onLoadMoreRequested from the adapter when the
 * list is scrolled to its end while load-more is enabled.
 */
public class KeyWordSearchActivity extends Activity implements BaseQuickAdapter.RequestLoadMoreListener, GraphTextContract.View2 {
    @Bind(R.id.rv_detail_key_word)
    NewsRecyclerView rvDetailKeyWord;
    @Bind(R.id.ll_keyword_default_bg)
    LinearLayout llKeywordDefaultBg;//默认的背景图
    @Bind(R.id.ll_keyword_net_error_ll)
    LinearLayout llKeywordNetErrorLl;//加载失败时的背景图

    private KeyWordAdapter adapter;
    private GraphTextContract.Presenter presenter;//p层
    /**
     * Pages start at 1 and are advanced before each load-more request, but not before the retry
     * of a failed page: if page 2 fails, the retry asks for page 2 again.
     */
    private int pageNumber = 1;//页码
    /**
     * Set only by a failure on the no-network path; cleared by any successful page and at the
     * start of each load-more.
     */
    private boolean loadMoreFailed;//上一页请求是否失败
    private int pageSize = 10;//页大小
    /**
     * The adapter is built over this same list object, so appending here and then notifying
     * refreshes the rows.
     */
    private List<NewsBean> newsList;//新闻列表
    private String keyWord;//带进来的关键字
    private long newsCid;//新闻详情cid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_word_search);
        ButterKnife.bind(this);
        Log.e("KeyWordSearchActivity", "onCreate: ");
        //初始化数据
        initData();
        setListeners();
    }

    private void initData() {
        //拿到从详情传递过来的数据
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("keyWord");
        // Without a cid extra the id defaults to 0, and that 0 is sent with every request.
        newsCid = intent.getLongExtra("cid", 0);
        //初始化新闻列表
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        // The presenter is built before the adapter, and the first request below asks for page 1
        // because pageNumber has not been advanced yet.
        presenter = new GraphTextPresenter(this, DetailRepository.getInstance(NewsDetailRemoteDataSource.getInstance()));

        adapter = new KeyWordAdapter(R.layout.activity_key_word_item, newsList);
        adapter.setHasStableIds(true);
        //设置适配器
        rvDetailKeyWord.setAdapter(adapter);
        //设置布局管理器
        rvDetailKeyWord.setLayoutManager(new LinearLayoutManager(this));
        //打开上拉加载更多功能
        adapter.setEnableLoadMore(true);
        //请求关键字相关的新闻列表
        presenter.getKeyWords(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(),
                newsCid, keyWord, pageNumber, pageSize);
    }

    private void setListeners() {
        // Passing the RecyclerView lets the adapter trigger onLoadMoreRequested from that list's
        // scrolling.
        adapter.setOnLoadMoreListener(this, rvDetailKeyWord);
        //设置点击条目回调
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RLog.d("KeyWordSearchActivity", "onItemClick: ");
                // The position indexes newsList directly. Modtype 0 opens the graph-text detail, 1
                // opens the photo group detail, and any other value opens the video detail.
                NewsBean newsBean = newsList.get(position);
                if (newsBean.getModtype() == 0) {
                    ActivityRouter.startActivityWithParcelable(KeyWordSearchActivity.this, GraphTextDetailActivity.class, newsBean);
                } else if (newsBean.getModtype() == 1) {
                    ActivityRouter.startActivityWithParcelable(KeyWordSearchActivity.this, PhotoGroupDetailActivity.class, newsBean);
                } else {
                    ActivityRouter.startActivityWithParcelable(KeyWordSearchActivity.this, VideoDetailActivity.class, newsBean);
                }
            }
        });
    }

    @Override
    public void setPresenter(GraphTextContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);

    }

    @Override
    public void getKeyWordCompleted(List<NewsBean> newsBeanList) {
        Log.e("KeyWordSearchActivity", "getKeyWordCompleted: " + newsBeanList);
        // An empty page ends load-more, while any non-empty page allows another request, even one
        // shorter than pageSize. Example: if page 3 returns 4 items, a scroll can still ask for
        // page 4, and only an empty page 4 stops paging.
        if (newsBeanList.size() == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        loadMoreFailed = false;
        llKeywordDefaultBg.setVisibility(View.GONE);
        llKeywordNetErrorLl.setVisibility(View.GONE);
        // Results are appended and never replace earlier pages.
        newsList.addAll(newsBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getKeyWordFailed(int newsCid, String errorMsg) {
        Log.e("KeyWordSearchActivity", "getKeyWordFailed: " + newsCid + "," + errorMsg);
        llKeywordDefaultBg.setVisibility(View.GONE);
        // The error layout is shown on every failure, and tapping it retries the current page.
        llKeywordNetErrorLl.setVisibility(View.VISIBLE);
        //判断当前有无网络
        if (NetworkManager.getInstance().getNetworkType(this) == 0) {
            // The network type 0 path shows the network tip and marks the page failed, so the next
            // load-more asks for the same page again.
            Toast toast = Toast.makeText(this, getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            loadMoreFailed = true;
            // The load-more footer is switched to its failed state 500 ms later, posted on the
            // list.
            rvDetailKeyWord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFail();
                }
            }, 500);
        } else {
            // On this path the flag stays false and load-more is ended, so the failed page can
            // only be asked for again through the error layout. Example: page 2 fails here,
            // pageNumber stays 2, and a tap on the error layout requests page 2.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void getCollectStateCompleted(int state) {

    }

    @Override
    public void getCollectStateFailed(int newsCid, String errorMsg) {

    }

    @Override
    public void getFollowStateCompleted(int state) {

    }

    @Override
    public void getFollowStateFailed(int newsCid, String errorMsg) {

    }


    @OnClick(R.id.ll_keyword_net_error_ll)
    public void onViewClicked() {
        presenter.getKeyWords(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(),
                newsCid, keyWord, pageNumber, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is incremented before the request, so the first load-more asks for page
        // 2. A retry after a failed page asks for the same page again.
        if (!loadMoreFailed) {
            pageNumber++;
        }
        // Cleared before the request so that only a new failure sets it again. Example: page 2
        // fails offline and the next load-more keeps page 2; if that also fails offline, the flag
        // is set once more.
        loadMoreFailed = false;
        Log.e("KeyWordSearchActivity", "onLoadMoreRequested: " + pageNumber);
        presenter.getKeyWords(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(),
                newsCid, keyWord, pageNumber, pageSize);
    }

    /**
     * This screen only shows keyword results, so this and the other detail, comment and report
     * callbacks below have empty bodies.
     */
    @Override
    public void loadNewsDetailRecommendsCompleted(List<NewsBean> newsList) {

    }

    @Override
    public void loadNewsDetailRecommendsFailed(int newsCid, String errorMsg) {

    }

    public void loadNewsDetailLikeCountCompleted(int likeCount) {

    }

    public void loadNewsDetailLikeCountFailed(int newsCid, String errorMsg) {

    }

    public void loadNewsDetailLikeUsersCompleted(List<CommentLikeUserRespBean.CommentLikeUserBean> likeUsers) {

    }

    public void loadNewsDetailLikeUsersFailed(int newsCid, String errorMsg) {

    }

    public void loadNewsDetailLikeNewsStateCompleted(boolean result) {

    }

    public void loadNewsDetailLikeNewsStateFailed(int newsCid, String errorMsg) {

    }

    @Override
    public void loadNewsDetailCommentsCompleted(List<CommentBean> commentList) {

    }

    @Override
    public void loadNewsDetailCommentsFailed(int newsCid, String errorMsg) {

    }

    public void loadNewsDetailCommentReplysCompleted(List<CommentBean> commentList) {

    }

    public void loadNewsDetailCommentReplysFailed(int newsCid, String errorMsg) {

    }

    public void loadCommentsCountCompleted(int commentsCount) {

    }

    public void loadCommentsCountFailed(int newsCid, String errorMsg) {

    }

    @Override
    public void reportNewsCompleted() {

    }

    @Override
    public void reportNewsFailed(int newsCid, String errorMsg) {

        //评论举报失败
    }

    @Override
    public void saveCommentCompleted(CommentBean commentBean) {

    }

    public void saveCommentFailed(int newsCid, String errorMsg) {

        //评论失败
    }

    public void saveCommentReplyCompleted(CommentBean commentBean) {
        //评论回复
    }

    public void saveCommentReplyFailed(int newsCid, String errorMsg) {

    }

    public void deleteCommentCompleted() {
        //删除评论
    }

    public void deleteCommentFailed(int newsCid, String errorMsg) {
        //删除评论失败
    }
}

/*
 * Shows one news article together with its comments in a single RecyclerView. The article page,
 * author follow button, recommendations and comment title live in a header view added to the
 * comment adapter, while a bottom toolbar handles writing, collecting and sharing. onCreate binds
 * views, builds a GraphTextPresenter over the detail repository, and reads the NewsBean from the
 * launch intent. It then requests recommendations and the first comment page; the presenter
 * answers through the View2 callbacks below, which update the header, the list or a toast. Further
 * comment pages arrive through load-more, typed comments come back as an event-bus DetailContent,
 * and collect and follow states are refetched on each resume.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.column.data.source.bean.EventFollowBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RImageLoader;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.DetailContent;
import com.ralvovia.hy.newdetail.data.source.DetailRepository;
import com.ralvovia.hy.newdetail.data.source.remote.NewsDetailRemoteDataSource;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentLikeUserRespBean;
import com.ralvovia.hy.newdetail.graphtext.adapter.GraphTextCommentListAdapter;
import com.ralvovia.hy.newdetail.graphtext.view.GraphTextDetailHeaderView;
import com.ralvovia.hy.newdetail.widget.CommentInputDialogActivity;
import com.ralvovia.hy.newdetail.widget.DetailCommentView;
import com.ralvovia.hy.newdetail.widget.UnlandedLoginActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.EventBusUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the comment adapter's load-more listener, so scrolling to the end calls
 * onLoadMoreRequested. It is also the presenter's View2, so every request result comes back
 * through the callback methods here.
 */
public class GraphTextDetailActivity extends BaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, GraphTextContract.View2 {

    /**
     * These fields are assigned by the generated ViewBinder during ButterKnife.bind and nulled on
     * unbind. They stay package-private so the binder can write them.
     */
    @Bind(R.id.news_detail_iv_back)
    ImageView newsDetailIvBack;
    @Bind(R.id.news_detail_user_head_tv_author)
    TextView newsDetailUserHeadTvAuthor;
    @Bind(R.id.news_detail_ll_user_info)
    LinearLayout newsDetailLlUserInfo;
    @Bind(R.id.news_detail_iv_share)
    ImageView newsDetailIvShare;
    @Bind(R.id.news_detail_head)
    RelativeLayout newsDetailHead;
    @Bind(R.id.news_detail_comment_rv)
    RecyclerView newsDetailCommentRv;
    @Bind(R.id.news_detail_content)
    FrameLayout newsDetailContent;
    @Bind(R.id.state_layout)
    LinearLayout stateLayout;
    @Bind(R.id.news_detail_progressbar)
    ProgressBar progressBar;
    @Bind(R.id.news_detail_comment_too_bar)
    DetailCommentView newsDetailCommentTooBar;
    @Bind(R.id.news_detail_user_head_iv_image)
    ImageView newsDetailUserHeadIvImage;

    /**
     * The article on screen. Every presenter request sends its cid, the share popup and the result
     * intent carry it, and most methods dereference it without a null check.
     */
    private NewsBean newsBean;
    private RelativeLayout hintLayout;
    /**
     * Created once in initViews and set to null in onDestroy. The same header instance is added to
     * the comment adapter, and every header access in this class goes through get().
     */
    private WeakReference<GraphTextDetailHeaderView> headerViewRef;
    private GraphTextContract.Presenter presenter;


    /**
     * Set to this in onCreate and cleared in onDestroy. Listeners use it for string resources, the
     * login screen and the share popup.
     */
    private Context context;
    /**
     * Built over the comments list itself, so appending to that list and then notifying the
     * adapter is how new rows appear.
     */
    private GraphTextCommentListAdapter commentAdapter;
    /**
     * 已加载的评论内容
     */
    private ArrayList<CommentBean> comments;

    /**
     * The last comment page requested. onLoadMoreRequested increments it before asking, and a
     * failed load-more decrements it again. For example, after two load-mores it is 3, and a
     * failure on page 3 puts it back to 2.
     */
    private int pageIndex = 1;
    /**
     * The same page size of 20 is used for the first page and for every load-more.
     */
    private final int pageSize = 20;
    private final int defaultPage = 1;
    /**
     * The caller's list position, read only from the "newsBean" intent path (-1 if that extra
     * lacks it, 0 after a router launch). It is returned in the back result and copied into the
     * follow event.
     */
    private int position;
    /**
     * Bottom of the header's info block, captured in onPageLoaded after the article page has
     * loaded and been laid out.
     */
    private int infoLayoutBottom;
    /**
     * The comment the delete dialog was opened for; deleteCommentFailed resets it to null.
     */
    private CommentBean deleteTarget;
    /**
     * Created with the activity on the main thread, so it handles messages there. This lets the
     * timer thread in saveCommentCompleted trigger scrollToCommentTop safely; what 1 is the only
     * code acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollToCommentTop();
                    break;
            }
        }
    };

    /**
     * 隐藏提示布局的任务
     */
    TimerTask hideTask = new TimerTask() {
        @Override
        public void run() {
            // A TimerTask runs on the Timer's own thread, and views may only be changed on the
            // main thread, hence the hop through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hintLayout.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * The order matters. Views must be bound before initViews reads them. The presenter must exist
     * before initViews hands it to the header. newsBean is only set inside initViews, so
     * loadRecommends has to come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_text_detail);
        ButterKnife.bind(this);
        context = this;
        presenter = new GraphTextPresenter(this,
                DetailRepository.getInstance(NewsDetailRemoteDataSource.getInstance()));
        initViews();
        bindListeners();
        // Every request sends the current user's id and name along with the article cid. Loading
        // starts here whatever the network state; bindListeners only decides whether to show the
        // error view.
        presenter.loadRecommends(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager
                .getInstance().getCurrentUser().getName(), newsBean.getCid());
        // The first page is requested with defaultPage, which equals pageIndex's starting value,
        // so the first onLoadMoreRequested asks for page 2.
        presenter.loadComments(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager
                .getInstance().getCurrentUser().getName(), newsBean.getCid(), defaultPage, pageSize);
    }

    /**
     * Takes the article from ActivityRouter's parcelable or from a "newsBean" intent extra; the
     * extra wins when both exist. It then sets up the toolbar, progress bar, comment adapter and
     * header. The log call right after already dereferences newsBean, so one of the two sources
     * must supply it.
     */
    private void initViews() {
        if (ActivityRouter.getParcelableExtra(this) != null) {
            newsBean = (NewsBean) ActivityRouter.getParcelableExtra(this);
        }

        Intent intent = getIntent();
        // Only this path reads position as well; with a router-only launch, position keeps its
        // default of 0.
        if (intent.getParcelableExtra("newsBean") != null) {
            newsBean = intent.getParcelableExtra("newsBean");
            position = intent.getIntExtra("position", -1);
        }
        Log.e("GraphTextDetailActivity", "GraphTextDetailActivity initData: " + newsBean
                .toString());
        //评论底部工具栏初始化
        newsDetailCommentTooBar.setNewsBean(newsBean);
        //状态栏底部进度条样式
        Drawable drawable = getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        //评论列表适配器初始化设置
        comments = new ArrayList();
        commentAdapter = new GraphTextCommentListAdapter(context, R.layout
                .graph_detail_comment_rv_item, comments);
        commentAdapter.setHasStableIds(true);
        //设置评论点击事件
        commentAdapter.setCommentItemClickListener(new GraphTextCommentListAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(CommentBean comment) {
            }
        });
        //设置删除
        commentAdapter.setCommentDeleteListener(new GraphTextCommentListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(CommentBean comment) {
                showDeleteCommentDialog(comment);
            }
        });
        // Ties load-more to the comment RecyclerView, so reaching the list end calls
        // onLoadMoreRequested on this activity.
        commentAdapter.setOnLoadMoreListener(this, newsDetailCommentRv);

        // The header is built only after the presenter exists, because setDetail below hands the
        // presenter to it.
        headerViewRef = new WeakReference<>(new GraphTextDetailHeaderView(this));

//        初始化作者头像与名字
        if (newsBean.getCopyfrom() != null && newsBean.getCopyfrom().getHeadimgurl() != null) {
            newsDetailUserHeadIvImage.setVisibility(View.VISIBLE);
            RImageLoader.getInstance().displayImage(newsBean.getCopyfrom().getHeadimgurl(),
                    newsDetailUserHeadIvImage);
        } else {//隐藏作者头像
            newsDetailUserHeadIvImage.setVisibility(View.GONE);
        }
        // Without copyfrom, the author name keeps whatever text the layout gives it.
        if (newsBean.getCopyfrom() != null) {
            newsDetailUserHeadTvAuthor.setText(newsBean.getCopyfrom().getUsername());
        }
        // The header must be added before setAdapter so the list is attached with the article
        // already in position 0.
        commentAdapter.addHeaderView(headerViewRef.get());
        commentAdapter.setHasStableIds(true);
        newsDetailCommentRv.setAdapter(commentAdapter);
        newsDetailCommentRv.setLayoutManager(new LinearLayoutManager(this));

//        是否显示关注按钮 根据copyfrom的userid是否为0来判断
        if (newsBean.getCopyfrom() != null && newsBean.getCopyfrom().getUserid() != 0) {
            headerViewRef.get().btnFollow.setVisibility(View.VISIBLE);
        } else {
            headerViewRef.get().btnFollow.setVisibility(View.GONE);
        }
        // onPageLoaded reads the info block's bottom only once the page has loaded and laid out.
        // onProgressChanged hides the bar at 100 and shows it again for any later lower value.
        headerViewRef.get().setDetail(newsBean, presenter, new GraphTextDetailHeaderView
                .PageCallback() {
            @Override
            public void onPageLoaded() {
                updateStateLayout(true);
                infoLayoutBottom = headerViewRef.get().headerTextNewsDetailLlInfo.getBottom();
                RLog.e("GraphTextDetailActivity", " webview onLoadFinished");
            }

            @Override
            public void onLoadFailed() {
                updateStateLayout(false);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 删除评论时显示的弹窗
     */
    public void showDeleteCommentDialog(CommentBean comment) {
        // A network type of 0 only shows a two-second toast and leaves deleteTarget as it was. Any
        // other type records the comment in deleteTarget and then opens the confirmation dialog.
        if (NetworkManager.getInstance().getNetworkType(this) == 0) {
            ResultToast toast = new ResultToast(this);
            toast.setTagIcon(R.drawable.msg_pop_cancel);
            toast.show(getString(R.string.news_detail_comment_delete_net_disconnect), 2000);
        } else {
            deleteTarget = comment;
            LoginManager.getInstance().getCurrentUser().getUserId();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.mine_login_account_reminder));
            builder.setMessage(getString(R.string.detail_comment_delete_tag));
            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setPositiveButton(getString(R.string.appupgrade_dialog_confirm), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create().show();
        }
    }

    /**
     * isSuccess hides the whole state layout. Failure shows the error view and hides the progress
     * bar. Tapping it restores the loading look, reruns bindListeners, which checks the network
     * again, and loads the article page, the reads and (when none came) the comments again.
     */
    private void updateStateLayout(boolean isSuccess) {
        if (isSuccess) {
            if (stateLayout != null) {
                stateLayout.setVisibility(View.GONE);
            }
        } else {
            if (stateLayout != null) {
                stateLayout.findViewById(R.id.net_error_layout).setVisibility(View.VISIBLE);
                stateLayout.findViewById(R.id.app_tag_layout).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateLayout.findViewById(R.id.net_error_layout).setVisibility(View.GONE);
                        stateLayout.findViewById(R.id.app_tag_layout).setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        bindListeners();
                        // the article page again, as the first load, with what failed with it
                        headerViewRef.get().reload();
                        presenter.loadRecommends(LoginManager.getInstance().getCurrentUser().getUserId(),
                                LoginManager.getInstance().getCurrentUser().getName(), newsBean.getCid());
                        // Comments are refetched only when none have loaded. Refetching page 1
                        // over an existing list would append the same comments a second time
                        // through addAll.
                        if (comments.size() == 0) {
                            presenter.loadComments(LoginManager.getInstance().getCurrentUser().getUserId(),
                                    LoginManager.getInstance().getCurrentUser().getName(), newsBean.getCid(),
                                    defaultPage, pageSize);
                        }
                    }
                });
            }
        }
    }

    /**
     * With a network type of 0 it only shows the error state, and none of the listeners below are
     * installed. A tap on that state calls this method again. The platform setters used here
     * replace any earlier listener rather than adding a second one.
     */
    private void bindListeners() {
        if (NetworkManager.getInstance().getNetworkType(this) == 0) {
            updateStateLayout(false);
        } else {
            //分享
            newsDetailCommentTooBar.ivCommentShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new popup for the current article, anchored to the content
                    // frame at the bottom-right with a 10-pixel offset.
                    shareWindow = new SharePopupWindow(context, newsBean);
                    shareWindow.showAtLocation((View) findViewById(R.id.news_detail_content), Gravity
                                    .BOTTOM | Gravity.RIGHT,
                            10, 10);
                }
            });

            //返回事件监听
            final LinearLayoutManager layoutManager = (LinearLayoutManager) newsDetailCommentRv
                    .getLayoutManager();
            // This replaces the click listener the ViewBinder put on the same icon. Once this has
            // run, the back icon finishes without the result that onViewClicked sets, while the
            // share icon still routes through onViewClicked.
            newsDetailIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //详情内容滚动监听
            newsDetailCommentRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    int y = (-view.getTop()) + firstVisibleItemPosition * view.getHeight();
                }
            });
            newsDetailCommentTooBar.setOnViewClickListener(new DetailCommentView
                    .OnViewClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's write box opens input type 0 and its emoticon icon type 1; any
                    // other id is ignored.
                    switch (v.getId()) {
                        case R.id.tv_comment_write:
                            openCommentInput(0);
                            break;
                        case R.id.iv_comment_emoticon:
                            openCommentInput(1);
                            break;
                    }
                }
            });
            newsDetailCommentTooBar.ivCommentCollect.setOnTouchListener(new View
                    .OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A guest's touch-down is consumed and sent to login, so the checkbox never
                    // toggles for them. Returning false lets a signed-in user's touch reach the
                    // normal toggle.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && (LoginManager
                            .getInstance().getCurrentUser().isTemporary())) {
                        ActivityRouter.openLoginActivity(context);
                        return true;
                    }
                    return false;
                }
            });
            newsDetailCommentTooBar.ivCommentCollect.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean
                        isChecked) {
                    // isPressed is true only during a user tap. This means the setChecked calls in
                    // getCollectStateCompleted do not send a collect request back to the server.
                    if (buttonView.isPressed()) {
                        presenter.setCollect(LoginManager.getInstance().getCurrentUser().getUserId(),
                                LoginManager.getInstance().getCurrentUser().getName(), newsBean.getCid(),
                                isChecked);
                    }
                }
            });

            headerViewRef.get().btnFollow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && (LoginManager
                            .getInstance().getCurrentUser().isTemporary())) {
                        ActivityRouter.openLoginActivity(context);
                        return true;
                    }
                    return false;
                }
            });
            headerViewRef.get().btnFollow.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean
                        isChecked) {
                    // Same tap-only rule as the collect button: getFollowStateCompleted sets the
                    // checked state and text itself, so programmatic changes must not reach
                    // setFollow. The button is shown only when copyfrom is non-null with a
                    // nonzero userid, which keeps getCopyfrom() below from being null.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            headerViewRef.get().btnFollow.setText(context.getResources().getString
                                    (R.string.detail_header_text_off_follow));
                        } else {
                            headerViewRef.get().btnFollow.setText(context.getResources().getString
                                    (R.string.detail_header_text_follow));
                        }
                        EventFollowBean bus = new EventFollowBean();
                        bus.setExpertId(newsBean.getCopyfrom().getUserid());
                        bus.setPosition(position);
                        bus.setFollow(isChecked);
                        presenter.setFollow(LoginManager.getInstance().getCurrentUser().getUserId(),
                                LoginManager.getInstance().getCurrentUser().getName(), newsBean
                                        .getCopyfrom().getUserid(), isChecked);
                    }
                }
            });
        }
    }

    /**
     * 使评论区滚动到最顶部
     */
    private void scrollToCommentTop() {
        ((LinearLayoutManager) newsDetailCommentRv.getLayoutManager()).scrollToPositionWithOffset
                (1, 0);
        ((LinearLayoutManager) newsDetailCommentRv.getLayoutManager()).setStackFromEnd(true);
    }

    /**
     * inputType 0 comes from the write box and 1 from the emoticon icon. Guests go to the unlanded
     * login screen instead. The typed text returns as a DetailContent event, which only the screen
     * that opened the input takes: it is on the event bus until it shows again (onResume).
     */
    private void openCommentInput(int inputType) {
        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
            startActivity(new Intent(this, UnlandedLoginActivity.class));
        } else {
            EventBusUtil.register(this);
            Intent intent = new Intent(this, CommentInputDialogActivity.class);
            intent.putExtra("type", inputType);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onCommentInput(DetailContent event) {
        Log.e("GraphTextDetailActivity", "onCommentInput: ");
        presenter.saveComment(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager
                        .getInstance().getCurrentUser().getName(),
                newsBean.getCid(), event.getContent());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Collect and follow states are fetched on every resume, so they reflect a login done on
     * another screen. The follow query is skipped when copyfrom is missing or its userid is 0.
     * Back from the comment input, the screen leaves the event bus again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.unregister(this);
        presenter.start();
        presenter.getCollectState(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager
                .getInstance().getCurrentUser().getName(), newsBean.getCid());
        //若为0则不查询关注情况
        if (newsBean.getCopyfrom() != null && newsBean.getCopyfrom().getUserid() != 0) {
            presenter.getFollowState(LoginManager.getInstance().getCurrentUser().getUserId(),
                    LoginManager.getInstance()
                            .getCurrentUser().getName(), newsBean.getCopyfrom().getUserid());
        }
    }

    /**
     * Reports viewing time in whole seconds; for example, 125,400 ms becomes 125. Viewtype 3 and 4
     * each use their own event name, and any other value uses the info event. Every case also
     * reports the overall news event. Teardown then stops the presenter and releases the header's
     * web view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (AppUtils.isAnalyticsEnabled(this)) {
            // START_TIME comes from the base class; the difference is in milliseconds, and the
            // integer division below truncates it to seconds.
            long duration = System.currentTimeMillis() - START_TIME;
            if (newsBean.getViewtype() == 3) {
                MobclickAgent.onEventValue(this, "column_detail_duration", null, (int) (duration / 1000));
            } else if (newsBean.getViewtype() == 4) {
                MobclickAgent.onEventValue(this, "sole_detail_duration", null, (int) (duration / 1000));
            } else {
                MobclickAgent.onEventValue(this, "info_detail_duration", null, (int) (duration / 1000));
            }
            MobclickAgent.onEventValue(this, "news_detail_duration", null, (int) (duration / 1000));
        }
        presenter.stop();
        presenter = null;
        headerViewRef.get().releaseWebView();
        headerViewRef = null;
        context = null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setPresenter(GraphTextContract.Presenter presenter) {
        // Guava's checkNotNull throws a NullPointerException for a null presenter instead of
        // storing it.
        this.presenter = Preconditions.checkNotNull(presenter);

    }

    /**
     * Reached through the ViewBinder's debouncing listeners. Back returns the article and its
     * position with result code 1 before finishing. Share opens the same popup as the toolbar's
     * share icon.
     */
    @OnClick({R.id.news_detail_iv_back, R.id.news_detail_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_detail_iv_back:
                Intent intent = new Intent();
                intent.putExtra("newsBean", newsBean);
                intent.putExtra("position", position);
                setResult(1, intent);
                finish();
                break;
            case R.id.news_detail_iv_share:
                shareWindow = new SharePopupWindow(context, newsBean);
                shareWindow.showAtLocation((View) findViewById(R.id.news_detail_content), Gravity.BOTTOM |
                        Gravity.RIGHT, 10, 10);
                break;
        }
    }

    /**
     * If the list has an odd size, its last item is removed (this changes the caller's list). The
     * first half then becomes recommends and the second half relevants. With 7 items, 6 remain:
     * indices 0 to 2 are recommended and 3 to 5 relevant. A single item leaves both lists empty,
     * so both titles are hidden.
     */
    @Override
    public void loadNewsDetailRecommendsCompleted(List<NewsBean> newsBeans) {
        //手动处理下 推荐是2的倍数
        if (newsBeans.size() % 2 != 0) {
            newsBeans.remove(newsBeans.size() - 1);
        }
        List<NewsBean> recommends = new ArrayList();
        List<NewsBean> relevants = new ArrayList();
        for (int i = 0; i < newsBeans.size(); i++) {
            if (i < newsBeans.size() / 2) {
                recommends.add(newsBeans.get(i));
            } else {
                relevants.add(newsBeans.get(i));
            }
        }

        //如果推荐或者有关为空则隐藏title
        if (recommends.size() == 0) {
            headerViewRef.get().tvDetailRecommended.setVisibility(View.GONE);
        } else {
            headerViewRef.get().tvDetailRecommended.setVisibility(View.VISIBLE);
        }
        if (relevants.size() == 0) {
            headerViewRef.get().tvDetailRelevant.setVisibility(View.GONE);
        } else {
            headerViewRef.get().tvDetailRelevant.setVisibility(View.VISIBLE);
        }
        headerViewRef.get().setRecommends(recommends);
        headerViewRef.get().setRelevants(relevants);
        RLog.e("GraphTextDetailActivity", "loadNewsDetailInfoCompleted: ");
    }

    @Override
    public void loadNewsDetailRecommendsFailed(int errorCode, String errorMsg) {
        RLog.e("GraphTextDetailActivity", "loadNewsDetailRecommendsFailed: ");
    }

    /**
     * The like-count and like-state callbacks below pass results and errors straight to the header
     * view.
     */
    public void loadNewsDetailLikeCountCompleted(int likeCount) {
        headerViewRef.get().setLikeCount(likeCount);
    }

    public void loadNewsDetailLikeCountFailed(int errorCode, String errorMsg) {
        headerViewRef.get().onLoadEvent(errorCode, errorMsg);
    }

    public void loadNewsDetailLikeNewsStateCompleted(boolean isLike) {
        headerViewRef.get().setPraised(isLike);
    }

    public void loadNewsDetailLikeNewsStateFailed(int errorCode, String errorMsg) {
        headerViewRef.get().onStatusEvent(errorCode, errorMsg);
    }

    /**
     * The parameter shadows the field: it holds only this page, while this.comments holds
     * everything loaded so far.
     */
    @Override
    public void loadNewsDetailCommentsCompleted(List<CommentBean> comments) {
        Log.e("GraphTextDetailActivity", "loadNewsDetailCommentsCompleted: ");
        // An empty page tells the adapter there is nothing more to load. A non-empty page ends the
        // loading state and is appended to the list.
        if (comments.size() > 0) {
            commentAdapter.loadMoreComplete();
            this.comments.addAll(comments);
            commentAdapter.notifyDataSetChanged();
        } else {
            commentAdapter.loadMoreEnd();
        }
        // The comment title depends on the accumulated list, so an empty later page does not hide
        // comments that are already shown.
        if (this.comments.size() == 0) {
            headerViewRef.get().newsDetailCommentTv.setVisibility(View.GONE);
        } else {
            headerViewRef.get().newsDetailCommentTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only a failed load-more is undone. For example, pageIndex 3 goes back to 2, and the
     * adapter's retry asks for page 3 again. A failed first page (pageIndex 1) changes nothing
     * here.
     */
    @Override
    public void loadNewsDetailCommentsFailed(int errorCode, String errorMsg) {
        RLog.e("GraphTextDetailActivity", "loadNewsDetailCommentsFailed: errorCode:" + errorCode +
                ",errorMessage:" + errorMsg);
        if (pageIndex > defaultPage) {
            pageIndex--;
            commentAdapter.loadMoreFail();
        }
    }

    public void loadCommentsCountCompleted(int commentsCount) {

    }

    public void loadCommentsCountFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void reportNewsCompleted() {
    }

    @Override
    public void reportNewsFailed(int errorCode, String errorMsg) {
    }

    /**
     * The new comment goes to the front of the list, and a timer then scrolls the comment area
     * into view.
     */
    @Override
    public void saveCommentCompleted(CommentBean comment) {
        comments.add(0, comment);
        // Header rows come before list item 0, so the new first comment sits at the adapter
        // position equal to the header count.
        commentAdapter.notifyItemInserted(commentAdapter.getHeaderLayoutCount());
        // After 300 ms the timer thread posts message 1. The main-thread handler turns that
        // message into scrollToCommentTop.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message.obtain(handler, 1, "").sendToTarget();
            }
        }, 300L);
    }

    public void saveCommentFailed(int errorCode, String errorMsg) {
        setErrorMsg(errorCode, errorMsg);
    }

    public void saveCommentReplyCompleted(CommentBean comment) {

    }

    public void saveCommentReplyFailed(int errorCode, String errorMsg) {

    }

    public void loadNewsDetailLikeUsersCompleted(List<CommentLikeUserRespBean.CommentLikeUserBean>
                                                         users) {

    }

    public void loadNewsDetailCommentReplysCompleted(List<CommentBean> comments) {

    }

    public void loadNewsDetailCommentReplysFailed(int errorCode, String errorMsg) {

    }

    public void deleteCommentCompleted() {
    }

    /**
     * Clears the pending target, then shows the error toast through setErrorMsg.
     */
    public void deleteCommentFailed(int errorCode, String errorMsg) {
        deleteTarget = null;
        setErrorMsg(errorCode, errorMsg);
    }


    @Override
    public void getKeyWordCompleted(List<NewsBean> newses) {

    }

    @Override
    public void getKeyWordFailed(int errorCode, String errorMsg) {

    }

    /**
     * State 0 unchecks collect and any other value checks it. The change listener ignores this
     * because the button is not being pressed.
     */
    @Override
    public void getCollectStateCompleted(int state) {
        if (state == 0) {
            newsDetailCommentTooBar.ivCommentCollect.setChecked(false);
        } else {
            newsDetailCommentTooBar.ivCommentCollect.setChecked(true);
        }
    }

    @Override
    public void getCollectStateFailed(int errorCode, String errorMsg) {

    }

    /**
     * State 0 shows the follow text and any other value shows the unfollow text. As with collect,
     * this programmatic setChecked does not reach setFollow.
     */
    @Override
    public void getFollowStateCompleted(int state) {
        if (state == 0) {
            headerViewRef.get().btnFollow.setChecked(false);
            headerViewRef.get().btnFollow.setText(context.getResources().getString(R.string
                    .detail_header_text_follow));
        } else {
            headerViewRef.get().btnFollow.setChecked(true);
            headerViewRef.get().btnFollow.setText(context.getResources().getString(R.string
                    .detail_header_text_off_follow));
        }
    }

    @Override
    public void getFollowStateFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        // Sends the header's like state before the system back handling finishes the screen. The
        // toolbar back icon does not go through this method.
        headerViewRef.get().submitLikeState();
        super.onBackPressed();

    }

    /**
     * A null message falls back to the generic network tip, which is shown for 2000 ms with the
     * cancel icon.
     */
    public void setErrorMsg(int code, String errorMsg) {
        if (errorMsg == null) {
            errorMsg = getString(R.string.news_list_tip_net);
        }

        ResultToast toast = new ResultToast(this);
        toast.setTagIcon(R.drawable.msg_pop_cancel);
        toast.show(errorMsg, 2000);
    }

    public void loadNewsDetailLikeUsersFailed(int errorCode, String errorMsg) {

    }

    /**
     * Increments before requesting, so the first call after page 1 asks for page 2.
     * loadNewsDetailCommentsFailed undoes the increment if that page fails.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        presenter.loadComments(LoginManager.getInstance().getCurrentUser().getUserId(), LoginManager
                .getInstance().getCurrentUser().getName(), newsBean.getCid(),
                pageIndex, pageSize);
    }
}

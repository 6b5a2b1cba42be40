/*
 * Shows seven fixed report reasons in a list, lets the user toggle any of them, and sends the
 * chosen reason ids for one news item through the presenter. onCreate reads the current user and
 * the passed NewsBean and builds the presenter, then initData fills reportItems and wires the
 * toggle handler. Each reportItems entry's choice flag is the selection state, and onViewClicked
 * reads it when the submit button is pressed. The activity finishes right after sending, so the
 * report result callbacks, like the other View2 callbacks here, are left empty.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.ReportBean;
import com.ralvovia.hy.newdetail.data.source.DetailRepository;
import com.ralvovia.hy.newdetail.data.source.remote.NewsDetailRemoteDataSource;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentLikeUserRespBean;
import com.ralvovia.hy.newdetail.graphtext.adapter.GraphTextReportListAdapter;
import com.ralvovia.hy.util.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class GraphTextReportActivity extends AppCompatActivity implements GraphTextContract.View2 {
    @Bind(R.id.rv_report_content)
    RecyclerView rvReportContent;//举报内容列表
    @Bind(R.id.btn_report_completed)
    Button btnReportCompleted;//举报按钮
    private GraphTextContract.Presenter presenter;//p层
    private long userId;//用户的id
    private String userToken;//用户token
    private NewsBean newsBean;//新闻
    /**
     * Report reason ids 1 to 7 are added to reportItems in this order, so list position p holds
     * rid p + 1.
     */
    private final int reportIdOne = 1;
    private final int reportIdTwo = 2;
    private final int reportIdThree = 3;
    private final int reportIdFour = 4;
    private final int reportIdFive = 5;
    private final int reportIdSix = 6;
    private final int reportIdSeven = 7;
    /**
     * Each item's choice flag is toggled on tap, and submit reads it to build the id list.
     */
    private List<ReportBean> reportItems;//全部的举报列表
    private List<ReportBean> selectedReports;//选中的项目列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_text_report);
        // Binding has to run before initData, which uses rvReportContent; unbound, that field
        // would be null.
        ButterKnife.bind(this);
        // User id and token are read once here, so a login change while this screen is open is not
        // seen by the report request.
        userId = LoginManager.getInstance().getCurrentUser().getUserId();
        userToken = LoginManager.getInstance().getCurrentUser().getName();
        // The news item passed by the opener; its cid identifies what is reported.
        newsBean = (NewsBean) ActivityRouter.getParcelableExtra(this);
        presenter = new GraphTextPresenter(this, DetailRepository.getInstance(NewsDetailRemoteDataSource.getInstance()));
        //初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化条目列表
        reportItems = new ArrayList<>();
        //选中的列表
        selectedReports = new ArrayList<>();
        //添加到举报的7种条目进入列表
        reportItems.add(new ReportBean(reportIdOne, getString(R.string.report_item_01)));
        reportItems.add(new ReportBean(reportIdTwo, getString(R.string.report_item_02)));
        reportItems.add(new ReportBean(reportIdThree, getString(R.string.report_item_03)));
        reportItems.add(new ReportBean(reportIdFour, getString(R.string.report_item_04)));
        reportItems.add(new ReportBean(reportIdFive, getString(R.string.report_item_05)));
        reportItems.add(new ReportBean(reportIdSix, getString(R.string.report_item_06)));
        reportItems.add(new ReportBean(reportIdSeven, getString(R.string.report_item_07)));
        //初始化适配器
        GraphTextReportListAdapter adapter = new GraphTextReportListAdapter(R.layout.graph_detail_report_item, reportItems);
        //设置条目点击回调
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The model flag is flipped first and the clicked row's check box is then set from it,
            // so the row shows what submit will send. Example: tapping position 2 once marks rid 3
            // chosen and shows the cancel label with grey text; tapping it again clears the choice
            // and restores black text.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //反选条目的选择状态
                reportItems.get(position).setChoice(!reportItems.get(position).isChoice());
                CheckBox cbChecked = (CheckBox) view.findViewById(R.id.cb_detail_report_choice);//选中的单选框
                TextView tvReport = (TextView) view.findViewById(R.id.tv_detail_report_title);//条目举报标题
                //设置条目选择的状态
                cbChecked.setChecked(reportItems.get(position).isChoice());
                if (cbChecked.isChecked()) {
                    //选中后的状态
                    cbChecked.setText(getString(R.string.report_cancel));//取消
                    tvReport.setTextColor(Color.parseColor("#E5E5E5"));//文字颜色 E5E5E5
                } else {
                    //未选中状态
                    cbChecked.setText("");
                    tvReport.setTextColor(Color.parseColor("#000000"));//文字颜色 000000
                }
            }
        });
        rvReportContent.setLayoutManager(new LinearLayoutManager(this));//设置布局管理器
        rvReportContent.setAdapter(adapter);//设置适配器
    }

    @Override
    public void setPresenter(GraphTextContract.Presenter presenter) {
        // checkNotNull throws a NullPointerException on null, so a presenter is always set after
        // this call returns.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * This screen only submits a report, so this and the other load, comment and state callbacks
     * below have empty bodies.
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

    public void loadCommentsCountCompleted(int commentsCount) {

    }

    public void loadCommentsCountFailed(int newsCid, String errorMsg) {

    }

    /**
     * Left empty because onViewClicked finishes the activity right after sending, without waiting
     * for this result.
     */
    @Override
    public void reportNewsCompleted() {

    }

    @Override
    public void reportNewsFailed(int newsCid, String errorMsg) {

    }

    public void loadNewsDetailLikeUsersCompleted(List<CommentLikeUserRespBean.CommentLikeUserBean> likeUsers) {

    }

    public void loadNewsDetailLikeUsersFailed(int newsCid, String errorMsg) {

    }

    public void deleteCommentCompleted() {

    }

    public void deleteCommentFailed(int newsCid, String errorMsg) {

    }

    @Override
    public void getKeyWordCompleted(List<NewsBean> newsBeanList) {

    }

    @Override
    public void getKeyWordFailed(int newsCid, String errorMsg) {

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

    public void loadNewsDetailCommentReplysCompleted(List<CommentBean> commentList) {
    }

    public void loadNewsDetailCommentReplysFailed(int newsCid, String errorMsg) {

    }

    @Override
    public void saveCommentCompleted(CommentBean commentBean) {

    }

    public void saveCommentFailed(int newsCid, String errorMsg) {

    }

    public void saveCommentReplyCompleted(CommentBean commentBean) {

    }

    public void saveCommentReplyFailed(int newsCid, String errorMsg) {

        //评论点击——回复失败
    }

    @OnClick({R.id.iv_report_back, R.id.btn_report_completed})
    //监听事件
    public void onViewClicked(View view) {
        // Both bound views land here, and the view id picks between leaving and submitting.
        switch (view.getId()) {
            case R.id.iv_report_back:
                //返回按钮
                finish();
                break;
            case R.id.btn_report_completed:
                // Ids are taken from the choice flags in list order. Example: with positions 1 and
                // 4 chosen the list is [2, 5]; with none chosen, an empty list is still sent.
                List<Integer> reportIds = new ArrayList<>();
                //封装已选中的的条目id
                for (int i = 0; i < reportItems.size(); i++) {
                    if (reportItems.get(i).isChoice()) {
                        reportIds.add(reportItems.get(i).getRid());
                    }
                }
                //使用接口
                presenter.reportNews(userId, userToken, newsBean.getCid(), reportIds);
                // Finishes right after the request is handed to the presenter, so neither success
                // nor failure is shown on this screen.
                finish();
                break;
        }
    }
}

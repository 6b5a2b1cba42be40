/*
 * Shows one expert's profile header above a paged list of that expert's news. The screen is opened
 * with the expert's details in Intent extras. onCreate builds the presenter, copies the extras
 * into fields and the query, builds the header and adapter, then requests the first page. Later
 * pages use the last item's pubdate and cid as a cursor. Results arrive in onColumnListCompleted
 * and onColumnListError, which drive the adapter's load-more state and the error layout. The
 * header's follow button updates its own state and passes each user change to the presenter.
 */
package com.ralvovia.hy.home.column;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.adapter.ColumnListAdapter;
import com.ralvovia.hy.home.column.data.source.ColumnRepository;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.column.data.source.remote.ColumnRemoteDataSource;
import com.ralvovia.hy.home.column.view.ColumnHeaderView;
import com.ralvovia.hy.home.news.NewsFilter;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnListActivity extends AppCompatActivity implements View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener,ColumnContract.View2 {
	private NewsRecyclerView recyclerView;
	private LinearLayout defaultBgLayout;
	private LinearLayout netErrorLayout;
	private ImageView backButton;
	private ColumnHeaderView headerView;

	private ColumnListAdapter adapter;
	private ColumnContract.Presenter presenter;
	private ColumnQuery.Builder options;
	/**
	 * The backing list handed to the adapter in initData; results are appended to it and it is
	 * never replaced.
	 */
	private List<NewsBean> newsList;
	private long expertId;
	private String nickname;
	private String signature;
	private String headImg;
	private int follow;
	/**
	 * Position received from the launching Intent, passed unchanged to the detail screen.
	 */
	private int position;
	/**
	 * Passed straight to loadColumnList, separate from the query's default page size of 10.
	 */
	private int pageSize = 20;
	private Context context;

	/**
	 * Cursor taken from the last loaded item. It is 0 before any load-more, and keeps its previous
	 * value when the list is empty.
	 */
	long lastPubdate = 0;
	long lastCid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_list);
		// Created before initOptions, which hands the query to this presenter.
		presenter = new ColumnPresenter(ColumnRepository.getInstance(ColumnRemoteDataSource.getInstance()),this);
		context = this;
        initOptions ();
		// initView must come before initData, which attaches listeners to backButton and uses
		// recyclerView.
		initView();
		initData();
		loadData();
	}
	public void loadData(){
		// A loadType of 0, with pubdate and cid both 0, requests the first page for this expert.
		presenter.loadColumnList(0,expertId,0,pageSize,0);
	}

	public void initOptions(){
		RLog.d("ColumnListActivity","initOptions ");
		Intent intent = getIntent();
		// Missing extras fall back to 0 for expert_id and to -1 for follow and position.
		expertId = intent.getLongExtra("expert_id",0);
		nickname = intent.getStringExtra("nickname");
		signature = intent.getStringExtra("signature");
		headImg = intent.getStringExtra("headimg");
		follow = intent.getIntExtra("follow",-1);
		position = intent.getIntExtra("position",-1);
		options = new ColumnQuery.Builder();
		RLog.d("ColumnListActivity","cid :" + expertId);
		options.setExpertId(expertId);
		presenter.setOptions(options.build());

	}

	public void initView(){
		recyclerView = (NewsRecyclerView)findViewById(R.id.column_list_content_list_ryv);
		defaultBgLayout = (LinearLayout)findViewById(R.id.column_list_default_bg_ll);
		netErrorLayout = (LinearLayout)findViewById(R.id.column_list_net_error_ll);
		backButton = (ImageView)findViewById(R.id.column_list_iv_back);
	}

	public void initData(){
		RLog.d("ColumnListActivity","initData");
		if (newsList == null){
			newsList = new ArrayList<>();
		}
		headerView = new ColumnHeaderView(this);

		if(!StringUtils.isEmpty(headImg)){

			RLog.d("ColumnListActivity","headimg :" + headImg);
			// load the avatar as a circular bitmap
			Glide.with(this).load(headImg).asBitmap().centerCrop().into(new BitmapImageViewTarget(headerView.icon)
			{
				@Override
				protected void setResource(Bitmap resource)
				{
					RoundedBitmapDrawable circularBitmapDrawable =
							RoundedBitmapDrawableFactory.create(ColumnListActivity.this.getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					headerView.icon.setImageDrawable(circularBitmapDrawable);
				}
			});
		}
		backButton.setOnClickListener(this);
		headerView.nameView.setText(nickname);
		headerView.signatureView.setText(signature);
		// With the default follow value of -1 the button shows as followed, because
		// getFollowStateCompleted treats only 0 as not followed.
		getFollowStateCompleted(follow);
		// a guest is sent to login instead of toggling the follow state
		headerView.followButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && LoginManager.getInstance().getCurrentUser().isTemporary()) {
					ActivityRouter.openLoginActivity(context);
					// Returning true consumes the touch, so the checked state never toggles for a
					// temporary user.
					return true;
				}
				return false;
			}
		});
		headerView.followButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a user's tap is sent, not the setChecked of getFollowStateCompleted.
				if (buttonView.isPressed()) {
					// The button text changes at once; updateFollowState reports no result back.
					getFollowStateCompleted(isChecked ? 1 : 0);
					presenter.updateFollowState(LoginManager.getInstance().getCurrentUser().getUserId(),
							LoginManager.getInstance().getCurrentUser().getName(), expertId, isChecked);
				}
			}
		});
		adapter = new ColumnListAdapter(this,newsList);
		adapter.setHasStableIds(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter.setHeaderView(headerView);
		recyclerView.setAdapter(adapter);
		adapter.setEnableLoadMore(true);
		adapter.setOnLoadMoreListener(this);

		// 实现adapter 点击事件的监听
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				RLog.d("ColumnListActivity", "onItemClick: ");
				NewsBean newsBean = newsList.get(position);

					Intent intent = new Intent(context,GraphTextDetailActivity.class);
					intent.putExtra("newsBean",newsBean);
					// Sends the activity's own position field, not the clicked row that the
					// parameter of the same name holds.
					intent.putExtra("position",ColumnListActivity.this.position);
					context.startActivity(intent);
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {
		RLog.d("ColumnListActivity","onLoadMoreRequested");
		// With an empty list the previous cursor values are used again.
		if (newsList.size() > 0){
			lastPubdate = newsList.get(newsList.size() - 1).getPubdate();
			lastCid = newsList.get(newsList.size() - 1).getCid();
		}
		// For example, a last item with pubdate 1500 and cid 42 gives loadColumnList(1, expertId,
		// 1500, 20, 42).
		presenter.loadColumnList(1,expertId,lastPubdate,pageSize,lastCid);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	public void setPresenter(ColumnContract.Presenter presenter) {
		this.presenter = Preconditions.checkNotNull(presenter);

	}

	@Override
	public void onColumning() {

	}

	@Override
	public void onColumnCompleted(List<ExpertBean> expertBeen, int hasMore) {

	}

	@Override
	public void onColumnError(int code, String msg) {

	}

	public void onColumnListing() {

	}

	@Override
	public void onColumnListCompleted(List<NewsBean> newsBean, int hasMore) {
		// A hasMore of 0 ends load-more without adding any of the returned items.
		if (hasMore == 0){
			adapter.loadMoreEnd();
		}else {
			// Items pass through NewsFilter.filter before they are appended, so filtered-out items
			// never reach the list.
			newsList.addAll(NewsFilter.filter(newsBean));
			adapter.loadMoreComplete();
			adapter.notifyDataSetChanged();
			defaultBgLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
		}
		RLog.d("ColumnListActivity", "onColumnListCompleted newsBeans:" + newsBean.size());
	}

	@Override
	public void onColumnListError(int code, String msg) {
		// A network type of 0 triggers the offline handling; any other value ends load-more.
		if (NetworkManager.getInstance().getNetworkType(this) == 0 ) {
			if (newsList.size() == 0) {
				// When nothing is loaded, the error layout replaces the content and reloads the
				// first page when tapped.
				defaultBgLayout.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
				netErrorLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reloads only once the network type is no longer 0.
						if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
							defaultBgLayout.setVisibility(View.VISIBLE);
							netErrorLayout.setVisibility(View.GONE);
							loadData();
						}
					}
				});
			} else {
				Toast toast = Toast.makeText(this, getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Marks load-more as failed 500 ms after the toast is shown.
						adapter.loadMoreFail();
					}
				}, 500L);
			}
		}else {
			// Ends paging in the same way as a hasMore of 0.
			adapter.loadMoreEnd();
		}
	}

	/**
	 * A status of 0 shows the button unchecked with the follow text. Any other value, including
	 * -1, shows it checked with the unfollow text.
	 */
	public void getFollowStateCompleted(int status){
		if (status == 0){
			headerView.followButton.setChecked(false);
			headerView.followButton.setText(context.getResources().getString(R.string.detail_header_text_follow));
		}else {
			headerView.followButton.setChecked(true);
			headerView.followButton.setText(context.getResources().getString(R.string.detail_header_text_off_follow));
		}
	}
	public void getFollowStateFailed(int errCode,String msg){
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Only the back button registers this listener.
			case R.id.column_list_iv_back:
				finish();
				break;
			default:

		}
	}
}

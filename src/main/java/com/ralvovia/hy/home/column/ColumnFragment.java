/*
 * Shows a pull-to-refresh list of experts, and lets the user follow or unfollow each one.
 * onCreateView builds a ColumnPresenter, hands it the paging query and wires up the views, and
 * each onResume reloads the list. Results come back through onColumnCompleted or onColumnError.
 * These switch between the list, the default background and the network-error layout, and end the
 * refresh animation. A load-more request raises the page on the shared ColumnQuery.Builder before
 * it reloads.
 */
package com.ralvovia.hy.home.column;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.adapter.ColumnAdapter;
import com.ralvovia.hy.home.column.data.source.ColumnRepository;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.column.data.source.remote.ColumnRemoteDataSource;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.home.news.view.BGARefreshLayout;
import com.ralvovia.hy.home.news.view.LazyLoadFragment;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;
import com.ralvovia.hy.home.news.view.RefreshViewHolder;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener,ColumnContract.View2,BGARefreshLayout.RefreshDelegate {
	private View rootView;
	private NewsRecyclerView recyclerView;
	private LinearLayout defaultBgLayout;
	private LinearLayout netErrorLayout;
	/**
	 * Created once in initList and afterwards only cleared and refilled, so the list object handed
	 * to the adapter stays the same one.
	 */
	private List<ExpertBean> columns;
	private ColumnAdapter adapter;
	private BGARefreshLayout refreshLayout;
	private RefreshViewHolder refreshViewHolder ;
	private ColumnContract.Presenter presenter;
	private String TAG = "ColumnFragment";
	/**
	 * Kept for the fragment's lifetime. A ColumnQuery reads its page straight from this builder,
	 * so setPage here also changes the query the presenter already holds.
	 */
	private ColumnQuery.Builder options;

	@Override
	public void setPresenter(ColumnContract.Presenter presenter) {
		// The ColumnPresenter constructor calls this, so the presenter is bound during the new
		// ColumnPresenter(...) call in onCreateView.
		bindPresenter(presenter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RLog.d(TAG,"onCreateView");

		rootView = inflater.inflate(R.layout.fragment_column,null);
		// Must run before initOptions, which passes the query to this presenter.
		presenter = new ColumnPresenter(new ColumnRepository(ColumnRemoteDataSource.getInstance()),this);
		// Paired with the unregister call in onDestroy.
		EventBusUtil.register(this);
        initOptions();
		// initViews must run before initList, which uses recyclerView and refreshLayout.
		initViews();
		initList();
		return rootView;
	}

	public void bindPresenter(ColumnContract.Presenter  presenter){
		// Guava's checkNotNull throws NullPointerException on a null presenter.
		this.presenter = Preconditions.checkNotNull(presenter);
	}

	@Override
	protected void onFragmentFirstVisible() {
		// Only logs; the loading starts from onResume instead.
		RLog.d(TAG,"onFragmentFirstVisible");
	}

    public void initOptions (){
        RLog.d(TAG,"initOptions ");
        options = new ColumnQuery.Builder();
        // The builder's defaults give page 1 and a page size of 10.
        presenter.setOptions(options.build());
    }
	public void initViews(){
		recyclerView = (NewsRecyclerView)rootView.findViewById(R.id.fragment_column_content_ryv);
		defaultBgLayout = (LinearLayout)rootView.findViewById(R.id.column_default_bg_ll);
		netErrorLayout = (LinearLayout)rootView.findViewById(R.id.column_net_error_ll);
		refreshLayout = (BGARefreshLayout)rootView.findViewById(R.id.fragment_column_content_bgarfl);
	}
	public void initList(){
		if (columns == null){
			columns = new ArrayList<>();
		}
		adapter = new ColumnAdapter(getActivity(),columns);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		refreshLayout.setDelegate(this);
		refreshViewHolder = new RefreshViewHolder(getActivity(), true);
		refreshViewHolder.setPullDownRefreshText(getActivity().getString(R.string.news_list_pull_down_refresh));
		refreshViewHolder.setReleaseRefreshText(getActivity().getString(R.string.news_list_loose_refresh));
		refreshViewHolder.setRefreshingText(getActivity().getString(R.string.news_list_refreshing));
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.news_list_refresh_view_background);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);

		adapter.setFollowListener(new ColumnAdapter.FollowChangeListener() {
			@Override
			public void onFollowChanged(int position, final ExpertBean bean, boolean isFollowed) {
				// The current user's name is passed in the token argument of updateFollowState.
				presenter.updateFollowState(LoginManager.getInstance().getCurrentUser().getUserId(),
						LoginManager.getInstance().getCurrentUser().getName(),bean.getExpertId(),isFollowed);
			}
		});

	}
	public void loadIfEmpty(){
		// Loads only when nothing is shown yet, whether the list is null or has size 0.
		if (columns == null || columns.size() == 0){
			presenter.loadColumns(true);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so coming back to the fragment fetches the
		// experts again.
		presenter.loadColumns(true);
		RLog.d(TAG,"onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		RLog.d(TAG,"onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		RLog.d(TAG,"onStop");
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
		EventBusUtil.unregister(this);
		RLog.d(TAG,"onDestroy");
	}


	@Override
	public void onColumning() {

	}
	@Override
	public void onColumnCompleted(List<ExpertBean> expertBeen,int hasMore) {
		RLog.d(TAG,"onColumnCompleted:" +expertBeen);
		// When hasMore is 0 the current list is kept, and only the refresh animation is ended
		// below.
		if (hasMore != 0){
			columns.clear();
			columns.addAll(expertBeen);
			adapter.notifyDataSetChanged();
			defaultBgLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}

		// Runs in both cases so that the pull-down header does not stay in its refreshing state.
		refreshLayout.endRefreshing();
	}
	@Override
	public void onColumnError(int code, String msg) {
		RLog.d(TAG,"onMoreLoadError:" +code + ":"+ msg);
		// Only a network type of 0 gets this handling; any other value just ends the refresh.
		if (NetworkManager.getInstance().getNetworkType(getActivity()) == 0 ) {
			// When nothing is on screen, the whole list is replaced by the error layout, which
			// retries when tapped.
			if (columns.size() == 0) {
				refreshLayout.setVisibility(View.GONE);
				defaultBgLayout.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
				netErrorLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks the network again, so a tap while the type is still 0 does
						// nothing.
						if (NetworkManager.getInstance().getNetworkType(MyApplication.getContext()) != 0) {
							defaultBgLayout.setVisibility(View.VISIBLE);
							netErrorLayout.setVisibility(View.GONE);
							presenter.loadColumns(true);
						}
					}
				});
			} else {
				Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.news_list_tip_net), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.endRefreshing();
					}
				}, 500L);
			}
		}else {
			refreshLayout.endRefreshing();
		}

	}
	@Override
	public void onColumnListCompleted(List<NewsBean> newsBean, int hasMore) {

	}
	@Override
	public void onColumnListError(int code, String msg) {

	}
	/**
	 * 触发LoadMore时的回调
	 */
	@Override
	public void onLoadMoreRequested() {
		RLog.d(TAG,"onLoadMoreRequested");
		// Reads the builder's current page and increments it, for example from 1 to 2. The rebuilt
		// query then goes to the presenter.
		int currentPage = options.build().getPage();
		options.setPage(currentPage + 1);
		RLog.d(TAG,"page:" + options.build().getPage() );
		presenter.setOptions(options.build());

		// The load runs 500 ms later on a Handler bound to the current thread's Looper, with
		// isRefresh set to false.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				presenter.loadColumns(false);
			}
		}, 500L);

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		// Waits 1500 ms before loading; onColumnCompleted or onColumnError later calls
		// endRefreshing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				presenter.loadColumns(true);
			}
		}, 1500L);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// Returns false and starts no loading of its own.
		return false;
	}


}

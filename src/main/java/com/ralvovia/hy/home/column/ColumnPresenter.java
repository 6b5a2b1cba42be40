/*
 * Sits between the column views and ColumnRepository. Each load passes its arguments to the
 * repository and relays the callback's success or failure to the matching view method. The
 * constructor registers the presenter with the view through setPresenter. loadColumns reads the
 * page and page size from the query given through setOptions.
 */
package com.ralvovia.hy.home.column;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.column.data.source.ColumnDataSource;
import com.ralvovia.hy.home.column.data.source.ColumnRepository;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.List;

public class ColumnPresenter implements ColumnContract.Presenter{
	private ColumnRepository repository;
	private ColumnContract.View2 view;
	private String TAG = "ColumnPersenter";
	private ColumnQuery options;

	public ColumnPresenter(ColumnRepository repository,ColumnContract.View2 view){
		this.repository = Preconditions.checkNotNull(repository,"newsRepository cannot be null");
		this.view = Preconditions.checkNotNull(view,"newsListView cannot be null!");
		// Runs after both null checks, so the view is only given a presenter whose repository and
		// view are set.
		view.setPresenter(this);
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}
	@Override
	public void setOptions(ColumnQuery options) {
		// Stores the reference only; the page read later follows the builder this query was built
		// from.
		this.options = options;
	}
	@Override
	public void loadColumns(boolean isRefresh) {
		RLog.d(TAG, "onColumn");
		if (view != null) {
			view.onColumning();
			// setOptions must have been called first, because options is read here without a null
			// check. isRefresh does not change the request.
			repository.loadColumns(options.getPage(), options.getPageSize(), new ColumnDataSource.ExpertListCallback() {
				@Override
				public void onSuccess(List<ExpertBean> expertBeen, int hasMore) {
					RLog.e(TAG, "onColumn succeed" + expertBeen);
					view.onColumnCompleted(expertBeen,hasMore);
				}

				@Override
				public void onFailure(int errCode, String msg) {
					RLog.d(TAG, "onColumn failed");
					view.onColumnError(errCode, msg);
				}
			});
		}
	}
	@Override
	public void loadColumnList(int loadType, long expertId, long pubdate, int pageSize, final long cid) {
		if (view != null) {
			repository.loadColumnNews(loadType, expertId, pubdate, pageSize, cid, new ColumnDataSource.NewsListCallback() {
				@Override
				public void onSuccess(List<NewsBean> newsBean, int hasMore) {
					RLog.d(TAG, "onColumnlist succeed");
					view.onColumnListCompleted(newsBean,hasMore);
				}

				@Override
				public void onFailure(int errCode, String msg) {
					RLog.d(TAG, "onColumnlist failed");
					view.onColumnListError(errCode, msg);
				}
			});
		}
	}

	@Override
	public void updateFollowState(long uid, String token, long expertId, boolean isFollowed) {
		// No callback is passed, so the view receives no outcome for the follow change.
		repository.setFollowState(uid, token, expertId, isFollowed);
	}
}

/*
 * Declares the contract between the column views and their presenter. A view starts a Presenter
 * load and gets the result back through the matching completed or error callback. setOptions
 * supplies the paging query that is used for the expert list.
 */
package com.ralvovia.hy.home.column;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.home.news.data.NewsBean;

import java.util.List;

public interface  ColumnContract  {
	interface View2 extends BaseView<ColumnContract.Presenter> {
		void onColumning();
		/**
		 * The views read a hasMore of 0 as meaning there is no further data.
		 */
		void onColumnCompleted(List<ExpertBean> expertBeen,int hasMore);
		void onColumnError(int code, String msg);
		void onColumnListCompleted(List<NewsBean> newsBean, int hasMore);
		void onColumnListError(int code, String msg);
	}
	interface Presenter extends BasePresenter {
		void loadColumns(boolean isRefresh);
		void loadColumnList(int loadType, long expertId, long pubdate, int pageSize, long cid);
		void updateFollowState(long uid, String token, long expertId, boolean isFollowed);

		void setOptions(ColumnQuery options);

	}
}

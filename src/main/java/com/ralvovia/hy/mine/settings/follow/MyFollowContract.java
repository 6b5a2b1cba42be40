/*
 * Pairs the follow-list screen's callbacks with the presenter's paging requests. The presenter's
 * refresh and loadMore each answer through the matching completed or error method of View2.
 */
package com.ralvovia.hy.mine.settings.follow;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;

import java.util.List;

public class MyFollowContract {
    interface View2 extends BaseView<MyFollowContract.Presenter> {

        void onRefreshCompleted(List<ExpertBean> expertBeens);

        void onRefreshError(int errorCode, String msg);

        void onMoreLoadCompleted(List<ExpertBean> expertBeens);

        void onMoreLoadError(int errorCode, String msg);

    }

    interface Presenter extends BasePresenter {

        void refresh(long userId,String token,int pageNum,int pageSize);

        void loadMore(long userId,String token,int pageNum,int pageSize);

    }
}

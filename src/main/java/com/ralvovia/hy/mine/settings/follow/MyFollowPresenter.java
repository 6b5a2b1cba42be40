/*
 * Relays follow-list requests from the view to FollowRepository and sends each answer back to the
 * view. refresh and loadMore call the same repository method with the caller's paging values; they
 * differ only in which View2 callbacks receive the result. The constructor rejects null arguments,
 * then calls setPresenter on the view, so the view already holds this presenter when construction
 * returns.
 */
package com.ralvovia.hy.mine.settings.follow;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.mine.settings.follow.data.source.FollowDataSource;
import com.ralvovia.hy.mine.settings.follow.data.source.FollowRepository;

import java.util.List;

public class MyFollowPresenter implements MyFollowContract.Presenter {
    private FollowRepository repository;
    private MyFollowContract.View2 view2;

    public MyFollowPresenter(FollowRepository followRepository, MyFollowContract.View2 view2) {
        repository = Preconditions.checkNotNull(followRepository, "newsRepository cannot be null");
        this.view2 = Preconditions.checkNotNull(view2, "newsListView cannot be null!");
        view2.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void refresh(long userId, String token, int pageNum, int pageSize) {
        // A success here goes to onRefreshCompleted, which replaces the whole list.
        repository.loadFollows(userId, token, pageNum, pageSize, new FollowDataSource.Callback() {
            @Override
            public void onSuccess(List<ExpertBean> experts) {
                view2.onRefreshCompleted(experts);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view2.onRefreshError(errorCode,errorMsg);
            }
        });
    }

    @Override
    public void loadMore(long userId, String token, int pageNum, int pageSize) {
        // A success here goes to onMoreLoadCompleted, which appends to the list instead of
        // replacing it.
        repository.loadFollows(userId, token, pageNum, pageSize, new FollowDataSource.Callback() {
            @Override
            public void onSuccess(List<ExpertBean> experts) {
                view2.onMoreLoadCompleted(experts);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view2.onMoreLoadError(errorCode,errorMsg);
            }
        });
    }
}

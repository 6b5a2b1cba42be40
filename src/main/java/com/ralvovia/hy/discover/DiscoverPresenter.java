/*
 * Turns discover-screen actions into data calls and routes each result to the view. Sign-in and
 * candy loading go through the shared DiscoverRemoteDataSource singleton, while point submission
 * goes through DiamondsManager. Results come back in anonymous callbacks; for sign-in the
 * presenter also records the sign date and diamonds before telling the view. The constructor needs
 * a non-null view, since it registers itself on it.
 */
package com.ralvovia.hy.discover;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.discover.data.source.DiscoverDataSource;
import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;
import com.ralvovia.hy.discover.data.source.remote.DiscoverRemoteDataSource;
import com.ralvovia.hy.util.DateUtils;

/**
 * 发现页逻辑控制
 */

public class DiscoverPresenter implements DiscoverContract.Presenter {
    private String TAG = "DiscoverPersenter";
    private DiscoverContract.View2 view;
    private DiscoverRemoteDataSource dataSource;

    /**
     * Checks the view first, so setPresenter is only reached with a non-null view.
     */
    public DiscoverPresenter(DiscoverContract.View2 view) {
        this.view = Preconditions.checkNotNull(view, "newsListView cannot be null!");
        view.setPresenter(this);
        dataSource = DiscoverRemoteDataSource.getInstance();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * 签到
     */
    @Override
    public void sign() {
        dataSource.signIn(new DiscoverDataSource.SignCallback() {
            // On success, stores today's date formatted as yyyyMMdd in DiamondsPrefs and calls
            // saveDiamonds with fixed arguments before passing the bean to the view.
            @Override
            public void onSignLoaded(SignRespBean respBean) {
                //获取当前日期
                String signDate = DateUtils.formatNow("yyyyMMdd");
                DiamondsPrefs.getInstance().setLastSignDate(signDate);      //保存签到日期
                //提交积分
                DiamondsManager.getInstance().saveDiamonds(null, 13, 10);
                view.onSign(respBean);
            }

            // Wraps the failure in a new SignRespBean so the view handles success and failure in
            // the single onSign callback, telling them apart by the code.
            @Override
            public void onError(int errorCode, String errorMessage) {
                SignRespBean respBean = new SignRespBean();
                respBean.setCode(errorCode);
                respBean.setErrmsg(errorMessage);
                view.onSign(respBean);
            }
        });
    }

    /**
     * 提交积分
     * @param dType 类型
     * @param points 积分
     */
    @Override
    public void submitPoints(int dType, int points) {
        DiamondsManager.getInstance().addDiamonds(dType, points, new DiamondsDataSource.PointCallback() {
            @Override
            public void onSuccess(DiamondsRespBean respBean) {
                // A successful call still counts as a failure when the response reports a positive
                // over_point; the view then gets code 402070 and a localized message instead of
                // the points.
                if(respBean.getOver_point() > 0) {
                    view.onSubmitPointFailed(402070, MyApplication.getContext().getString(R.string.discover_submit_diamonds_tag));
                }
                else {
                    view.onSubmitPointSuccess(points);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.onSubmitPointFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 加载糖果
     */
    @Override
    public void loadSugar() {
        dataSource.loadSugar(new DiscoverDataSource.SugarCallback() {
            @Override
            public void onSugarLoaded(SugarRespBean sugarRespBean) {
                view.onLoadSugar(sugarRespBean);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

            }
        });
    }
}

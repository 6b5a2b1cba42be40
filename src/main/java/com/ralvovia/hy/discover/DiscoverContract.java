/*
 * Declares the two-sided contract between the discover screen's view and its presenter: the
 * presenter starts sign-in, candy loading and point submission, and reports each outcome back
 * through the matching view callback.
 */
package com.ralvovia.hy.discover;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;

/**
 * 发现页契约
 */

public interface DiscoverContract {
    /**
     * Implemented by the screen; onSign receives failures too, as a bean carrying the error code
     * and message, so the receiver must check its code.
     */
    interface View2 extends BaseView<Presenter> {

        /**
         * 签到回调
         * @param respBean
         */
        void onSign(SignRespBean respBean);

        /**
         * 加载糖果回调
         * @param sugarRespBean
         */
        void onLoadSugar(SugarRespBean sugarRespBean);

        /**
         * 提交积分成功
         * @param point
         */
        void onSubmitPointSuccess(int point);

        /**
         * 提交积分失败
         * @param errorCode
         * @param errorMessage
         */
        void onSubmitPointFailed(int errorCode, String errorMessage);
    }

    interface Presenter extends BasePresenter {
        /**
         * 签到
         */
        void sign();

        /**
         * 加载糖果
         */
        void loadSugar();

        /**
         * 提交积分
         */
        void submitPoints(int dType, int points);

    }
}

/*
 * Declares the diamonds data operations: fetch a balance, consume, save by type, list every record
 * of the current user, and react to a login change. Results come back through three callback
 * types. The repository and the local store both implement it, so the repository can forward the
 * same calls to its remote and local sources.
 */
package com.ralvovia.hy.diamonds.data.source;

import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;

import java.util.List;

/**
 * Main entry point for accessing diamonds data.
 */
public interface DiamondsDataSource {

    interface RespCallback {
        void onSuccess(DiamondsRespBean respBean);

        void onError(int errno, String msg);
    }

    interface ListCallback {
        void onSuccess(List<DiamondsBean> list);
    }

    interface PointCallback {

        void onSuccess(DiamondsRespBean respBean);

        void onError(int errno, String msg);
    }

    /**
     * 获取钻石
     */
    void fetchDiamonds(DiamondsBean diamonds, RespCallback callback);


    /**
     * 根据type消耗钻石
     */
    void consumeDiamonds(DiamondsBean diamonds, PointCallback callback);

    /**
     * 根据类型保存钻石
     */
    void saveDiamondsByType(DiamondsBean diamonds, RespCallback callback);

    /**
     * 读取钻石列表
     */
    void loadDiamondsList(ListCallback callback);

    /**
     * 登录发生变化
     */
    void onLoginChanged();
}

package com.ralvovia.hy.diamonds;

import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.DiamondsRepository;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.DateUtils;

/**
 * Process-wide entry point for diamond operations. setDataSource must be called before use; only
 * getTotalBean and getSnapshotBean check for a missing source.
 */
public class DiamondsManager {

    private static DiamondsManager instance = null;
    private DiamondsRepository dataSource = null;

    public static DiamondsManager getInstance() {
        if (instance == null) {
            instance = new DiamondsManager();
        }
        return instance;
    }

    public void setDataSource(DiamondsRepository dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 增加钻石数
     *
     * @param type 类型
     */
    public void saveDiamonds(String uid, int type, int point) {
        // The uid stored is the logged-in user's, taken in buildBean. No callback is passed, so
        // the caller never learns whether the save was accepted.
        DiamondsBean bean = buildBean(uid, type, point);
        dataSource.saveDiamondsByType(bean, null);
    }

    /**
     * 消耗钻石数
     *
     * @param point    钻石数量
     * @param callback 消耗结果
     */
    public void addDiamonds(int type, int point, final DiamondsDataSource.PointCallback callback) {
        DiamondsBean bean = buildBean(null, type, point);
        // The bean carries a running total: snapshot balance plus the new amount, e.g. snapshot 30
        // and point 5 sends 35. With no snapshot yet (no balance fetched) the balance counts as 0.
        DiamondsBean snapshot = getSnapshotBean();
        bean.setPoint((snapshot == null ? 0 : snapshot.getPoint()) + point);
        // This wrapper lets callers pass a null callback; the repository requires a non-null one.
        dataSource.consumeDiamonds(bean, new DiamondsDataSource.PointCallback() {

            @Override
            public void onSuccess(DiamondsRespBean resp) {
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onError(int errno, String msg) {
                if (callback != null) {
                    callback.onError(errno, msg);
                }
            }
        });
    }

    /**
     * 获取钻石统计表
     *
     * @param callback 钻石信息
     */
    public void loadDiamondsList(DiamondsDataSource.ListCallback callback) {
        dataSource.loadDiamondsList(callback);
    }

    public void onLoginChanged() {
        dataSource.onLoginChanged();
    }

    /**
     * 获取钻石
     */
    public void fetchDiamonds(final DiamondsDataSource.RespCallback callback) {
        // With no logged-in user nothing is requested and the callback is never called. Remote
        // errors are not passed on either.
        UserBean user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            DiamondsBean bean = new DiamondsBean();
            bean.setUid(user.getUserId());
            dataSource.fetchDiamonds(bean, new DiamondsDataSource.RespCallback() {
                @Override
                public void onSuccess(DiamondsRespBean resp) {
                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                }

                @Override
                public void onError(int errno, String msg) {

                }
            });
        }
    }

    /**
     * 根据操作行为构建DiamondsBean
     *
     * @param type  操作行为
     * @param point 钻石数量(消耗操作已弃用此参数)
     * @return 构建好的bean可直接用于消耗钻石或保存钻石
     */
    private DiamondsBean buildBean(String uid, int type, int point) {

        // Account type is 0 for temporary users (and with no user) and 1 otherwise. The date
        // follows the pattern "yyyyMMdd HH:mm:ss", which the local source compares for same-day
        // and elapsed-time rules.
        UserBean user = LoginManager.getInstance().getCurrentUser();
        DiamondsBean diamonds = new DiamondsBean();
        if (user != null) {
            diamonds.setUid(user.getUserId());
            diamonds.setAccountType(user.isTemporary() ? 0 : 1);
        }
        diamonds.setDate(DateUtils.formatNow("yyyyMMdd HH:mm:ss"));
        diamonds.setPoint(point);
        diamonds.setType(type);

        return diamonds;
    }

    /**
     * Returns null until setDataSource has been called.
     */
    public DiamondsBean getTotalBean() {
        return dataSource == null ? null : dataSource.getTotalBean();
    }

    public DiamondsBean getSnapshotBean() {
        return dataSource == null ? null : dataSource.getSnapshotBean();
    }

}

/*
 * Combines a remote diamonds source with a local record store and caches two in-memory beans. The
 * snapshot holds the balance the remote side last reported or that was kept after a consume, and
 * the total holds the sum of local record points. Fetch and consume go to the remote source first;
 * consume then trims the local records to match. Save and list go only to the local store, and
 * their results update the total.
 */
package com.ralvovia.hy.diamonds.data.source;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.login.LoginManager;

import java.util.List;

public class DiamondsRepository implements DiamondsDataSource {

    private static DiamondsRepository instance = null;

    private final DiamondsDataSource remoteSource;
    private final DiamondsDataSource localSource;

    /**
     * Sum of the local record points; null until the first save or list result arrives.
     */
    private DiamondsBean totalBean;
    /**
     * Balance from the last remote fetch or consume; null until one of them succeeds.
     */
    private DiamondsBean snapshotBean;

    // Prevent direct instantiation.
    private DiamondsRepository(DiamondsDataSource remoteDataSource,
                               DiamondsDataSource localDataSource) {
        this.remoteSource = Preconditions.checkNotNull(remoteDataSource);
        this.localSource = Preconditions.checkNotNull(localDataSource);
    }

    /**
     * Only the first call builds the instance; sources passed on later calls are ignored.
     */
    public static DiamondsRepository getInstance(DiamondsDataSource remoteDataSource,
                                                 DiamondsDataSource localDataSource) {
        if (instance == null) {
            instance = new DiamondsRepository(remoteDataSource, localDataSource);
        }
        return instance;
    }

    @Override
    public void fetchDiamonds(DiamondsBean diamonds, final RespCallback callback) {

        remoteSource.fetchDiamonds(diamonds, new RespCallback() {
            @Override
            public void onSuccess(DiamondsRespBean respBean) {

                // The bean is created lazily because the current user must be known to set its
                // uid.
                if (snapshotBean == null) {
                    snapshotBean = newDefaultBean();
                }
                snapshotBean.setPoint(respBean.getPoint());

                if (callback != null) {
                    callback.onSuccess(respBean);
                }

                // Refreshes totalBean from the local records; passing null means no one is
                // notified.
                loadDiamondsList(null);
            }

            @Override
            public void onError(int errno, String msg) {

            }
        });
    }

    @Override
    public void consumeDiamonds(final DiamondsBean diamonds, final PointCallback callback) {
        // Both arguments must be non-null; a null one throws before the remote call is made.
        Preconditions.checkNotNull(diamonds);
        Preconditions.checkNotNull(callback);

        remoteSource.consumeDiamonds(diamonds, new PointCallback() {
            @Override
            public void onSuccess(final DiamondsRespBean respBean) {

                if (snapshotBean == null) {
                    snapshotBean = newDefaultBean();
                }
                // diamonds.getPoint() is the running total built by the caller. With total 35 and
                // over_point 10, the snapshot becomes 25 and the local records are trimmed to 10;
                // with over_point 0 or less, the snapshot becomes 35 and the local records are all
                // zeroed.
                if (respBean.getOver_point() > 0) {
                    snapshotBean.setPoint(diamonds.getPoint() - respBean.getOver_point());
                    diamonds.setPoint(respBean.getOver_point());
                } else {
                    snapshotBean.setPoint(diamonds.getPoint());
                    diamonds.setPoint(0);
                }
                // Reports the remote response once the local records are updated
                localSource.consumeDiamonds(diamonds, new PointCallback() {
                    @Override
                    public void onSuccess(DiamondsRespBean localRespBean) {
                        if (callback != null) {
                            callback.onSuccess(respBean);
                        }
                    }

                    @Override
                    public void onError(int errno, String msg) {
                    }
                });
            }

            @Override
            public void onError(int errno, String msg) {
                if (callback != null) {
                    callback.onError(errno, msg);
                }
            }
        });
    }


    @Override
    public void saveDiamondsByType(DiamondsBean diamonds, final RespCallback callback) {

        LoginManager.getInstance().getCurrentUser();

        localSource.saveDiamondsByType(diamonds, new RespCallback() {
            @Override
            public void onSuccess(DiamondsRespBean respBean) {
                // The local source calls back only when a credit is actually stored, so credits it
                // rejects never reach the total.
                addLocalPoint(respBean);
                if (callback != null) {
                    callback.onSuccess(respBean);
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

    @Override
    public void loadDiamondsList(final ListCallback callback) {

        localSource.loadDiamondsList(new ListCallback() {
            @Override
            public void onSuccess(List<DiamondsBean> list) {
                // The cached total is rebuilt from the freshly read rows rather than adjusted by a
                // difference.
                updateLocalPoints(list);

                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    @Override
    public void onLoginChanged() {
        localSource.onLoginChanged();
    }

    private void addLocalPoint(DiamondsRespBean respBean) {
        if (totalBean == null) {
            totalBean = newDefaultBean();
        }
        totalBean.setPoint(totalBean.getPoint() + respBean.getPoint());
    }

    private void updateLocalPoints(List<DiamondsBean> list) {
        if (totalBean == null) {
            totalBean = newDefaultBean();
        }
        // An empty or null list resets the total to 0.
        if (list == null || list.size() == 0) {
            totalBean.setPoint(0);
            return;
        }
        int point = 0;
        for (DiamondsBean item : list) {
            point += item.getPoint();
        }
        totalBean.setPoint(point);
    }

    /**
     * Requires a current user, because the uid is taken from it without a null check; the bean
     * always gets type 17.
     */
    private DiamondsBean newDefaultBean() {

        DiamondsBean diamonds = new DiamondsBean();
        diamonds.setUid(LoginManager.getInstance().getCurrentUser().getUserId());
        diamonds.setType(17);

        return diamonds;
    }

    public DiamondsBean getTotalBean() {
        return totalBean;
    }

    public DiamondsBean getSnapshotBean() {
        return snapshotBean;
    }

}

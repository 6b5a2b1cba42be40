/*
 * Stores diamond records per user and per type in a greenDAO table, does the database work on the
 * IO executor and posts results to the main executor. Saves add points to the row for a type under
 * per-type rules: daily caps, plain adds, overwrites, or a minimum elapsed time. Consumes keep a
 * given number of points across the matching rows and zero the rest. A login change folds the rows
 * of temporary accounts into the rows of the current user. The balance count itself is read from
 * DiamondsPrefs.
 */
package com.ralvovia.hy.diamonds.data.source.local;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.db.DiamondsBeanDao;
import com.ralvovia.hy.diamonds.data.bean.DiamondsBean;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.DiamondsPrefs;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.AppExecutors;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LocalDiamondsDataSource implements DiamondsDataSource {

    private static LocalDiamondsDataSource instance;
    private final String tag = "LocalDiamondsDataSource";

    private AppExecutors executors;
    private DiamondsBeanDao diamondsDao;

    private LocalDiamondsDataSource(AppExecutors executors, DiamondsBeanDao dao) {
        this.executors = executors;
        this.diamondsDao = dao;
    }

    /**
     * Double-checked locking builds a single instance; the executors and DAO passed on later calls
     * are ignored.
     */
    public static LocalDiamondsDataSource getInstance(AppExecutors executors, DiamondsBeanDao dao) {
        if (instance == null) {
            synchronized (LocalDiamondsDataSource.class) {
                if (instance == null) {
                    instance = new LocalDiamondsDataSource(executors, dao);
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchDiamonds(DiamondsBean diamonds, final RespCallback callback) {
        Preconditions.checkNotNull(diamonds);
        // The IO hop does no database work; the count is read from preferences on the main
        // executor, and callback must not be null.
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DiamondsRespBean respBean = new DiamondsRespBean();
                        respBean.setPoint(DiamondsPrefs.getInstance().getDiamondsCount());
                        callback.onSuccess(respBean);
                    }
                });
            }
        };
        executors.getIoExecutor().execute(saveRunnable);
    }

    @Override
    public void consumeDiamonds(final DiamondsBean diamonds, final PointCallback callback) {
        Preconditions.checkNotNull(diamonds);
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                final DiamondsRespBean respBean = new DiamondsRespBean();
                List<DiamondsBean> diamondsList;
                // Type 17 matches every row of the uid, ordered by type descending, so the
                // trimming below walks the highest types first.
                if (diamonds.getType() == 17) {
                    diamondsList = diamondsDao.queryBuilder()
                            .where(DiamondsBeanDao.Properties.uid.eq(diamonds.getUid()))
                            .orderDesc(DiamondsBeanDao.Properties.type).list();
                } else {
                    // Each even type 2, 4, 6, 8, 10 or 12 is paired with the type just below it (6
                    // pairs with 5, for example); any other type is paired with 17. The query
                    // takes rows of the uid whose type is either the requested one or its partner.
                    int type1 = diamonds.getType() == 2 ? 1 : 17;
                    int type2 = diamonds.getType() == 10 ? 9 : type1;
                    int type3 = diamonds.getType() == 6 ? 5 : type2;
                    int type4 = diamonds.getType() == 4 ? 3 : type3;
                    int type5 = diamonds.getType() == 8 ? 7 : type4;
                    int type6 = diamonds.getType() == 12 ? 11 : type5;
                    QueryBuilder queryBuilder = diamondsDao.queryBuilder();
                    queryBuilder.where(DiamondsBeanDao.Properties.uid.eq(diamonds.getUid()), queryBuilder.or(DiamondsBeanDao.Properties.type.eq(diamonds.getType()), DiamondsBeanDao.Properties.type.eq(type6)));
                    diamondsList = queryBuilder.list();
                }

                // Walks the rows, keeping them whole until one would reach the target, then cuts
                // that row to the remainder and zeroes every later row. With rows 5, 8, 4 and
                // target 10: 5 is kept (sum 5), 8 becomes 5, and 4 becomes 0, leaving 10 in total.
                // If all rows together hold less than the target, none are changed.
                if (diamonds.getPoint() > 0) {
                    List<DiamondsBean> oddDiamondsList = new ArrayList<>();
                    int sumPoint = 0;
                    for (DiamondsBean diamondBean : diamondsList) {
                        if (diamondBean.getPoint() + sumPoint >= diamonds.getPoint()) {
                            // TODO: 验证余数是否正确
                            diamondBean.setPoint(diamonds.getPoint() - sumPoint);
                            diamondsDao.update(diamondBean);
                            oddDiamondsList.add(diamondBean);
                            break;
                        } else {
                            sumPoint += diamondBean.getPoint();
                            oddDiamondsList.add(diamondBean);
                        }
                    }
                    // removeAll matches the walked rows with equals, so only the rows past the cut
                    // point are zeroed below.
                    diamondsList.removeAll(oddDiamondsList);
                    for (DiamondsBean diamondBean : diamondsList) {
                        diamondBean.setPoint(0);
                    }
                    diamondsDao.updateInTx(diamondsList);
                } else {
                    // A target of 0 or less clears every matching row.
                    for (DiamondsBean diamondBean : diamondsList) {
                        diamondBean.setPoint(0);
                    }
                    diamondsDao.updateInTx(diamondsList);
                }


                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(respBean);
                        }
                    }
                });
            }
        };

        executors.getIoExecutor().execute(saveRunnable);
    }

    @Override
    public void saveDiamondsByType(final DiamondsBean diamonds, final RespCallback callback) {
        if (diamonds == null) {
            return;
        }
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e(tag, diamonds.getPoint() + "saveDiamondsByType");
                final DiamondsRespBean respBean = new DiamondsRespBean();
                // The response always carries the requested amount, not the new row total.
                respBean.setPoint(diamonds.getPoint());
                List<DiamondsBean> diamondsBeanList = diamondsDao.queryBuilder()
                        .where(DiamondsBeanDao.Properties.uid.eq(diamonds.getUid())
                                , DiamondsBeanDao.Properties.type.eq(diamonds.getType())).list();
                Log.e(tag, diamondsBeanList.size() + "saveDiamondsByType");
                // Only the first row stored for this uid and type is changed; the rule applied
                // depends on the type.
                if (diamondsBeanList != null && diamondsBeanList.size() != 0) {
                    Log.e(tag, "update");

                    DiamondsBean diamondsFromDb = diamondsBeanList.get(0);
                    // For types 15 and 16, num counts the credits given on the day of the stored
                    // date and restarts at 1 when the day changes.
                    if (diamonds.getType() == 15 || diamonds.getType() == 16) {
                        if (DateUtils.isSameDay(diamondsFromDb.getDate(), diamonds.getDate())) {
                            Log.e(tag, "share app");

                            // Once the cap is reached the method returns without calling back. Num
                            // starts at 1 and only grows while it is below 4 for type 15 or below
                            // 2 for type 16, so at most 4 and 2 credits per day are stored.
                            if (!(((diamonds.getType() == 15 && diamondsFromDb.getNum() < 4) ||
                                    (diamonds.getType() == 16 && diamondsFromDb.getNum() < 2)))) {
                                return;
                            }

                            diamondsFromDb.setNum(diamondsFromDb.getNum() + 1);
                            diamondsFromDb.setPoint(diamonds.getPoint() + diamondsFromDb.getPoint());
                            diamondsDao.update(diamondsFromDb);
                            executors.getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(respBean);
                                }
                            });
                        } else {
                            diamondsFromDb.setNum(1);
                            diamondsFromDb.setPoint(diamonds.getPoint() + diamondsFromDb.getPoint());
                            diamondsFromDb.setDate(diamonds.getDate());
                            diamondsDao.update(diamondsFromDb);
                            executors.getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(respBean);
                                }
                            });
                        }
                    } else if (diamonds.getType() == 13) {
                        // Type 13 adds to the stored points and leaves the stored date as it was.
                        diamondsFromDb.setPoint(diamonds.getPoint() + diamondsFromDb.getPoint());
                        diamondsDao.update(diamondsFromDb);
                        executors.getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(respBean);
                            }
                        });
                    } else if (diamonds.getType() == 14) {
                        // Type 14 replaces the stored points instead of adding to them.
                        diamondsFromDb.setPoint(diamonds.getPoint());
                        diamondsDao.update(diamondsFromDb);
                        executors.getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(respBean);
                            }
                        });
                    } else {
                        // Every other type adds points and moves the date forward only when
                        // DateUtils.getTimeDiff, with unit argument 1, returns more than 6;
                        // otherwise nothing is stored and no callback is made.
                        long timeDiff = DateUtils.getTimeDiff(diamondsFromDb.getDate(), diamonds.getDate(), 1);
                        if (timeDiff > 6) {
                            diamondsFromDb.setPoint(diamonds.getPoint() + diamondsFromDb.getPoint());
                            diamondsFromDb.setDate(diamonds.getDate());
                            diamondsDao.update(diamondsFromDb);
                            executors.getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(respBean);
                                }
                            });
                        }
                    }
                } else {
                    Log.e(tag, "insert");

                    // A first record for a uid and type is inserted as given, with num 1, whatever
                    // its type.
                    diamonds.setNum(1);
                    diamondsDao.insert(diamonds);
                    executors.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(respBean);
                        }
                    });
                }
            }
        };

        executors.getIoExecutor().execute(saveRunnable);
    }

    @Override
    public void loadDiamondsList(final ListCallback callback) {

        // Without a current user no query runs and callback is never invoked.
        final UserBean user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {

            Runnable saveRunnable = new Runnable() {
                @Override
                public void run() {
                    final List<DiamondsBean> diamondsList = diamondsDao.queryBuilder()
                            .where(DiamondsBeanDao.Properties.uid.eq(user.getUserId())).list();
                    executors.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(diamondsList);
                        }
                    });
                }
            };

            executors.getIoExecutor().execute(saveRunnable);
        }
    }

    @Override
    public void onLoginChanged() {
        final UserBean user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.e(tag, "changeLoginState");
                    // Rows of temporary accounts are read for every uid, not only the current one.
                    List<DiamondsBean> diamondsListTemp = diamondsDao.queryBuilder()
                            .where(DiamondsBeanDao.Properties.accountType.eq(0)).list();

                    // The targets are the current user's rows with account type 1; each temporary
                    // row is matched to the first of these with the same type.
                    List<DiamondsBean> diamondsList = diamondsDao.queryBuilder()
                            .where(DiamondsBeanDao.Properties.uid.eq(user.getUserId())
                                    , DiamondsBeanDao.Properties.accountType.eq(1)).list();
                    for (DiamondsBean diamonds : diamondsListTemp) {
                        Log.e(tag, diamondsListTemp.size() + "changeLoginState");
                        DiamondsBean diamondsFromDb = null;
                        for (DiamondsBean db : diamondsList) {
                            if (db.getType() == diamonds.getType()) {
                                diamondsFromDb = db;
                                break;
                            }
                        }
                        // With no matching row, a copy is inserted under the user's uid with
                        // account type 1. The date is taken only when it is non-empty, and the
                        // other fields are copied from the temporary row.
                        if (diamondsFromDb == null) {
                            diamondsFromDb = new DiamondsBean();
                            diamondsFromDb.setUid(user.getUserId());
                            if (!StringUtils.isEmpty(diamonds.getDate())) {
                                diamondsFromDb.setDate(diamonds.getDate());
                            }
                            diamondsFromDb.setPoint(diamonds.getPoint());
                            diamondsFromDb.setType(diamonds.getType());
                            diamondsFromDb.setAccountType(1);
                            diamondsFromDb.setNum(diamonds.getNum());
                            diamondsDao.insert(diamondsFromDb);
                        } else {
                            // Points are summed and the larger num is kept, so a temporary row of
                            // 20 points folded into a row of 50 gives 70.
                            diamondsFromDb.setUid(user.getUserId());
                            diamondsFromDb.setPoint(diamondsFromDb.getPoint() + diamonds.getPoint());
                            if (!StringUtils.isEmpty(diamonds.getDate())) {
                                diamondsFromDb.setDate(diamonds.getDate());
                            }
                            if (diamondsFromDb.getNum() < diamonds.getNum()) {
                                diamondsFromDb.setNum(diamonds.getNum());
                            }
                            diamondsDao.update(diamondsFromDb);
                        }
                        // The temporary row stays in the table with 0 points, so a later login
                        // change adds nothing more from it.
                        diamonds.setPoint(0);
                        diamondsDao.update(diamonds);
                    }
                }
            };

            executors.getIoExecutor().execute(runnable);
        }
    }
}

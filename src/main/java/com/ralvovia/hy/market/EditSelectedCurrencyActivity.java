/*
 * Lets the user prune and reorder their self-selected currencies, keeping every edit local until
 * the save icon is pressed. The list is fetched once through the presenter on resume and then
 * shown in a drag-enabled adapter. Select-all changes the checked map, and the delete dialog
 * shrinks the local list and collects the removed coin ids. Save sends a delete request, a sort
 * request or both, then closes the screen when the callbacks report back, waiting briefly through
 * two completion flags. Back and the top-bar back icon close the screen at once, or after a
 * confirm dialog when deletions are pending.
 */
package com.ralvovia.hy.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.market.adapter.EditCurrencyListAdapter;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.SortBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;
import com.ralvovia.hy.market.widget.DragItemCallback;
import com.ralvovia.hy.market.widget.OnStartDragListener;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSelectedCurrencyActivity extends BaseActivity implements CurrencyContract.EditView, OnStartDragListener {
    @Bind(R.id.rc_edit_currency)
    RecyclerView recyclerView;

    @Bind(R.id.edit_currency_select_all)
    CheckBox selectAllView;
    @Bind(R.id.edit_currency_delete)
    TextView deleteView;

    /**
     * The list the adapter displays; it is replaced wholesale when the server list arrives, then
     * edited in place by the delete dialog.
     */
    private ArrayList<CurrencyBean> currencyBeans = new ArrayList<>();
    private EditCurrencyListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private CurrencyContract.EditPresenter presenter;
    /**
     * Both flags start true and are cleared only for a request that save actually sends, so
     * waitAndFinish waits only on outstanding requests; each callback, success or failure, sets
     * its flag back.
     */
    private boolean deleteFinished=true;
    private boolean orderFinished=true;
    /**
     * Holds coin ids removed locally but not yet sent; when it is non-empty, save must issue a
     * delete and back must ask for confirmation.
     */
    List<Integer> deletedCoinIds = new ArrayList<>();
    /**
     * Sets what the next select-all press does: false checks every row, true unchecks them.
     */
    private boolean selectAllToggled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_selected_currency);
        ButterKnife.bind(this);
        // The presenter registers itself through setPresenter, so no reference is kept here.
        new CurrencyPresenter(this);
        initTopBar(getString(R.string.market_self_edit));
        setupTopBar();

    }

    @Override
    protected void onResume() {
        // The list is loaded from the server until a load succeeds. Later resumes keep the local
        // edits shown on screen.
        if (adapter == null) presenter.loadSelfCurrencyBeans(0, 0);
        // Page tracking runs only when AppUtils reports analytics enabled; it uses the same page
        // name as onPause so that start and end pair up.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.market_self_edit));
            MobclickAgent.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.market_self_edit));
            MobclickAgent.onPause(this);
        }
    }


    /**
     * Shows the back and share icons, and the share icon gets a save image; the back listener set
     * here goes to confirmExit.
     */
    private void setupTopBar() {
        ivTopBarBack.setVisibility(View.VISIBLE);
        ivTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        ivTopBarShare.setVisibility(View.VISIBLE);
        ivTopBarShare.setImageResource(R.drawable.currendy_edit_save);
    }

    /**
     * Called only from the list success callback; it builds the adapter over the current
     * currencyBeans and attaches drag handling through DragItemCallback.
     */
    private void setupRecyclerView() {
        // Set up the RecyclerView
        adapter = new EditCurrencyListAdapter(currencyBeans, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DragItemCallback callback = new DragItemCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnSelectionChangedListener(new EditCurrencyListAdapter.OnSelectionChangedListener() {
                                                  @Override
                                                  public void onSelectionChanged() {
                                                      // Reads keys 0 to size minus 1, so it expects a
                                                      // Boolean under every one of those positions; the
                                                      // delete label is enabled when any is true, e.g.
                                                      // {0:false,1:true} turns it white and clickable.
                                                      HashMap<Integer, Boolean> map = adapter.getCheckedMap();
                                                      boolean flag = false;
                                                      for (int i = 0; i < map.size(); i++) {
                                                          if (map.get(i)) {
                                                              flag = true;
                                                          }
                                                      }
                                                      if (flag) {
                                                          deleteView.setTextColor(Color.WHITE);
                                                          deleteView.setClickable(true);
                                                      } else {
                                                          deleteView.setTextColor(Color.GRAY);
                                                          deleteView.setClickable(false);
                                                      }
                                                  }
                                              }

        );
        adapter.setItemClickListener(new EditCurrencyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Log.e("onItemClick", position + "");
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                Log.e("onItemLongClick", position + "");
            }
        });


    }


    @OnClick({R.id.edit_currency_select_all, R.id.edit_currency_delete, R.id.iv_top_bar_share, R.id.iv_top_bar_back})
    public void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.edit_currency_select_all:
                try {
                    // Builds a fresh map covering every row, all true or all false by
                    // selectAllToggled, then flips the toggle; with 3 rows and the toggle false it
                    // sets {0:true,1:true,2:true}. Before the list loads the adapter is null, and
                    // the resulting exception is caught and printed.
                    HashMap<Integer, Boolean> map = new HashMap<>();
                    int size = currencyBeans.size();
                    for (int i = 0; i < size; i++) {
                        if (!selectAllToggled) {
                            map.put(i, true);
                        } else {
                            map.put(i, false);
                        }
                    }
                    if (selectAllToggled) selectAllToggled = false;
                    else selectAllToggled = true;
                    adapter.setCheckedMap(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.edit_currency_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.market_currency_delete));
                builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.setPositiveButton(getString(R.string.appupgrade_dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Collects the coin ids and beans at checked positions, e.g. rows
                                // [A,B,C] with B and C checked add their ids to deletedCoinIds and
                                // leave [A]; nothing goes to the server until save.
                                HashMap<Integer, Boolean> map = adapter.getCheckedMap();
                                List<CurrencyBean> tmplist = new ArrayList<CurrencyBean>();
                                if (deletedCoinIds == null) deletedCoinIds = new ArrayList<>();
                                for (int i = 0; i < map.size(); i++) {
                                    if (map.get(i)) {
                                        deletedCoinIds.add(currencyBeans.get(i).getCoin_id());
                                        tmplist.add(currencyBeans.get(i));
                                    }
                                }
                                // Removal comes after the scan, so the positions used as map keys
                                // still match the list while it is being read.
                                currencyBeans.removeAll(tmplist);

                                adapter.updateItems(currencyBeans);
                                adapter.notifyDataSetChanged();
                                deleteView.setClickable(false);
                                deleteView.setTextColor(Color.GRAY);


                                // Once the list is empty, select-all is unchecked and disabled
                                // because nothing is left to select.
                                if (currencyBeans.size() == 0) {
                                    selectAllView.setChecked(false);
                                    selectAllView.setClickable(false);
                                    selectAllView.setTextColor(Color.GRAY);
                                }
                            }
                        });
                builder.create().show();
                break;
            case R.id.iv_top_bar_share:
                // With network type 0 the tip is shown and the screen stays open with its edits
                // kept.
                if (NetworkManager.getInstance().getNetworkType(this) == 0) {
                    //无网络
                    showNetworkTip();
                    return;
                }
                // With no deletions and no reorder there is nothing to save, so the screen just
                // closes.
                if (deletedCoinIds.size() > 0 || (adapter != null && adapter.isChanged())) {
                    if (deletedCoinIds.size() > 0) {
                        // The flag is cleared before the request, so if the order callback returns
                        // first it waits for this one.
                        deleteFinished=false;
                        DeleteCurrencyReqBean deleteCurrencyReqBean = new DeleteCurrencyReqBean();
                        deleteCurrencyReqBean.setCoin_id(deletedCoinIds);
                        deleteCurrencyReqBean.setDelete_type(1);
                        presenter.deleteCurrencyBeans(deleteCurrencyReqBean);
                    }

                    if (adapter.isChanged()) {
                        orderFinished=false;
                        SortRequestBean sortRequestBean = new SortRequestBean();
                        List<SortBean> sortCollections = new ArrayList<SortBean>();

                        for (int i = 0; i < currencyBeans.size(); i++) {
                            CurrencyBean bean = currencyBeans.get(i);
                            SortBean sortCollection = new SortBean();
                            sortCollection.setCoin_id(bean.getCoin_id());
                            // With 3 items the top row gets 2, then 1, then 0, so the first row
                            // carries the highest sort value.
                            sortCollection.setSort(currencyBeans.size() - 1 - i);  //降序
                            sortCollections.add(sortCollection);
                        }

                        sortRequestBean.setSort_collections(sortCollections);
                        presenter.updateCurrencyOrder(sortRequestBean);
                    }

                } else
                    finish();
                break;
            case R.id.iv_top_bar_back:
                confirmExit();
                break;
        }
    }


    private void showNetworkTip() {
        ResultToast toast = new ResultToast(this);
        toast.setTagIcon(R.drawable.msg_pop_cancel);
        toast.show(getString(R.string.news_list_tip_net), 2000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Needs setupRecyclerView to have run, since itemTouchHelper is created there.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void setPresenter(CurrencyContract.EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetCurrencyBeansSuccess(List<CurrencyBean> currencyBeans) {

    }

    @Override
    public void onGetCurrencyBeansFailed(int errorCode, String msg) {

    }

    @Override
    public void onGetSelfCurrencyBeansSuccess(List<CurrencyBean> currencyBeans) {
        // A new list copy replaces the old one before the adapter is built, so the adapter and the
        // delete dialog share this same list.
        this.currencyBeans = new ArrayList<>();
        this.currencyBeans.addAll(currencyBeans);
        setupRecyclerView();
    }

    @Override
    public void onGetSelfCurrencyBeansFailed(int errorCode, String msg) {

    }

    @Override
    public void onSaveCurrencyBeanSuccess() {

    }

    @Override
    public void onSaveCurrencyBeanFailed(int errorCode, String msg) {

    }

    @Override
    public void onDeleteCurrencyBeanSuccess() {
        // Failure is handled like success: either way the pending flag clears and the screen heads
        // toward closing.
        deleteFinished = true;
        waitAndFinish();
    }

    @Override
    public void onDeleteCurrencyBeanFailed(int errorCode, String msg) {
        deleteFinished = true;
        waitAndFinish();
    }

    public void onDeleteAllCurrencyBeansSuccess() {

    }

    public void onDeleteAllCurrencyBeanFailed(int errorCode, String msg) {

    }

    @Override
    public void onGetCurrencyDetailInfoSuccess(CurrencyDetailBean bean) {

    }

    @Override
    public void onGetCurrencyDetailInfoFailed(int errorCode, String msg) {

    }

    @Override
    public void onGetCurrencyTrendInfoSuccess(CurrencyTrendsRespBean bean) {

    }

    @Override
    public void onGetCurrencyTrendInfoFailed(int errorCode, String msg) {

    }


    @Override
    public void onUpadeCurrencyOrderSuccess() {
        // As with delete, the flag clears and waitAndFinish decides when to close.
        orderFinished=true;

        waitAndFinish();
    }

    @Override
    public void onUpadeCurrencyOrderFailed(int errorCode, String msg) {
        orderFinished=true;

        waitAndFinish();
    }


    private void waitAndFinish() {
        // Sleeps at most five times 50 ms, 250 ms in all, on the calling thread while either flag
        // is false, then stops early once both are true and finishes in any case; e.g. if the
        // delete returns while the sort is still pending, the screen closes after at most 250 ms.
        for (int i = 0; (!deleteFinished || !orderFinished) && i < 5; i++) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through confirmExit, so the system back key gets the same prompt as the back
        // icon.
        confirmExit();
    }

    private void confirmExit(){
        // Only pending deletions trigger the prompt; a list that was only reordered closes without
        // asking, and its new order is not sent.
        if (deletedCoinIds.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.market_currency_edit_cancel));
            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setPositiveButton(getString(R.string.appupgrade_dialog_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitActivity();
                        }
                    });
            builder.create().show();
        }else{
            exitActivity();
        }
    }

    private void exitActivity() {
        // Pending deletions are dropped without a server call before the screen closes.
        deletedCoinIds.clear();
        deletedCoinIds= new ArrayList<>();
        finish();
    }




}

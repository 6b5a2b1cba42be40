/*
 * Shows the user's sugar points, a set of actions that earn sugar, and discover entries that lead
 * to web content. onCreateView inflates the layout, binds the views and calls loadData. loadData
 * checks the network and the current user, then fires two independent requests: the actions
 * request fills one list and switches between the content and error panels, and the discover
 * request fills or hides its own section. Image clicks from both lists go through
 * ActionClickListener, which dispatches on the clicked view's id. A shared-preferences listener
 * and onResume/onHiddenChanged keep the point and progress counters current.
 */
package com.ralvovia.hy.sugar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ralvovia.hy.R;
import com.ralvovia.hy.discover.LoadAdsActivity;
import com.ralvovia.hy.discover.data.source.remote.DiscoverRemoteDataSource;
import com.ralvovia.hy.discover.data.source.DiscoverDataSource.SugarCallback;
import com.ralvovia.hy.discover.data.source.bean.SugarBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.sugar.actions.SugarActionsRepository;
import com.ralvovia.hy.sugar.actions.data.ActionsDataSource.ActionsCallback;
import com.ralvovia.hy.sugar.actions.data.bean.ActionsBean;
import com.ralvovia.hy.sugar.invite.InviteFriendsActivity;
import com.ralvovia.hy.sugar.record.RecordActivity;
import com.ralvovia.hy.sugar.sign.SignActivity;
import com.ralvovia.hy.sugar.sign.SignRepository;
import com.ralvovia.hy.sugar.sign.SignRepository.SignCallback;
import com.ralvovia.hy.sugar.sign.data.bean.SignBean;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.CategoryStats;
import com.ralvovia.hy.util.NetworkUtil;
import com.ralvovia.hy.util.PreferenceHelper;
import com.ralvovia.hy.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SugarFragment extends Fragment {

    /**
     * These bound fields are assigned by ButterKnife.bind in onCreateView, so they are null before
     * that call.
     */
    @Bind(R.id.tv_today_sugar)
    TextView tvTodaySugar;
    @Bind(R.id.tv_total_sugar)
    TextView tvTotalSugar;

    @Bind(R.id.ll_sugar_actions)
    LinearLayout sugarActionsLayout;
    @Bind(R.id.ll_sugar)
    LinearLayout llSugar;

    // Discover Sugars
    @Bind(R.id.discover_sugar_name_ll)
    LinearLayout discoverSugarNameLayout;
    @Bind(R.id.discover_sugar_ll)
    LinearLayout discoverSugarLayout;

    /**
     * These two views are filled in only after Glide delivers the image for an action of type 3
     * (share) or type 2 (read). They stay null until then, which is why every writer checks them
     * first.
     */
    private TextView shareNumView;
    private TextView readNumView;

    private View rootView;

    private String TAG  = "SugarFragment";


    @Bind(R.id.fragment_news_list_default_bg_ll)
    LinearLayout llfragmentNewsDefaultBg;

    /**
     * This error panel doubles as the retry button, since onViewClick reloads the data when it is
     * tapped.
     */
    @Bind(R.id.fragment_news_list_net_error_ll)
    LinearLayout llfragmentNewsNetError;

    /**
     * May stay null if setListener is never called; every use checks it first.
     */
    private OnActionCompleteListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The layout is inflated without a parent, so the fragment manager attaches it to the
        // container afterwards.
        rootView = inflater.inflate(R.layout.fragment_sugar, null);
        // Binding has to come before loadData, because loadData and its callbacks write to the
        // bound layouts.
        ButterKnife.bind(this, rootView);
        loadData();
        return rootView;
    }


    @OnClick({R.id.fragment_news_list_net_error_ll, R.id.tv_sugar_records,
            R.id.ll_total_sugar, R.id.ll_sugar_secret})
    public void onViewClick(View v){
        // The records label and the total-sugar layout lead to the same place. Ids outside these
        // four cases do nothing.
        switch (v.getId()){
            case R.id.fragment_news_list_net_error_ll:
                loadData();
                break;
            case R.id.tv_sugar_records:
                openRecord();
                break;
            case R.id.ll_total_sugar:
                openRecord();
                break;
            case R.id.ll_sugar_secret:
                Intent intent = new Intent(getActivity(), SugarSecretActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Temporary users are sent to login instead of to the records screen.
     */
    private void openRecord() {
        UserBean userInfo = LoginManager.getInstance().getCurrentUser();
        if(userInfo.isTemporary()){
            ActivityRouter.openLoginActivity(getActivity());
        }else{
            ActivityRouter.startActivity(getActivity(), RecordActivity.class);
        }
    }

    /**
     * Loads the sugar actions and the discover items.
     */
    private void loadData() {
        // A network type of 0 is treated as offline: the error panel replaces the content, and no
        // request or preference listener is set up.
        if (NetworkManager.getInstance().getNetworkType(getContext()) == 0) {
            llfragmentNewsDefaultBg.setVisibility(View.GONE);
            llfragmentNewsNetError.setVisibility(View.VISIBLE);
            llSugar.setVisibility(View.GONE);
        } else {
            UserBean userInfo = LoginManager.getInstance().getCurrentUser();
            // Without a user or a name, the method returns and leaves every panel as it was.
            if(userInfo == null || StringUtils.isEmpty(userInfo.getName())){
                return;
            }
            // Only this callback toggles the main content and error panels, so a failed discover
            // request never shows the error screen.
            SugarActionsRepository.getInstance().loadActions(userInfo.getUserId(), userInfo.getName(), new ActionsCallback() {
                @Override
                public void onSuccess(List<ActionsBean> actions) {
                    llfragmentNewsDefaultBg.setVisibility(View.GONE);
                    llfragmentNewsNetError.setVisibility(View.GONE);
                    llSugar.setVisibility(View.VISIBLE);
                    renderActions(actions);
                }

                @Override
                public void onFailure(int code, String msg) {
                    llfragmentNewsDefaultBg.setVisibility(View.GONE);
                    llfragmentNewsNetError.setVisibility(View.VISIBLE);
                    llSugar.setVisibility(View.GONE);
                }
            });

            DiscoverRemoteDataSource.getInstance().loadSugar(new SugarCallback() {
                @Override
                public void onSugarLoaded(SugarRespBean bean) {

                    List<SugarBean> collections = bean.getCollections();

                        // Skipping a layout that already has children stops a retry or an
                        // onHiddenChanged reload from appending the same discover items a second
                        // time.
                        if (discoverSugarLayout != null && discoverSugarLayout.getChildCount() > 0) {
                            // Already populated
                        } else {
                            if (collections != null && collections.size() > 0) {
                                discoverSugarNameLayout.setVisibility(View.VISIBLE);
                                discoverSugarLayout.setVisibility(View.VISIBLE);
                                for(SugarBean sugarBean: collections) {
                                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.sugar_item_layout, null);

                                    final ImageView image = (ImageView) itemView.findViewById(R.id.iv_sugar_item);
                                    // URLs that StringUtils.isEmpty treats as empty are replaced
                                    // with "" before they reach the click listener.
                                    if(StringUtils.isEmpty(sugarBean.getUrl())){
                                        sugarBean.setUrl("");
                                    }
                                    // The discover image keeps its layout resource id. App
                                    // resource ids are far above 5, so ActionClickListener opens
                                    // these images in LoadAdsActivity with this URL.
                                    image.setOnClickListener(new ActionClickListener(sugarBean.getUrl()));
                                    discoverSugarLayout.addView(itemView,
                                            new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Glide decodes the image as a bitmap, and setResource wraps
                                    // it in a RoundedBitmapDrawable before it is shown.
                                    Glide.with(getContext()).load(sugarBean.getImg()).asBitmap().into(new BitmapImageViewTarget(image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                                            image.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                }
                            } else {
                                discoverSugarNameLayout.setVisibility(View.GONE);
                                discoverSugarLayout.setVisibility(View.GONE);
                            }
                        }

                }

                @Override
                public void onError(int code, String msg) {
                    // A failed discover request hides only the discover section and its heading.
                    discoverSugarNameLayout.setVisibility(View.GONE);
                    discoverSugarLayout.setVisibility(View.GONE);
                }
            });
            // The Android documentation states that SharedPreferences keeps no strong reference to
            // listeners, so prefsListener is held in a field to stay registered.
            PreferenceHelper.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(prefsListener);
        }
    }

    /**
     * The today count is formatted through a string resource; the total is shown as a bare number.
     */
    private void updateSugarCounts() {
        tvTodaySugar.setText(getString(R.string.sugar_today_count, PreferenceHelper.getInstance().getTodayPoint()));
        tvTotalSugar.setText(PreferenceHelper.getInstance().getTotalPoint()+"");
    }

    /**
     * Set only when a non-empty list is rendered; onHiddenChanged reloads while it is still null
     * or empty.
     */
    private List<ActionsBean> actions;
    private void renderActions(List<ActionsBean> actions) {
        // If the layout already has rows, a repeated load keeps the existing rows and ignores the
        // new list.
        if (sugarActionsLayout != null && sugarActionsLayout.getChildCount() > 0) {
            // Already populated
        } else {
            if(actions == null || actions.size() == 0)return;
            this.actions = actions;
            LinearLayout linearLayout = new LinearLayout(getActivity());
            // One weighted params object is shared by every item view, one per row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            for(int i = 0; i < actions.size(); i++){

                // Each action gets its own horizontal row inside sugarActionsLayout, so the
                // actions stack vertically.
                LinearLayout linear = new LinearLayout(getActivity());
                linear.setOrientation(LinearLayout.HORIZONTAL);
                sugarActionsLayout.addView(linear, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final ActionsBean action = actions.get(i);

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.sugar_actions_item_layout,null);
                final LinearLayout num_ll = (LinearLayout) view.findViewById(R.id.ll_num);

                final ImageView image = (ImageView) view.findViewById(R.id.iv_sugar_item);
                // The item type doubles as the view id, read back in ActionClickListener
                image.setId(action.getItem_type());
                // The URL is used only when the item type is above 5; types 1 to 5 run local
                // actions.
                image.setOnClickListener(new ActionClickListener(action.getUrl()));

                linear.addView(view, layoutParams);
                Glide.with(getContext()).load(action.getImg_url()).asBitmap().into(new BitmapImageViewTarget(image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        image.setImageDrawable(circularBitmapDrawable);
                        // Only read (2) and share (3) actions show a progress counter. For
                        // example, a stored share count of 7 displays as "7/20", and a read count
                        // of 4 displays as "4/10".
                        if(action.getItem_type() == 2 || action.getItem_type() == 3){
                            num_ll.setVisibility(View.VISIBLE);
                            TextView num_tv = (TextView) num_ll.findViewById(R.id.tv_num);
                            String num;
                            if(action.getItem_type() == 3) {
                                // The counter view is kept so prefsListener and onHiddenChanged
                                // can update it later without a full reload.
                                shareNumView = num_tv;
                                num = PreferenceHelper.getInstance().getShareNum()+"/20";
                            }else {
                                readNumView = num_tv;
                                num = PreferenceHelper.getInstance().getReadNum()+"/10";
                            }
                            num_tv.setText(num);
                        }
                    }
                });
            }
        }
    }

    /**
     * The registered listener is told when a read or share action is tapped.
     */
    public void setListener(OnActionCompleteListener listener){
        this.listener = listener;
    }
    /**
     * Decides what to do from the clicked view's id. Action images carry their item type as the
     * id, while discover images carry a resource id.
     */
    class ActionClickListener implements View.OnClickListener {
        String url;
        public ActionClickListener(String url){
            this.url = url;
        }
        @Override
        public void onClick(View view) {
            // Any id above 5 counts as a web entry and opens LoadAdsActivity with the stored URL
            // and the discover title.
            if(view.getId() > 5) {
                Intent intent = new Intent(getActivity(), LoadAdsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.discover_sugar));
                getActivity().startActivity(intent);
                return;
            }
            switch (view.getId()) {
                // For sign-in, temporary users are sent to login. Other users get their sign info
                // fetched, then SignActivity opens with the check-in days and status. A failed
                // fetch does nothing visible.
                case 1:
                    UserBean userInfo = LoginManager.getInstance()
                            .getCurrentUser();
                    if(userInfo.isTemporary()){
                        ActivityRouter.openLoginActivity(getActivity());
                    }else {
                        SignRepository.getInstance().loadSignInfo(LoginManager.getInstance()
                                .getCurrentUser().getUserId(), LoginManager.getInstance().getCurrentUser().getName(), new SignCallback() {
                            @Override
                            public void onSuccess(SignBean bean) {
                                Intent intent = new Intent(getActivity(), SignActivity.class);
                                intent.putExtra("checkInDays", bean.getCheckInDays());
                                intent.putExtra("isCheckIn", bean.getIsCheckIn());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.anim_sign_in, R.anim.anim_stay);
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    }
                    break;
                // For reading, the "sugar_see_news_num" counter goes up by one and the listener
                // gets position 0.
                case 2:
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getActivity());
                    }else {
                        CategoryStats.getInstance().setCount("sugar_see_news_num", CategoryStats.getInstance().getCount
                                ("sugar_see_news_num")+1);
                        if(listener != null){
                            listener.onActionCompleted(0);
                        }
                    }
                    break;
                // Sharing does the same as reading but counts into "sugar_share_news_num".
                case 3:
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getActivity());
                    }else {
                        CategoryStats.getInstance().setCount("sugar_share_news_num", CategoryStats.getInstance().getCount
                                ("sugar_share_news_num")+1);
                        if(listener != null){
                            listener.onActionCompleted(0);
                        }
                    }
                    break;
                // Inviting counts the tap and opens InviteFriendsActivity, again only for
                // non-temporary users.
                case 4:
                    if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
                        ActivityRouter.openLoginActivity(getActivity());
                    }else {
                        CategoryStats.getInstance().setCount("sugar_invite_friends_num", CategoryStats.getInstance().getCount
                                ("sugar_invite_friends_num")+1);
                        Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                // The ads settings screen is the one case that skips the temporary-user check.
                case 5:
                    CategoryStats.getInstance().setCount("sugar_set_ads_num", CategoryStats.getInstance().getCount
                            ("sugar_set_ads_num")+1);
                    Intent intent = new Intent(getActivity(), AdsSettingActivity.class);
                    getActivity().startActivity(intent);
                    break;


            }
        }
    }

    /**
     * Receives the position passed when a read or share action is tapped; the code here always
     * passes 0.
     */
    public interface OnActionCompleteListener{
        void onActionCompleted(int position);
    }

    /**
     * Each preference key refreshes its matching view, so counters change while the fragment is on
     * screen. The share and read counters update only once their views exist.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if(key.equals("sugar_total_point")){
                tvTotalSugar.setText(PreferenceHelper.getInstance().getTotalPoint()+"");
            }
            if(key.equals("sugar_today_point")){
                tvTodaySugar.setText(getString(R.string.sugar_today_count, PreferenceHelper.getInstance().getTodayPoint()));
            }
            if(key.equals("sugar_share_num") && shareNumView != null){
                shareNumView.setText(PreferenceHelper.getInstance().getShareNum()+"/20");
            }
            if(key.equals("sugar_read_num") && readNumView != null){
                readNumView.setText(PreferenceHelper.getInstance().getReadNum()+"/10");
            }
        }
    };
    /**
     * Refreshes both point counters from stored preferences each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSugarCounts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration made in loadData, so no callback writes
        // to views after they are destroyed.
        PreferenceHelper.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Covers show and hide transitions, such as tab switches, during which onResume is not called
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // A reload happens when the network is back while the error panel is visible, or when
            // no actions have been rendered yet. For example, a screen hidden while offline, with
            // the error panel showing, reloads once it is shown again on a connection whose type
            // is not 0.
            if((NetworkManager.getInstance()
                    .getNetworkType(getContext()) != 0
                    && llfragmentNewsNetError.isShown()) || actions == null || actions.size() == 0){
                loadData();
            }
            // Analytics page and session events are sent only while the network is available, in
            // pairs with the end and pause calls in the hidden branch.
            if(NetworkUtil.isNetworkAvailable(getContext())) {
                MobclickAgent.onPageStart(getClass().getName());
                MobclickAgent.onResume(getContext());
            }
            // These counters may have changed while the fragment was hidden, so they are refreshed
            // here.
            if(shareNumView != null)
                shareNumView.setText(PreferenceHelper.getInstance().getShareNum()+"/20");

            if(readNumView != null)
                readNumView.setText(PreferenceHelper.getInstance().getReadNum()+"/10");

            updateSugarCounts();

        } else {
            if(NetworkUtil.isNetworkAvailable(getContext())) {
                MobclickAgent.onPageEnd(getClass().getName());
                MobclickAgent.onPause(getContext());
            }
        }
    }
}

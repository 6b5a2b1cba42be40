/*
 * Invite screen whose share label opens the shared SharePopupWindow with a NewsBean built from the
 * app's share title and description instead of from a news item.
 */
package com.ralvovia.hy.sugar.invite;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.newdetail.share.SharePopupWindow;

/**
 * 邀请好友: 把应用分享给好友 (与主界面的分享应用相同)
 */
public class InviteFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        initTopBar(getString(R.string.sugar_invite_title));
        findViewById(R.id.tv_invite_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bean and window are made on every tap and stored in shareWindow, replacing
                // any earlier one. The cid is set to -1, and the description string goes into the
                // pubdate description field.
                NewsBean bean = new NewsBean();
                bean.setCid(-1L);
                bean.setTitle(getString(R.string.app_share_title));
                bean.setPubdateDesc(getString(R.string.app_share_des));
                shareWindow = new SharePopupWindow(InviteFriendsActivity.this, bean);
                shareWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
            }
        });
    }
}

/*
 * Hosts the two-step password reset: it shows the phone-number step in rl_account_reset at
 * creation and lets the back key, the back icon and the close icon leave or step back. The showing
 * step is found by comparing the visible fragment by identity with the static instances of
 * ResetPhoneNumberFragment and ResetPassWordFragment. Both steps must therefore be shown through
 * their getInstance singletons.
 */
package com.ralvovia.hy.login.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.FragmentHelper;

import java.util.List;

public class AccountResetActivity extends AppCompatActivity {

    @Bind(R.id.iv_account_reset_back)
    ImageView ivAccountResetBack;
    @Bind(R.id.iv_account_reset_close)
    ImageView ivAccountResetClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_reset);
        ButterKnife.bind(this);
        // The flow always starts with the phone-number step; that fragment moves on to the
        // password step itself.
        FragmentHelper.replaceFragment(getSupportFragmentManager(), ResetPhoneNumberFragment.getInstance(), R.id.rl_account_reset);
    }
/**
 * On the password step the back key pops the back stack and is consumed; on the phone-number step
 * the activity finishes; anything else falls through to the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        // getFragments can hold null entries, hence the null check below.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                if (fragment == ResetPhoneNumberFragment.getInstance()) {
                    finish();
                }else if (fragment == ResetPassWordFragment.getInstance()) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }
        }
    }
    return super.onKeyDown(keyCode, event);
}
    /**
     * Both icons arrive here through the binder: back behaves like the back key, while close ends
     * the flow from either step.
     */
    @OnClick({R.id.iv_account_reset_back, R.id.iv_account_reset_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_account_reset_back:
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible()) {
                        if (fragment == ResetPhoneNumberFragment.getInstance()) {
                            finish();
                        }else if (fragment == ResetPassWordFragment.getInstance()) {
                            getSupportFragmentManager().popBackStack();
                        }
                    }
                }
                break;
            case R.id.iv_account_reset_close:
                finish();
                break;
        }
    }
}

/*
 * Hosts the two login fragments in their containers and keeps a reference to the vendor one, so
 * activity results can reach its presenter. The fragments are added only on a fresh start; after
 * recreation the fragment manager restores them, and the reference is looked up again by container
 * id.
 */
package com.ralvovia.hy.login;

import android.content.Intent;
import android.os.Bundle;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.login.account.AccountLoginFragment;
import com.ralvovia.hy.login.vendor.VendorLoginContract;
import com.ralvovia.hy.login.vendor.VendorLoginFragment;

/**
 * 登录页: phone login (AccountLoginFragment) above the vendor login (VendorLoginFragment). QQ and
 * Weibo answer through this activity's results, which go on to the vendor presenter.
 */
public class LoginActivity extends BaseActivity {

    private VendorLoginFragment vendorLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Adding on every create would place a second copy of each fragment over the restored one.
        if (savedInstanceState == null) {
            vendorLoginFragment = new VendorLoginFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login_account, new AccountLoginFragment())
                    .add(R.id.fl_login_vendor, vendorLoginFragment)
                    .commit();
        } else {
            vendorLoginFragment = (VendorLoginFragment) getSupportFragmentManager().findFragmentById(R.id.fl_login_vendor);
        }
    }

    public VendorLoginContract.VendorLoginPresenter getVendorPresenter() {
        return vendorLoginFragment.getPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the presenter is not null; otherwise they are dropped.
        if (getVendorPresenter() != null) {
            getVendorPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }
}

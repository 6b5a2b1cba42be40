/*
 * Shows the WeChat login button and serves as the view side of the vendor login contract.
 * onCreateView binds the views and builds a VendorLoginPresenter, which is not kept, so the
 * presenter field is set only through setPresenter. A click asks the presenter to log in with
 * WeChat. Its callbacks drive a full-screen progress dialog and toasts; on success they also
 * trigger diamond and category refreshes, and the activity closes once diamonds arrive.
 * onDestroyView stops the presenter and unbinds the views.
 */
package com.ralvovia.hy.login.vendor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.bean.DiamondsRespBean;
import com.ralvovia.hy.diamonds.data.source.DiamondsDataSource;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.util.EventBusUtil;
import com.ralvovia.hy.util.ToastUtil;

import java.util.List;

/**
 * 第三方登录
 */
public class VendorLoginFragment extends Fragment implements VendorLoginContract.VendorLoginView {

	@Bind(R.id.btn_fragment_mine_login_wechat)
	ImageView btnFragmentMineLoginWechat;

	/**
	 * Taken from getActivity() in onCreateView after the presenter is built, and used for the
	 * WeChat login call and the toasts.
	 */
	private Context			activityContext;
	private	Dialog			loginProgressDialog;

	private VendorLoginContract.VendorLoginPresenter presenter;

	@Override
	public void setPresenter(VendorLoginContract.VendorLoginPresenter presenter) {
		bindPresenter(presenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vendor_login, container, false);
		ButterKnife.bind(this, view);

		// the presenter registers itself with this view
		new VendorLoginPresenter(LoginManager.getInstance().getRepository(), this);
		this.activityContext = getActivity();
		return view;
	}

	public void bindPresenter(VendorLoginContract.VendorLoginPresenter presenter) {
		// checkNotNull rejects a null presenter. start() runs as soon as the presenter is bound.
		this.presenter = Preconditions.checkNotNull(presenter);
		this.presenter.start();
	}

	@Override
	public void onLoginProgressing() {
		// Each call creates a new dialog; the field keeps only the latest one, which the outcome
		// callbacks cancel.
		loginProgressDialog = new AlertDialog.Builder(getActivity(), R.style.ShareDialog).create();
		// The no-title feature must be requested before show(), because window features cannot
		// change once content exists.
		loginProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginProgressDialog.show();

		Window window = loginProgressDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);

		// Content and full-screen size are set after show(), once the dialog's window and decor
		// view exist.
		window.setContentView(R.layout.dialog_login_progress);
		WindowManager.LayoutParams	layoutParams = window.getAttributes();
		layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height  = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);

		RLog.d("ContentValues", "onLoginProgressing");
	}

	@Override
	public void onLoginCompleted(UserBean userBean) {
		// The null check covers an outcome that arrives without an earlier onLoginProgressing
		// call.
		if (null != loginProgressDialog)
			loginProgressDialog.cancel();
		RLog.d("ContentValues", "onLoginCompleted");

		DiamondsManager.getInstance().onLoginChanged();
		if (userBean.isVip()) {
			// Only a VIP user gets this extra saveDiamonds call before the fetch.
			DiamondsManager.getInstance().saveDiamonds(null, 14, 200);
		}
		DiamondsManager.getInstance().fetchDiamonds(new DiamondsDataSource.RespCallback() {
			@Override
			public void onSuccess(DiamondsRespBean diamondsRespBean) {
				// The activity closes only after diamonds are fetched and only while the fragment
				// is attached. On a fetch error it stays open.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {

			}
		});

		// Runs without waiting for the diamond fetch callback, so the categories reload and the
		// toast shows regardless of that fetch's outcome.
		reloadCategories();
		ToastUtil.showToast(activityContext, R.string.mine_login_completed, Toast.LENGTH_SHORT);
	}

	/**
	 * Loads the categories of the user just logged in (the phone login calls it too).
	 */
	public static void reloadCategories() {
		// reset() runs before loadCategories (the data source exists once categories were loaded).
		// A successful load posts the category list on the event bus.
		if (CategoryRepository.getInstance().getDataSource() != null) {
			// Existing category data is reset only when a data source is present.
			CategoryRepository.getInstance().getDataSource().reset();
		}
		CategoryRepository.getInstance().loadCategories(new CategoryRepository.LoadCategoryCallback() {
			@Override
			public void onSuccess(List<CategoryBean> categoryBeanList, List<CategoryBean> allCategoryBeanList) {
				EventBusUtil.post(categoryBeanList);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {

			}
		});
	}

	@Override
	public void onLoginUserCancel() {
		if (null != loginProgressDialog)
			loginProgressDialog.cancel();
	}

	@Override
	public void onLoginAuthDenied() {
		if (null != loginProgressDialog)
			loginProgressDialog.cancel();
	}

	@Override
	public void onLoginError(int code) {
		if (null != loginProgressDialog)
			loginProgressDialog.cancel();
		ToastUtil.showToast(activityContext, R.string.mine_login_error, Toast.LENGTH_SHORT);
	}

	/**
	 * Share outcomes get no handling on this screen.
	 */
	@Override
	public void onSharedCompleted() {

	}

	@Override
	public void onSharedUserCancel() {

	}

	@Override
	public void onSharedError(int code) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view destroyed before any presenter was bound.
		if (presenter != null) {
			presenter.stop();
		}
		// Unbinding clears btnFragmentMineLoginWechat.
		ButterKnife.unbind(this);
	}

	public VendorLoginContract.VendorLoginPresenter getPresenter() {
		return presenter;
	}

	@OnClick(R.id.btn_fragment_mine_login_wechat)
	public void onViewClicked() {
		// Relies on the presenter and activityContext that onCreateView sets up.
		presenter.loginWithWechat(activityContext);
	}
}

/*
 * Base for the app's fragments. It forwards toasts, progress dialogs and animated navigation to
 * the host activity, which must be a BaseActivity because base() casts getActivity(). Its own
 * findViewById searches the fragment's root view, so the top-bar helpers only work after
 * onCreateView has returned a view that contains common_actionbar. The left-button bar finishes
 * the whole host activity rather than the fragment.
 */
package com.dalsatro.zouqi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.view.HeaderLayout;

/**
 * 所有 Fragment 的基类：提示、进度框和切换动画交给所在的 BaseActivity，标题栏在自己的布局里
 */
public class FragmentBase extends Fragment {

	protected UserManager userManager;
	protected HeaderLayout mHeaderLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userManager = UserManager.getInstance(getActivity().getApplicationContext());
	}

	/**
	 * Throws ClassCastException when the host is any other activity type, and returns null when
	 * the fragment is detached.
	 */
	private BaseActivity base() {
		return (BaseActivity) getActivity();
	}

	/**
	 * getView() is null before onCreateView and after the view is destroyed, so calling this at
	 * those times throws NullPointerException.
	 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	public void ShowToast(String text) {
		// Checks for a host first, so toasts requested after the fragment is detached are skipped.
		if (getActivity() != null) {
			base().ShowToast(text);
		}
	}

	public void showProgressDialog(String msg) {
		base().showProgressDialog(msg);
	}

	public void dismissDefaultProgressDialog() {
		if (getActivity() != null) {
			base().dismissDefaultProgressDialog();
		}
	}

	public void startAnimActivity(Intent intent) {
		base().startAnimActivity(intent);
	}

	public void startAnimActivity(Class<?> cls) {
		startAnimActivity(new Intent(getActivity(), cls));
	}

	/**
	 * 只有标题的标题栏
	 */
	public void initTopBarForOnlyTitle(String titleName) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(titleName);
	}

	/**
	 * 标题和返回按钮，返回时关闭所在界面
	 */
	public void initTopBarForLeft(String titleName) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				getActivity().finish();
			}
		});
	}
}

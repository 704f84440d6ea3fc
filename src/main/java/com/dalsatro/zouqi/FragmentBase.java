package com.dalsatro.zouqi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.util.ProgressUtil;
import com.dalsatro.zouqi.view.HeaderLayout;

/**
 * 所有 Fragment 的基类：提示、进度框、标题栏、切换动画
 */
public class FragmentBase extends Fragment {

	protected UserManager userManager;
	protected HeaderLayout mHeaderLayout;
	private ProgressDialog progressDialog;
	private Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userManager = UserManager.getInstance(getActivity().getApplicationContext());
	}

	@Override
	public void onDestroyView() {
		ProgressUtil.dismissProgress(progressDialog);
		super.onDestroyView();
	}

	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	public void ShowToast(String text) {
		if (getActivity() == null) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissDefaultProgressDialog() {
		ProgressUtil.dismissProgress(progressDialog);
	}

	public void startAnimActivity(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.none_anim);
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

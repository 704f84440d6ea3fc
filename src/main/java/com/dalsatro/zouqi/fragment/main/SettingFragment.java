/*
 * Settings page inside a sliding menu. initView(LayoutInflater) supplies the layout, and
 * initData(Bundle) looks up the rows and makes this fragment their click listener. The rows open
 * the feedback, social-binding or profile screens, and the update row runs
 * SettingActivity.checkVersion. The logout button asks for confirmation first. It then sends the
 * current user's token to the server. On success it opens the login screen and finishes the host
 * activity; otherwise it shows a failure toast.
 */
package com.dalsatro.zouqi.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.main.BaseSlidingMenuFragment;
import com.dalsatro.zouqi.activity.personal.PersonalInfoActivity;
import com.dalsatro.zouqi.activity.setting.BindSocialAccountActivity;
import com.dalsatro.zouqi.activity.setting.FeedbackActivity;
import com.dalsatro.zouqi.activity.setting.SettingActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;

public class SettingFragment extends BaseSlidingMenuFragment implements
		View.OnClickListener {

	private RelativeLayout layoutUserInfo;// 个人中心
	private RelativeLayout layoutBindSocial;// 绑定社交
	private RelativeLayout layoutUpadate;// 检查更新
	private RelativeLayout layoutFeedBack;// 意见反馈
	private Button btnLogout;// 注销

	private void initView() {
		initTopBarForLeft("设置");
		layoutFeedBack = (RelativeLayout) findViewById(R.id.layout_feedback);
		layoutBindSocial = (RelativeLayout) findViewById(R.id.layout_bind_social);
		layoutUpadate = (RelativeLayout) findViewById(R.id.layout_update_app);
		btnLogout = (Button) findViewById(R.id.btn_logout);
		layoutUserInfo = (RelativeLayout) findViewById(R.id.layout_user_info);

		layoutUpadate.setOnClickListener(this);
		layoutBindSocial.setOnClickListener(this);
		layoutFeedBack.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		layoutUserInfo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_feedback:
			startAnimActivity(FeedbackActivity.class);
			break;
		case R.id.layout_bind_social:
			startAnimActivity(BindSocialAccountActivity.class);
			break;
		case R.id.layout_user_info:
			startAnimActivity(PersonalInfoActivity.class);
			break;
		case R.id.layout_update_app:
			// checkVersion takes a BaseActivity, so the host activity must be one for this cast to
			// succeed.
			SettingActivity.checkVersion((BaseActivity) getActivity());
			break;
		case R.id.btn_logout:
			logoutClick();
			break;

		default:
			break;
		}
	}

	private void logoutClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("你确定要离开吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout();
			}
		});
		// The negative button has no action of its own; the dialog just closes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();

	}

	private void logout() {
		// A current user must exist here, since its token is read without a null check.
		String token = UserManager.getInstance(getActivity())
				.getCurrentUser().getToken();
		UserNetworkManager.getInstance(getActivity()).logout(token,
				new GetListener() {

					@Override
					public void onSucc(NetworkResult result) {
						// The login screen is started before the host activity is finished, so the
						// app moves on to it.
						startAnimActivity(LoginOrRegistActivity.class);
						getActivity().finish();
					}

					// A failed server result and a Volley error both end in the same failure
					// toast, and the user stays on this page.
					@Override
					public void onFail(NetworkResult result) {
						ShowToast("注销失败");
					}

					@Override
					public void onError(VolleyError volleyError) {
						ShowToast("注销失败");
					}
				});
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// any container.
		return inflater.inflate(R.layout.fragment_main_setting, null);
	}

	/**
	 * Only wires the views; savedInstanceState is not read.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
	}

	/**
	 * Left empty because the click listeners are already set in initView().
	 */
	@Override
	protected void setListener() {

	}
}

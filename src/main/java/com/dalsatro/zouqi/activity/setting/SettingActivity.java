/*
 * Settings screen that routes taps to password change, about, feedback, a version check and
 * logout. Logout takes two steps: logoutTip shows a confirm dialog, and only its positive button
 * with REQUEST_SIMPLE_DIALOG calls logout(). logout() tells the server, then opens the login
 * screen and finishes. The version check is a static method that takes any BaseActivity and shows
 * its toasts there.
 */
package com.dalsatro.zouqi.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.user.ChangePasswordActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.bean.VersionData;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;
import com.dalsatro.zouqi.util.CommonUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * Description : 系统设置
 */
public class SettingActivity extends FullTitleBarBaseActivity implements
		ISimpleDialogListener {
	/**
	 * Tags the logout dialog so onPositiveButtonClicked can tell its clicks from those of other
	 * dialogs.
	 */
	private static final int REQUEST_SIMPLE_DIALOG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTopBarForLeft("系统设置");
	}

	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.layout_change_pwd:
			startAnimActivity(ChangePasswordActivity.class);
			break;
		case R.id.layout_about:
			startAnimActivity(AboutUsActivity.class);
			break;
		case R.id.layout_feed_back:
			startAnimActivity(FeedbackActivity.class);
			break;
		case R.id.layout_check_version:
			checkVersion(this);
			break;
		case R.id.btn_logout:
			logoutTip();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查更新：把本机版本号交给服务器，已是最新版本时提示，否则显示新版本说明
	 */
	public static void checkVersion(final BaseActivity screen) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the local version code is sent; the reply decides whether an update exists.
		map.put("VersionCode", CommonUtils.getVersionCode(screen));
		CommonNetworkManager.getInstance(screen.getApplicationContext()).CheckVersion(map, new SimpleEventListener() {

			@Override
			public void onSucc(NetworkResult reresult) {
				// The success payload is parsed into VersionData. When its update flag is set, the
				// version description is shown as a toast; otherwise an up-to-date message is
				// shown.
				VersionData version = new Gson().fromJson(reresult.getData(), VersionData.class);
				screen.ShowToast(version.isUpdateFlag() ? version.getVersionDesc() : "当前已经是最新版本!");
			}

			@Override
			public void onFail(NetworkResult reresult) {
				screen.ShowToast(reresult.getMsg());
			}

			@Override
			public void onError(VolleyError error) {
				screen.ShowToast("服务异常");
			}
		});
	}

	private void logoutTip() {
		setTheme(R.style.AppTheme);
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("提示:")
                .setMessage("你确定要注销?")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setRequestCode(REQUEST_SIMPLE_DIALOG)
                .show();
	}
	private void logout(){
		// The current token identifies the session to end. Every callback path ends by starting
		// the login screen and finishing this activity.
		UserNetworkManager.getInstance(getApplicationContext()).logout(userManager.getCurrentToken(), new GetListener() {
			
			@Override
			public void onSucc(NetworkResult result) {
				// Only a successful server logout sends the FINISHI_ACTION broadcast. The other
				// paths skip the broadcast and clear the stored user through UserManager instead.
				if (result.isSucceeded()) {
					ShowToast("注销成功");
					// 销毁所有activity
					Intent i = new Intent();
					i.setAction("FINISHI_ACTION");
					sendBroadcast(i);
					Intent it = new Intent(SettingActivity.this,LoginOrRegistActivity.class);
					startActivity(it);
					finish();
				}else{
					UserManager.getInstance(SettingActivity.this).clearCurrentUser();
					Intent it = new Intent(SettingActivity.this,LoginOrRegistActivity.class);
					startActivity(it);
					finish();
				}
				
			}
			
			// Failure and network error both fall back to a local logout, so the user still
			// reaches the login screen when the server cannot be reached.
			@Override
			public void onFail(NetworkResult result) {
				UserManager.getInstance(SettingActivity.this).clearCurrentUser();
				Intent it = new Intent(SettingActivity.this,LoginOrRegistActivity.class);
				startActivity(it);
				finish();				
			}
			
			@Override
			public void onError(VolleyError volleyError) {
				UserManager.getInstance(SettingActivity.this).clearCurrentUser();
				Intent it = new Intent(SettingActivity.this,LoginOrRegistActivity.class);
				startActivity(it);
				finish();				
			}
		});
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Only the logout dialog's request code triggers logout; the negative and neutral handlers
		// do nothing.
		if (requestCode == REQUEST_SIMPLE_DIALOG) {
			logout();
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {
	}
}

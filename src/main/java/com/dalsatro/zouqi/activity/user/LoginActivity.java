/*
 * Signs a user in with phone and password. The "from" value received in the intent decides what
 * happens after a successful login: for 1 or 2 the app is notified through
 * CustomApplcation.onLogin() and this screen closes, otherwise MainActivity is opened. Every
 * success branch first sends the FINISHI_ACTION_BroadcastFinishActivity broadcast, the same action
 * this screen subscribes to in onCreate. The forgot-password link passes the same "from" on to
 * GetPasswordBackActivity.
 */
package com.dalsatro.zouqi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;

/**
 * <br>
 * 此类描述的是： 登录界面
 */
public class LoginActivity extends BaseActivity {

	private EditText edtPhone;
	private EditText edtPwd;
	/**
	 * Overwritten in onCreate with the intent extra, which defaults to 0, so the -1 initializer is
	 * not seen after creation.
	 */
	private int from = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		from = getIntent().getIntExtra("from", 0);
		// 找回密码后重置密码即登录，登录界面随之关闭
		finishOnBroadcast("FINISHI_ACTION_BroadcastFinishActivity");
		initView();
	}

	private void initView() {
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtPwd = (EditText) findViewById(R.id.edtPwd);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void clickOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			// The phone field is sent as the login username; both fields are only checked for
			// emptiness.
			String phone = edtPhone.getText().toString();
			String pwd = edtPwd.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ShowToast("请输入账号");
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				ShowToast("请输入密码");
				break;
			}
			login(phone, pwd);
			break;
		case R.id.ibt_back:
			backOnclickEvent();
			break;
		case R.id.tv_forget:
			Intent intent = new Intent(this, GetPasswordBackActivity.class);
			intent.putExtra("from", this.from);
			startAnimActivity(intent);
			break;
		}
	}

	private void login(String username, String pwd) {
		showProgressDialog("正在登陆");
		UserNetworkManager.getInstance(getApplicationContext()).login(username, pwd, new GetListener() {

			@Override
			public void onSucc(NetworkResult result) {
				ShowToast("登录成功");
				// 登陆之后关闭之前的界面
				if (LoginActivity.this.from == 1) {
					Intent intent = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
					sendBroadcast(intent);
					CustomApplcation.getInstance().onLogin();
					finish();
				} else if (LoginActivity.this.from == 2) {
					Intent intent = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
					sendBroadcast(intent);
					CustomApplcation.getInstance().onLogin();
					finish();
				} else {
					Intent intent = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
					sendBroadcast(intent);
					startAnimActivity(MainActivity.class);
					dismissDefaultProgressDialog();
					finish();
				}
			}

			@Override
			public void onFail(NetworkResult result) {
				// String concatenation turns a null message into the text "null" rather than
				// passing null to ShowToast.
				ShowToast(result.getMsg() + "");
				dismissDefaultProgressDialog();
			}

			@Override
			public void onError(VolleyError volleyError) {
				ShowToast("服务异常,登录失败!");
				dismissDefaultProgressDialog();
			}
		});
	}
}

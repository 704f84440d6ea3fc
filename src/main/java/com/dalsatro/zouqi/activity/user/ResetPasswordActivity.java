/*
 * Resets the password for the phone number passed in the intent, using an SMS code and a new
 * password, and then logs in with that password. When the screen opens it starts a countdown of 60
 * seconds in 1-second ticks and disables the resend button. A successful resend request starts a
 * new countdown. After login, the "from" extra decides whether to call onLogin or open
 * MainActivity, and both the back key and the back button ask for confirmation before leaving.
 */
package com.dalsatro.zouqi.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码页面
 * 
 */
public class ResetPasswordActivity extends BaseActivity {

	private EditText edtCode;
	private EditText edtPwd;
	private Button btnResend;

	/**
	 * Phone number from the intent's "phone" extra, used for resending the code, for the reset and
	 * for the login.
	 */
	private String phone = "";
	/**
	 * Defaults to 1 when the intent has no "from" extra, which leads to the onLogin path after
	 * login.
	 */
	private int from = 0;

	/**
	 * Replaced by a new timer on each successful resend. onDestroy cancels whichever timer is
	 * stored at that point.
	 */
	private MyCountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		from = getIntent().getIntExtra("from", 1);
		initTopBarForLeft("重置密码");
		edtCode = (EditText) findViewById(R.id.edt_code);
		edtPwd =  (EditText) findViewById(R.id.edt_pwd);
		btnResend = (Button) findViewById(R.id.btn_resend);
		phone = getIntent().getStringExtra("phone");
		// A total of 60000 ms in 1000 ms steps gives 60 ticks before the timer finishes.
		timer = new MyCountDownTimer(60000, 1000, btnResend);
		timer.start();
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhoneCode(phone);
			}
		});
		btnResend.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 *            控件
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm: // 确定
			String code = edtCode.getText().toString();
			String pwd = edtPwd.getText().toString();
			// The code is checked before the password, and both must be non-empty before the
			// request is sent.
			if (TextUtils.isEmpty(code)) {
				ShowToast("请输入验证码");
			} else if (TextUtils.isEmpty(pwd)) {
				ShowToast("请输入密码");
			} else {
				resetPassword(code, pwd);
			}
			break;

		}
	}

	public void resetPassword(String code, final String pwd) {
		// These map keys are the field names of the reset request.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PhoneNum", phone);
		map.put("VCode", code);
		map.put("Password", pwd);

		UserNetworkManager.getInstance(ResetPasswordActivity.this)
				.resetPassword(map, new EventNotDataListener() {

					@Override
					public void onSucc() {
						ShowToast("修改成功");
						// After a successful reset, the same phone and the new password are used
						// to log in. This is why pwd is final, so the callback can capture it.
						login(phone, pwd);
					}

					@Override
					public void onFail(NetworkResult result) {
						ShowToast("设置失败  " + result.getMsg());
					}

					@Override
					public void onError(VolleyError volleyError) {
						ShowToast("服务异常,请稍后再试!");
					}
				});
	}

	/**
	 * 登录
	 * 
	 * @param phone
	 * @param pwd
	 */
	private void login(final String phone, final String pwd) {
		// Every login callback below dismisses this progress dialog.
		showProgressDialog("正在登陆...");
		UserNetworkManager.getInstance(getApplicationContext()).login(
				phone, pwd, new GetListener() {
					@Override
					public void onSucc(NetworkResult result) {
						ShowToast("登录成功");
						dismissDefaultProgressDialog();

						ShowToast("登录成功");
						// Modes 1 and 2 both broadcast, call onLogin and finish. Any other mode
						// broadcasts, opens MainActivity and finishes without calling onLogin.
						if (from == 1) {
							Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
							sendBroadcast(i);
							
							CustomApplcation.getInstance().onLogin();

							finish();
						} else if (from == 2) {

							Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
							sendBroadcast(i);
							
							CustomApplcation.getInstance().onLogin();

							finish();
							
						}else {
							
							Intent i = new Intent("FINISHI_ACTION_BroadcastFinishActivity");
							sendBroadcast(i);
							
							startAnimActivity(MainActivity.class);
							dismissDefaultProgressDialog();

							finish();
						}
					}
					@Override
					public void onFail(NetworkResult result) {
						ShowToast("" + result.getMsg());
						dismissDefaultProgressDialog();
					}

					@Override
					public void onError(VolleyError volleyError) {
						ShowToast("服务异常,登录失败!");
						dismissDefaultProgressDialog();
					}
				});
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void getPhoneCode(String phone) {
		showProgressDialog("正在获取验证码");
		RegisterNetworkManager.getInstance(getApplicationContext())
				.getMobileCode(phone, new GetListener() {
					@Override
					public void onSucc(NetworkResult result) {
						dismissDefaultProgressDialog();
						// Only a result marked as succeeded disables the button and starts a new
						// 60-second countdown. Otherwise the current state stays as it is.
						if (result.isSucceeded()) {
							ShowToast("获取成功");
							btnResend.setEnabled(false);
							timer = new MyCountDownTimer(60000, 1000, btnResend);
							timer.start();
						} else {
							ShowToast("获取失败,请重新获取");
						}
					}

					@Override
					public void onFail(NetworkResult result) {
						dismissDefaultProgressDialog();
						ShowToast("获取失败  " + result.getMsg());

					}

					@Override
					public void onError(VolleyError volleyError) {
						dismissDefaultProgressDialog();
						ShowToast("获取失败，服务异常");
					}
				});
	}

	public void backOnClick(View v) {
		backDialog();
	}

	/**
	 * 返回提示
	 */
	private void backDialog() {
		// 等待 only closes the dialog and keeps the screen open; 返回 finishes the activity.
		new AlertDialog.Builder(
				ResetPasswordActivity.this)
				.setTitle("验证码短信可能略有延迟,确定返回并重新开始?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("等待", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super is not called, so the default back action does not run; the
		// dialog decides whether to leave. All other keys go to super.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = false;
			backDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}

/*
 * Second registration step: takes the phone number from the previous screen, collects the SMS code
 * and a password, and creates the account. A MyCountDownTimer keeps the resend button disabled for
 * 60 seconds after the screen opens and after each successful resend. On success the returned user
 * data and token replace the stored current user, and the flow moves on to
 * RegistSetUserInfoActivity, carrying the "from" value unchanged. Back, whether from the key or
 * the on-screen button, goes through a confirmation dialog rather than closing at once.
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
import com.google.gson.Gson;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.util.JsonUtil;

public class CodeAndPwdActivity extends BaseActivity {

	private EditText edtCode;
	private EditText edtPassword;
	private String phone;
	private Button btnResend;
	/**
	 * Replaced on each successful resend; onDestroy cancels whichever timer is current so its
	 * callbacks stop updating the button after the screen is gone.
	 */
	private MyCountDownTimer timer;
	// 来自哪里
	private int from = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_regist_2);
		// 获得手机号
		this.phone = getIntent().getStringExtra("phone");
		// Defaults to 0 when the extra is absent; it is not read here, only forwarded to the next
		// screen after registration.
		from = getIntent().getIntExtra("from", 0);
		initView();
	}

	private void initView() {
		edtCode = (EditText) findViewById(R.id.edt_code);
		edtPassword = (EditText) findViewById(R.id.edtPwd);
		btnResend = (Button) findViewById(R.id.btn_resend);
		// Disabled before the countdown starts; in the shown code only MyCountDownTimer.onFinish
		// re-enables it, so a resend can start only after the previous 60 s countdown has ended.
		btnResend.setEnabled(false);
		timer = new MyCountDownTimer(60000, 1000, btnResend);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			String code = edtCode.getText().toString();
			String pwd = edtPassword.getText().toString();
			// Both fields are only checked for emptiness; the phone taken from the intent is sent
			// as received.
			if (TextUtils.isEmpty(code)) {
				ShowToast("请输入验证码");
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				ShowToast("请输入密码");
				break;
			}
			regist(phone, code, pwd);
			break;
		case R.id.btn_resend:
			getPhoneCode(phone);
			break;
		default:
			break;
		}
	}

	public void regist(final String phone, String code, final String pwd) {
		showProgressDialog("正在注册");
		RegisterNetworkManager.getInstance(getApplicationContext()).createUserByPost(phone, code, pwd,
				new GetListener() {
					@Override
					public void onSucc(NetworkResult result) {
						dismissDefaultProgressDialog();
						ShowToast("注册成功");
						// The phone number and token are set on the parsed User from the method
						// argument and from the separate Token field before it is stored.
						String userInfo = JsonUtil.getString(result.getData(), "UserInfo");
						String token = JsonUtil.getString(result.getData(), "Token");
						Gson gson = new Gson();
						User user = gson.fromJson(userInfo, User.class);
						user.setPhoneNumber(phone);
						user.setToken(token);
						// Clears any previously stored user and saves this one before moving on;
						// finish() then removes this step from the back stack.
						UserManager.getInstance(CodeAndPwdActivity.this).clearAndSaveCurrentUser(user);
						// 跳转到完善信息页
						Intent intent = new Intent(CodeAndPwdActivity.this, RegistSetUserInfoActivity.class);
						intent.putExtra("from", from);
						startAnimActivity(intent);
						finish();
					}

					@Override
					public void onFail(NetworkResult result) {
						dismissDefaultProgressDialog();
						ShowToast(result.getMsg());
					}

					@Override
					public void onError(VolleyError volleyError) {
						dismissDefaultProgressDialog();
						ShowToast("注册失败");
					}
				});
	}

	public void backOnClick(View v) {
		backDialog();
	}

	private void backDialog() {
		// The positive "wait" button has an empty handler and only dismisses the dialog; the
		// negative "back" button closes the screen.
		new AlertDialog.Builder(this).setTitle("验证码短信可能略有延迟,确定返回并重新开始 ?")
				.setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("等待", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CodeAndPwdActivity.this.finish();
					}
				}).show();
	}

	// 获取手机编码
	private void getPhoneCode(String phone) {
		showProgressDialog("正在获取验证码");
		RegisterNetworkManager.getInstance(getApplicationContext()).getMobileCode(phone, new GetListener() {
			@Override
			public void onSucc(NetworkResult result) {
				dismissDefaultProgressDialog();
				// onSucc can still carry an unsuccessful result, so the countdown restarts only
				// when isSucceeded() is true.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is redirected to the same confirmation dialog and not passed to super;
		// other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}

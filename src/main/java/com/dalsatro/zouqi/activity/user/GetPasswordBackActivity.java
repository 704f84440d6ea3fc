/*
 * First step of password recovery: reads the phone number, requests a verification code for it,
 * and opens ResetPasswordActivity with the phone and the "from" value once the server reports
 * success. Any failure, whether a rejected result or a network error, only shows a toast and
 * leaves the user on this screen.
 */
package com.dalsatro.zouqi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BroadcastFinishActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码：输入电话并获取验证码
 */
public class GetPasswordBackActivity extends BroadcastFinishActivity {

	private EditText edtPhone;

	// 来自哪里
	private int from = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd_back);
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		// Defaults to 1 here, while the other screens in this flow default to 0.
		from = getIntent().getIntExtra("from", 1);
		initTopBarForLeft("找回密码");
	}

	public void btnOnClick(View v) {
		String phone = edtPhone.getText().toString();
		// Only an empty entry is rejected; the number is not checked with isMobileNO before the
		// request.
		if (phone.equals("")) {
			ShowToast("电话不能为空");
		} else {
			getPhoneCode(phone);
		}
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// 13x、15x（不含154）、18x 开头，后接8位数字
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

		// mobiles为你要验证的手机号
		Pattern p = Pattern.compile(telRegex);
		// matches() needs the whole string to fit: "13812345678" is 138 followed by eight digits
		// and passes, while a 10- or 12-digit number fails.
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 获取手机编码
	private void getPhoneCode(final String phone) {
		showProgressDialog("正在获取验证码");
		RegisterNetworkManager.getInstance(getApplicationContext()).getMobileCode(phone, new GetListener() {
			@Override
			public void onSucc(NetworkResult result) {
				dismissDefaultProgressDialog();
				if (result.isSucceeded()) {
					Intent intent = new Intent(GetPasswordBackActivity.this, ResetPasswordActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("from", from);
					startAnimActivity(intent);
				} else {
					// A reply that reached onSucc but is not marked succeeded is routed through
					// onFail, so it shows the same toast with the server message.
					onFail(result);
				}
			}

			@Override
			public void onFail(NetworkResult result) {
				dismissDefaultProgressDialog();
				ShowToast("获取失败，" + result.getMsg());
			}

			@Override
			public void onError(VolleyError volleyError) {
				dismissDefaultProgressDialog();
				ShowToast("服务异常  请稍后再试！");
			}
		});
	}
}

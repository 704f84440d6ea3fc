/*
 * Shows the user info layout under a top bar titled 我, with a left button, and does nothing else
 * when it is created.
 */
package com.dalsatro.zouqi.activity.user;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends FullTitleBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initTopBarForLeft("我");
	}

	/**
	 * 布局里按钮的 onClick，本界面不处理
	 */
	public void btnOnClick(View v) {
	}

}

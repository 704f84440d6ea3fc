package com.dalsatro.zouqi.activity.user;

import android.os.Bundle;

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
		// The screen only sets its layout and a top bar titled 我.
		initTopBarForLeft("我");
	}

}

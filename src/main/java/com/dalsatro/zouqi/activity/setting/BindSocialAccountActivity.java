/*
 * Shows the social account binding screen with a back-only title bar whose text comes from a
 * string resource; its click handler does nothing for any view.
 */
package com.dalsatro.zouqi.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * Description : 第三方账号绑定
 */
public class BindSocialAccountActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bind_social_account);
		initView();
	}
	private void initView() {
		initTopBarForLeft(getString(R.string.tittle_bind_social));
	}
	public void btnOnClick(View v) {
	}
}

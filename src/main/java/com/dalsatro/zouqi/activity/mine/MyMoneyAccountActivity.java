/*
 * Balance screen. onCreate sets the layout and the "我的余额" title bar. A layout button wired to
 * btnOnClick opens the cash-withdrawal screen, TakeCashActivity.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 我的余额
 */
public class MyMoneyAccountActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money_account);
		initView();
	}

	private void initView() {
		initTopBarForLeft("我的余额");
	}

	/**
	 * The View argument is ignored, so every button routed here opens the same screen.
	 */
	public void btnOnClick(View v){
		startAnimActivity(TakeCashActivity.class);
	}
}

/*
 * Cash-withdrawal screen, opened from the balance screen. onCreate sets the
 * activity_mine_take_cash layout and then the "提现" title bar through initView.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 提现
 */
public class TakeCashActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_take_cash);
		initView();
	}

	private void initView() {
		initTopBarForLeft("提现");
	}

}

package com.dalsatro.zouqi;

import android.os.Bundle;

/**
 * 支付成功时收到 PAY_SUCC_FINISHI_ACTION 后关闭的界面
 */
public class PaySuccFinishActivity extends FullTitleBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishOnBroadcast("PAY_SUCC_FINISHI_ACTION");
	}
}

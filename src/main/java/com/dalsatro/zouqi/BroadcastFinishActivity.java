/*
 * Adds a second finish action on top of the base one, so these screens close on either broadcast
 * through the same receiver.
 */
package com.dalsatro.zouqi;

import android.os.Bundle;

/**
 * 登录或注册完成时收到 FINISHI_ACTION_BroadcastFinishActivity 后关闭的界面
 */
public class BroadcastFinishActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishOnBroadcast("FINISHI_ACTION_BroadcastFinishActivity");
	}
}

package com.dalsatro.zouqi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 登录或注册完成时收到 FINISHI_ACTION_BroadcastFinishActivity 后关闭的界面
 */
public class BroadcastFinishActivity extends BaseActivity {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(receiver, new IntentFilter("FINISHI_ACTION_BroadcastFinishActivity"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}

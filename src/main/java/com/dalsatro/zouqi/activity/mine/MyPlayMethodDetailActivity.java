/*
 * Play-method detail screen. It runs only the base activity's onCreate and sets no layout of its
 * own.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;

public class MyPlayMethodDetailActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

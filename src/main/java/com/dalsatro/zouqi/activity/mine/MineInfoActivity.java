/*
 * Personal info screen. Its onCreate only sets the activity_mine_info layout on top of the base
 * title-bar activity.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class MineInfoActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
	}
}

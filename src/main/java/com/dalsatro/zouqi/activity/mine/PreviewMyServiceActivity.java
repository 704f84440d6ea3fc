/*
 * Screen for viewing the user's own service. onCreate only sets the
 * activity_mine_preview_myservice layout on the base title-bar activity.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 查看我的服务
 */
public class PreviewMyServiceActivity extends FullTitleBarBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_preview_myservice);
	}
}

/*
 * Detail screen for a play method. onCreate only sets the activity_playmethod_detail layout. The
 * layout's button taps land in btnOnClick, whose body is empty.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 玩法详解
 */
public class PlayMothodDetailActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmethod_detail);
	}

	/**
	 * 布局里按钮的 onClick，本界面不处理
	 */
	public void btnOnClick(View v) {
	}
}

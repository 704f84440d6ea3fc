/*
 * Sets up the screen for adding a playing method: the layout with a top bar that has a back
 * control on the left and the title 添加玩法.
 */
package com.dalsatro.zouqi.activity.personal;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class AddPlayingMethodActivity extends FullTitleBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_play_mothod);
		initView();

	}

	private void initView(){
		initTopBarForLeft("添加玩法");
	}
}

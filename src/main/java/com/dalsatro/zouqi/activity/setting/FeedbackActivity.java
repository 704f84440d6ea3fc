/*
 * Shows the feedback screen with a title bar holding a back action and a submit action; the submit
 * listener has an empty body, so this class neither reads nor sends anything.
 */
package com.dalsatro.zouqi.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * Description : 反馈意见
 */
public class FeedbackActivity extends FullTitleBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feed_back);
		initView();
	}

	private void initView() {
		initTopBarForBoth("问题反馈", "提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
}

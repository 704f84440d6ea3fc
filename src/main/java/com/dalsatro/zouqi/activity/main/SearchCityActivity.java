/*
 * Shows the city selection layout. Leaving through the top-bar left button and leaving through the
 * Back key both finish with rightOutNoINFinishAnimation.
 */
package com.dalsatro.zouqi.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.util.ClickUtil;
import com.dalsatro.zouqi.view.HeaderLayout;

public class SearchCityActivity extends FullTitleBarBaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initView();
	}
	
	private void initView(){
		initTopBarForLeft("选择城市", new HeaderLayout.onLeftImageButtonClickListener() {
			
			@Override
			public void onClick() {
				finish();
				rightOutNoINFinishAnimation();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a fast click every key is consumed by returning true without closing. Otherwise
		// only the first Back press (repeat count 0) finishes the screen, and held-down Back
		// repeats are also consumed. Other keys go to the default handling.
		if (!ClickUtil.isFastClick()) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				finish();
				rightOutNoINFinishAnimation();
				
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}
}

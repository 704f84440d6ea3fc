/*
 * Income detail screen. onCreate only sets the activity_my_income_detail layout. It never calls
 * initView, and no tab views or fragments are looked up or attached here.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class IncomeDetailsActivity extends FullTitleBarBaseActivity {

	private RadioButton[] mTabs;

	private Fragment[] fragments;

	private int index;
	
	private int currentTabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income_detail);
	}

	private void initView() {
		
	}
}

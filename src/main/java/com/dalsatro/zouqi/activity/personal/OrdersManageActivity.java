/*
 * Screen for managing orders, which for now only runs the base activity's creation and shows no
 * layout.
 */
package com.dalsatro.zouqi.activity.personal;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;

public class OrdersManageActivity extends FullTitleBarBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Activity that only runs the base class onCreate and sets no layout of its own.
 */
package com.dalsatro.zouqi.activity.main;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;

public class SearchTalentActivity extends FullTitleBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

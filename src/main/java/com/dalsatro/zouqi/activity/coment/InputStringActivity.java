/*
 * Shows the input-string layout under a left-style top bar with a fixed title, and adds no other
 * behaviour.
 */
package com.dalsatro.zouqi.activity.coment;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class InputStringActivity extends FullTitleBarBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_string);
		initTopBarForLeft("修改资料");
	}
}

/*
 * Shows the about screen with a back-only title bar and the app's version name prefixed with "v";
 * tapping either phone view places a call.
 */
package com.dalsatro.zouqi.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.util.CommonUtils;

/**
 * Description : 关于我们
 */
public class AboutUsActivity extends FullTitleBarBaseActivity {
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTopBarForLeft("关于我们");
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvVersion.setText("v"+ CommonUtils.getVersionName(this) );
	}

	/**
	 * tv_phone and layout_phone share one branch. ACTION_CALL dials the fixed tel: URI directly
	 * rather than opening the dialer, which on Android requires the call-phone permission.
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
		case R.id.layout_phone:// 拨号
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"02000000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

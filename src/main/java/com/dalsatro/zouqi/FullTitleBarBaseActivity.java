/*
 * On Android 4.4 (KitKat) and newer, makes the status bar translucent so window content, including
 * the title bar, draws beneath it; older versions keep the normal status bar.
 */
package com.dalsatro.zouqi;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 标题栏延伸到状态栏下的界面基类（HeaderLayout 在 KitKat 以上使用全状态栏样式）
 */
public class FullTitleBarBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

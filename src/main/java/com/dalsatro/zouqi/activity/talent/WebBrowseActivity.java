/*
 * Wraps the HTML fragment from the data extra in html and body tags and loads it into a WebView
 * with no base URL. A missing extra gives an empty page.
 */
package com.dalsatro.zouqi.activity.talent;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 显示一段HTML（如玩法的费用说明），内容由"data"传入
 */
public class WebBrowseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browse);
		initTopBarForLeft("费用说明");
		String data = getIntent().getStringExtra("data");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadDataWithBaseURL(null, "<html><body>" + (data == null ? "" : data) + "</body></html>",
				"text/html", "utf-8", null);
	}
}

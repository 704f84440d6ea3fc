/*
 * Shows the details of one route chosen from a list. The IndexRoute extra supplies the route id
 * and the guide data, getRouterInfoById fetches the full route, and initData fills the header,
 * price, duration and an HTML description in a WebView. The content stays invisible until that
 * fetch succeeds. The order button opens OrderRouterActivity for a logged-in user or the login
 * screen for a guest. The activity stays in the application's user status listener list from
 * onCreate to onDestroy, so onLogin can open booking after login.
 */
package com.dalsatro.zouqi.activity.talent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.listener.UserStatusListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class RouteInfoActivity extends FullTitleBarBaseActivity implements
		UserStatusListener {
	private TextView tvTitle;
	private TextView tvPrice;
	private ImageView ivHomeBg;
	private WebView tvRouterDesc;
	private TextView tvBriefDesc;
	private TextView tvNick;
	private TextView tvTotalTime;
	private ImageView ivIcon;
	private RelativeLayout rltRoot;
	/**
	 * Starts as an empty RouteModel and is replaced by the parsed response in getRouterInfoById;
	 * btnOnClick and onLogin pass whatever it holds at that moment.
	 */
	private RouteModel router = new RouteModel();
	private TextView tvCity;
	private int location = 0;
	private IndexRoute indexRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talent_somebody_homepage);
		indexRoute = (IndexRoute) getIntent().getSerializableExtra(
				"IndexRoute");
		location = getIntent().getIntExtra("Location", 0);
		initView();
		CustomApplcation.getInstance().userStatusListeners.add(this);

		// Without the extra there is no route id to fetch, so the screen closes at once; the
		// listener added above is still removed in onDestroy.
		if (indexRoute != null) {
			getRouterInfoById(indexRoute.getRouteId());
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplcation.getInstance().userStatusListeners.remove(this);
	}

	/**
	 * 初始化顶部的相关信息
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_tittle);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		initTopBarForLeft("玩法详情");
		ivHomeBg = (ImageView) findViewById(R.id.iv_userinfo_home_bg);
		tvRouterDesc = (WebView) findViewById(R.id.tv_router_detail);
		tvBriefDesc = (TextView) findViewById(R.id.tv_brief_desc);
		tvNick = (TextView) findViewById(R.id.tv_name);
		tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvCity = (TextView) findViewById(R.id.tv_city);
		rltRoot = (RelativeLayout) findViewById(R.id.layout_root);
		// Shown again only by initData, so a failed fetch leaves the route content hidden.
		rltRoot.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始数据
	 */
	private void initData(RouteModel router) {

		rltRoot.setVisibility(View.VISIBLE);

		// The guide's name and avatar come from the list item, not from the fetched route.
		tvNick.setText("达人: " + indexRoute.getGuideData().getNickName());
		ImageLoader
				.getInstance()
				.displayImage(
						"http://m.travel-app.example/" + router.getRouteAvatar(),
						ivHomeBg, ImageLoadOptions.getOptions());
		if (!TextUtils.isEmpty(router.getBriefDesc())) {
			tvBriefDesc.setText(router.getBriefDesc().trim());
		} else {
			tvBriefDesc.setText("");
		}

		// A duration of 0 leaves the field blank; otherwise the value is cast to int, dropping any
		// fraction.
		if (router.getRouteDuration() != 0) {
			tvTotalTime.setText((int) router.getRouteDuration() + " 小时");
		} else {
			tvTotalTime.setText("");
		}

		ImageLoader.getInstance().displayImage(
				indexRoute.getGuideData().getUserAvatar(), ivIcon,
				ImageLoadOptions.getOptions());

		// Relative image paths are made absolute under the app's web host, because the WebView is
		// loaded with a null base URL and could not resolve them otherwise. "<br/>" tags become
		// newlines, and four breaks are appended to leave blank space below the text.
		String result = router.getRouteDesc()
				.replaceAll("/attached/image/",
						"http://m.travel-app.example/attached/image/")
				.replaceAll("<br/>", "\n").replaceAll(" ", " ");
		StringBuilder sb = new StringBuilder();

		sb.append(result);
		sb.append("<br/><br/><br/><br/>");

		openWebView(sb.toString());

		// The price is cast to int before display, so a fractional price loses its fraction; the
		// route's unit follows the slash.
		tvPrice.setText("￥" + (int) router.getRoutePrice() + "/"
				+ router.getRouteUnit());
		tvTitle.setText(router.getRouteTitle() + "");
	}

	@SuppressLint("NewApi")
	private void openWebView(String bodyHTML) {
		// TEXT_AUTOSIZING exists only from KitKat, so older devices get NORMAL; the SuppressLint
		// covers this guarded use.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tvRouterDesc.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			tvRouterDesc.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NORMAL);
		}
		tvRouterDesc.loadDataWithBaseURL(null, getHtmlData(bodyHTML),
				"text/html", "utf-8", null);
		tvRouterDesc.getSettings().setJavaScriptEnabled(false);
	}

	private String getHtmlData(String bodyHTML) {
		// Limits every image to the page width and keeps its aspect ratio, so wide pictures do not
		// force horizontal scrolling.
		String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			// A guest is sent to login with "from" set to 2; once login completes, onLogin opens
			// the booking screen instead.
			if (userManager.isUserExsit()) {
				Intent intent = new Intent(RouteInfoActivity.this,
						OrderRouterActivity.class);
				intent.putExtra("router", router);
				intent.putExtra("Location", location);
				startAnimActivity(intent);
			} else {
				Intent intent = new Intent(RouteInfoActivity.this,
						LoginOrRegistActivity.class);
				intent.putExtra("from", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.none_anim);
			}
			break;
		case R.id.layout_available_day:
			Intent intent = new Intent(RouteInfoActivity.this,
					AvailableDayActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_price_intro:
			// The price breakdown opens only when the route has non-empty fee details, which are
			// passed as the page's "data".
			if (!TextUtils.isEmpty(router.getFeesDetails())) {
				Intent intent1 = new Intent(RouteInfoActivity.this,
						WebBrowseActivity.class);
				intent1.putExtra("data", router.getFeesDetails());
				startActivity(intent1);
			}
			break;
		}
	}

	/**
	 * 根据ID来获取玩法详情
	 */
	private void getRouterInfoById(String routerId) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("RouteId", routerId);

		showProgressDialog("正在获取数据");
		CommonNetworkManager.getInstance(RouteInfoActivity.this)
				.GetRouteByRouteId(map, new SimpleEventListener() {
					public void onSucc(NetworkResult reresult) {
						dismissDefaultProgressDialog();
						Gson gson = new Gson();
						// The guide info is rebuilt from the IndexRoute and attached to the parsed
						// route, because OrderRouterActivity reads the guide's id, name and avatar
						// from it.
						router = gson.fromJson(reresult.getData(),
								RouteModel.class);
						User user = new User();
						user.setNickName(indexRoute.getGuideData()
								.getNickName());
						user.setUserAvatar(indexRoute.getGuideData()
								.getUserAvatar());
						user.setUserId(indexRoute.getGuideData().getUserId());

						router.setGuideInfo(user);

						initData(router);
					}

					public void onFail(NetworkResult result) {
						dismissDefaultProgressDialog();
					}

					@Override
					public void onError(VolleyError volleyError) {
						dismissDefaultProgressDialog();
					}
				});

	}

	@Override
	public void onLogin() {
		Intent intent = new Intent(RouteInfoActivity.this,
				OrderRouterActivity.class);
		intent.putExtra("router", router);
		intent.putExtra("Location", location);
		startAnimActivity(intent);
	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onFresh() {
		
	}

}

/*
 * Displays a guide's profile, fetched from the server by user id, and sends the user on to booking
 * or to login. onCreate reads the IndexGuide, UserId and Location extras, then initView binds the
 * views and calls getTalentInfoById. That method parses the response into mUser and passes it to
 * initData, which fills in the text, price, route list and images. The activity adds itself to the
 * application's userStatusListeners in onCreate and removes itself in onDestroy, so onLogin can
 * open the order screen after a login. Booking passes mUser, which stays null until the fetch
 * succeeds.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.adapter.GuideInfoRouterAdapter;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.listener.UserStatusListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.util.AnimationUtil;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 达人信息
 */

public class GuideInfoActivity extends FullTitleBarBaseActivity implements View.OnClickListener,UserStatusListener{
	private CircleImageView ivIcon;
	private TextView tvNick, tvDesc,tvSeriveCity,tvCity,tvPrice;
	private ImageView mainBg,ivSex;
	private LinearLayout layoutRouter;
	private ListViewForScrollView listView;
	private Button btnOrder;
	private GuideInfoRouterAdapter routerAdapter;
	private IndexGuide indexGuide;
	private User mUser;
	/**
	 * Fallback id, used only when the IndexGuide extra is missing or has an empty user id.
	 */
	private String userId;//用户id
	/**
	 * The Location extra, 0 when absent, forwarded to OrderTalentActivity when booking.
	 */
	private int location=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		indexGuide = (IndexGuide) getIntent().getSerializableExtra("IndexGuide");
		userId=getIntent().getStringExtra("UserId");
		location=getIntent().getIntExtra("Location",0);
		initTopBarForLeft("达人详情");
		initView();
		listView.setFocusable(false);
		// This registration pairs with the removal in onDestroy, so the application list does not
		// keep a finished activity.
		CustomApplcation.getInstance().userStatusListeners.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplcation.getInstance().userStatusListeners.remove(this);
	}
	
	private void initView() {
		mainBg=(ImageView) findViewById(R.id.iv_userinfo_home_bg);
		ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
		tvNick = (TextView) findViewById(R.id.tv_nick);
		ivSex=(ImageView) findViewById(R.id.iv_sex);

		tvCity = (TextView) findViewById(R.id.tv_city);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvPrice = (TextView) findViewById(R.id.tv_price);

		layoutRouter = (LinearLayout) findViewById(R.id.layout_router);
		listView = (ListViewForScrollView) findViewById(R.id.lv_router);

		tvSeriveCity = (TextView) findViewById(R.id.tv_service_city);
		btnOrder = (Button) findViewById(R.id.btn_order);
		initTopBarForLeft("达人详情");
		btnOrder.setOnClickListener(this);
		// The IndexGuide's id takes precedence over the UserId extra.
		if(indexGuide!=null&&!TextUtils.isEmpty(indexGuide.getUserId())){
			getTalentInfoById(indexGuide.getUserId());
		}else{
			getTalentInfoById(userId);
		}
		
	}

	private void initData(final User user) {
		tvNick.setText(user.getNickName());
		// Every GuideInfo access is guarded, so a user without guide info still renders, with a
		// blank description, city and price.
		if(user.getGuideInfo()==null||TextUtils.isEmpty(user.getGuideInfo().getServiceDesc()))
			tvDesc.setText("");
		else
			tvDesc.setText(user.getGuideInfo().getServiceDesc());
		String city=user.getGuideInfo()==null?"":DataManager.getInstance().getCityNameById(user.getGuideInfo().getServiceAddress());
		tvCity.setText(city);
		
		if(user.getGuideInfo()==null||user.getGuideInfo().getServicePrice()==0){
			tvPrice.setText("");
		}else{
			// The price is truncated to int before the unit is appended, so 199.9 with unit "天"
			// shows "199/天"; a price of exactly 0 shows nothing.
			tvPrice.setText(((int)user.getGuideInfo().getServicePrice())+"/"+user.getGuideInfo().getGuideUnit());//元/天
		}
		// The route section is shown only when there is at least one route; otherwise it is
		// hidden.
		if(user.getGuideInfo()!=null&&user.getGuideInfo().getRouteList()!=null&&user.getGuideInfo().getRouteList().size()!=0){
			final List<RouteModel> routeModels=user.getGuideInfo().getRouteList();
			routerAdapter=new GuideInfoRouterAdapter(this,routeModels);
			layoutRouter.setVisibility(View.VISIBLE);
			listView.setAdapter(routerAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RouteModel route=routeModels.get(position);
					// The IndexRoute is built from the tapped route, with its price truncated to
					// int, plus indexGuide from the intent. indexGuide is null when the screen was
					// opened with only a UserId.
					IndexRoute indexRoute=new IndexRoute(route.getRouteId(), route.getRouteAvatar(), route.getRouteTitle(), (int)route.getRoutePrice(), route.getRouteUnit(), indexGuide);
					Intent intent=new Intent(GuideInfoActivity.this,RouteInfoActivity.class);
					intent.putExtra("IndexRoute", indexRoute);
					startAnimActivity(intent);
				}
			});
		}else{
			layoutRouter.setVisibility(View.GONE);
		}
		
		if(user.isMen()){
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_sex_men, ivSex,ImageLoadOptions.getOptions());
		}else{
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_sex_women, ivSex,ImageLoadOptions.getOptions());
		}
		
		// The avatar fills the round icon and, with full options, the header background. Without
		// an avatar only the icon gets the default head, and the background is left as it was.
		if(user.getUserAvatar()!=null&&!user.getUserAvatar().equals("")){
			ImageLoader.getInstance().displayImage(user.getUserAvatar(), ivIcon,ImageLoadOptions.getOptions());
			ImageLoader.getInstance().displayImage(user.getUserAvatar(), mainBg,ImageLoadOptions.getFullOptions());
		}else{
			ivIcon.setImageResource(R.drawable.default_head);
		}
		
		btnOrder.setOnClickListener(this);
		String servCity=user.getGuideInfo()==null?"":DataManager.getInstance().getCityNameById(user.getGuideInfo().getServiceAddress());
		tvSeriveCity.setText(servCity);
	}


	@Override
	public void onPause() {
		super.onPause();
		// The stored animations are applied only when both are set, then cleared so they affect a
		// single transition.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN,
					AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
	}

	/**
	 * Its public (View) signature is what android:onClick requires. For btn_order it passes mUser
	 * under "user" with an animated start, whereas onClick uses "talent" and adds Location.
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			if (userManager.isUserExsit()) {
				Intent intent = new Intent(GuideInfoActivity.this,
						OrderTalentActivity.class);
				intent.putExtra("user", mUser);
				startAnimActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginOrRegistActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.none_anim);
			}
			break;
		case R.id.layout_check_time:
			Intent intent = new Intent(this, AvailableDayActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			// A user who is not logged in is sent to login with "from" set to 2; a logged-in user
			// goes to OrderTalentActivity with the fetched guide and location.
			if(!userManager.isUserExsit()){
				Intent intent1 = new Intent(this, LoginOrRegistActivity.class);
				intent1.putExtra("from", 2);
				startActivity(intent1);
			}else{
				Intent intent1 = new Intent(this,
						OrderTalentActivity.class);
				intent1.putExtra("talent", mUser);
				intent1.putExtra("Location", location);
				startActivity(intent1);
			}
			break;
		case R.id.layout_available_day:
			Intent intent = new Intent(this,AvailableDayActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * 根据id获得达人信息
	 * @param userId
	 */
	private void getTalentInfoById(String userId) {
		// The request is keyed by "UserId", and each of the three callbacks dismisses the progress
		// dialog shown here.
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("UserId", userId);
		showProgressDialog("正在获取达人信息");
		CommonNetworkManager.getInstance(this).GetRouterInfoByUserId(map, new SimpleEventListener() {
			
			@Override
			public void onSucc(NetworkResult reresult) {
				dismissDefaultProgressDialog();
				Gson gson = new Gson();
				// Gson maps the response data onto User. initData runs only here, so the screen
				// shows no guide data if the request fails or errors.
				mUser = gson.fromJson(reresult.getData(),User.class);
				initData(mUser);
			}
			
			@Override
			public void onFail(NetworkResult result) {
				dismissDefaultProgressDialog();
				ShowToast("获取失败  "+result.getMsg());
			}
			
			@Override
			public void onError(VolleyError volleyError) {
				dismissDefaultProgressDialog();
				ShowToast("获取失败  "+"服务异常");
			}


		});
	}

	@Override
	public void onLogin() {
		// As a UserStatusListener, on login this opens the order screen directly with mUser under
		// "talent", without the Location extra.
		Intent intent = new Intent(GuideInfoActivity.this,OrderTalentActivity.class);
		intent.putExtra("talent", mUser);
		startAnimActivity(intent);
	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onFresh() {
		
	}
}

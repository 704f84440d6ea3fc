/*
 * Shows a booking taken from a chat message that another screen places in the application's shared
 * data map under "order" before launching. onCreate binds the views, initOrderMessage parses the
 * JSON in the message's "ExtData" attribute into route, order, visitor and guide objects, and
 * initData labels the buttons by message type and fills the route and guide views. btnOnClick then
 * opens a chat with the guide, cancels the order on the server, opens order confirmation or dials
 * the guide.
 */
package com.dalsatro.zouqi.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.ConfirmRouteOrderActivity;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.OrderMessage;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.zchat.activity.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class OrderRouterDetailActivity extends FullTitleBarBaseActivity {

	private ImageView ivPlayMethod;
	private TextView ivPlayMethodTitle;
	private TextView ivPlayMethodContent;
	private Button btnAccept;
	private Button btnReject;

	private TextView tvTalentName;
	private ImageView ivIcon;

	private EMMessage message;
	private OrderMessage orderMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmethod_detail);
		// The message is read from the static map, so it has to be stored there before this screen
		// starts.
		message = (EMMessage) CustomApplcation.data.get("order");
		initView();
		// Built after the views are bound and before initData, which reads it.
		orderMessage = initOrderMessage(message);
		initData();
	}

	private void initData() {
		// A message type of "ToV" marks a visitor-facing message, which gets confirm and cancel
		// labels; any other type, including an empty one, is treated as the guide's view.
		if (!TextUtils.isEmpty(orderMessage.getMesType())
				&& orderMessage.getMesType().equals("ToV")) {
			// 游客看到的button
			btnAccept.setText("确认订单");
			btnReject.setText("取消预约");
		} else {
			// 达人看到的button
			btnAccept.setVisibility(View.VISIBLE);
			btnReject.setText("拒绝预约");
		}
		RouteModel router = orderMessage.getRouter();
		if (router != null) {
			if (!TextUtils.isEmpty(router.getRouteAvatar())) {
				// The route avatar is passed to the image loader as it stands; an empty avatar
				// uses the bundled drawable.
				ImageLoader.getInstance().displayImage(router.getRouteAvatar(),
						ivPlayMethod, ImageLoadOptions.getOptions());
			} else {
				ivPlayMethod.setImageResource(R.drawable.bg_zhuhai_down);
			}
			ivPlayMethodTitle.setText(router.getRouteTitle() + "");
			ivPlayMethodContent.setText(router.getRouteDesc() + "");
		}

		User user = orderMessage.getGuideUser();
		if (user != null) {
			tvTalentName.setText("达人:  " + user.getNickName());
			// A null or empty avatar falls back to the default head image.
			if (user.getUserAvatar() != null && !user.getUserAvatar().equals("")) {
				ImageLoader.getInstance().displayImage(user.getUserAvatar(), ivIcon,
						ImageLoadOptions.getRoundOptions());
			} else {
				ivIcon.setImageResource(R.drawable.default_head);
			}
		}
	}

	private void initView() {
		initTopBarForLeft("预约详情");
		ivPlayMethod = (ImageView) findViewById(R.id.iv_icon);
		ivPlayMethodTitle = (TextView) findViewById(R.id.tv_title);
		ivPlayMethodContent = (TextView) findViewById(R.id.tv_intro);
		btnAccept = (Button) findViewById(R.id.btn_accept);
		btnReject = (Button) findViewById(R.id.btn_reject);

		tvTalentName = (TextView) findViewById(R.id.tv_talent_info_name);
		ivIcon = (ImageView) findViewById(R.id.iv_user_icon);

	}

	public void btnOnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				Intent intent1 = new Intent(this, ChatActivity.class);
				intent1.putExtra("chatType", 1);// 单聊
				intent1.putExtra("userId", orderMessage.getGuideUser().getUserId());
				startAnimActivity(intent1);
				break;
			// The reject button sends the same cancel request whichever label it shows, for both
			// visitor and guide.
			case R.id.btn_reject:
				// 拒绝预约 取消预约
				cancelMyOrder(orderMessage.getOrderInfo().getOrderId());
				break;
			// Only a visitor-facing message acts on the accept button, opening confirmation with
			// the parsed order; for the guide a tap does nothing.
			case R.id.btn_accept:
				// 接受预约 确认订单
				if (!TextUtils.isEmpty(orderMessage.getMesType())
						&& orderMessage.getMesType().equals("ToV")) {
					Intent intent = new Intent(this, ConfirmRouteOrderActivity.class);
					intent.putExtra("OrderInfo", orderMessage.getOrderInfo());
					startAnimActivity(intent);
				}
				break;
			case R.id.btn_call:
				// Dials only when guide info and a phone number are both present; ACTION_CALL
				// places the call directly instead of opening the dialler.
				if (orderMessage.getGuideUser() != null
						&& !TextUtils.isEmpty(orderMessage.getGuideUser().getPhoneNumber())) {
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + orderMessage.getGuideUser().getPhoneNumber()));
					startActivity(intent);
				} else {
					ShowToast("电话号码不存在");
				}
				break;
		}

	}

	private OrderMessage initOrderMessage(EMMessage msg) {
		// A missing "ExtData" attribute defaults to an empty string; each section is then pulled
		// out by key and parsed separately with Gson.
		String ExtData = message.getStringAttribute("ExtData", "");
		String routerInfoJson = JsonUtil.getString(ExtData, "RouteInfo");
		String orderInfoJson = JsonUtil.getString(ExtData, "OrderInfo");
		String visitorUserJson = JsonUtil.getString(ExtData, "VistorInfo");
		String talentUserJson = JsonUtil.getString(ExtData, "GuideInfo");
		String MesType = JsonUtil.getString(ExtData, "MesType");
		String OrderType = JsonUtil.getString(ExtData, "OrderType");

		Gson gson = new Gson();
		RouteModel router = gson.fromJson(routerInfoJson, RouteModel.class);
		OrderInfo orderInfo = gson.fromJson(orderInfoJson, OrderInfo.class);
		User visitorUser = gson.fromJson(visitorUserJson, User.class);
		User talentUser = gson.fromJson(talentUserJson, User.class);

		// Constructor order is route, visitor, guide, order, order type, then message type.
		return new OrderMessage(router, visitorUser,
				talentUser, orderInfo, OrderType, MesType
		);
	}

	/**
	 * 游客取消预约
	 */
	private void cancelMyOrder(String orderId) {
		// Posts the order id and token; success only shows a toast and leaves the screen open.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OrderId", orderId);
		map.put("Token", userManager.getCurrentToken());
		OrderNetworkManager.getInstance(getApplicationContext())
				.CancelMyOrder(
						map, new EventNotDataListener() {

							@Override
							public void onSucc() {
								ShowToast("取消成功");
							}

							@Override
							public void onFail(NetworkResult result) {
								ShowToast("取消失败 " + result.getMsg());
							}

							@Override
							public void onError(VolleyError volleyError) {
								ShowToast("取消失败  服务异常");
							}
						}
				);
	}
}

/*
 * Confirms a draft route order received in the "OrderInfo" extra. It fills the route, guide and
 * price views, lets the user set the party size with minus and plus, and lets them pick a date
 * through AvailableDayActivity. It then sends the order to ChangeToTrueOrder and opens the payment
 * screen on success. The party size lives only in btnPeople's text: minusOrPlus keeps the shown
 * total and mOrderInfo's order price in step with it, and confirmOrder reads the count, date and
 * phone back from the views.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.PaySuccFinishActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.pay.PayDemoActivity;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.zchat.utils.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 确认路线订单
 */
public class ConfirmRouteOrderActivity extends PaySuccFinishActivity implements View.OnClickListener{

	private TextView tvTitle, tvIntro, tvPrice, tvGuide, tvNick, tvLocation, tvOrderDate, tvTotalPrice;
	private EditText edtOtherDemand, edtPhone;

	private Button btnPeople;
	
	private OrderInfo mOrderInfo;

	private RelativeLayout layoutOrder;

	private ImageView ivRouterIcon;

	/**
	 * Request code for the date picker; onActivityResult handles only this one.
	 */
	private final int SELECT_DATE = 300;
	
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_confirm_order);
		// The extra must be present, because initData dereferences it at once.
		mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		initView();
		initData(mOrderInfo);
	}

	private void initView() {
		mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		layoutOrder = (RelativeLayout) findViewById(R.id.layout_router_info);
		tvNick = (TextView) findViewById(R.id.tv_order_user_name);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		ivRouterIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvIntro = (TextView) findViewById(R.id.tv_intro);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvGuide = (TextView) findViewById(R.id.guide_name);
		btnConfirm.setOnClickListener(this);
		initTopBarForLeft("确认订单");
		btnPeople = (Button) findViewById(R.id.btn_num);
		tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
		edtOtherDemand = (EditText) findViewById(R.id.edt_other_demand);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		edtPhone = (EditText) findViewById(R.id.edt_contract_phone);
	}

	/**
	 * Title and unit price are filled for every order type. For types other than "guide", the
	 * title is replaced by the route title, and the intro, icon, guide, departure date, date tap
	 * handler and total are also set. The price lines sit in try blocks, so missing route info
	 * leaves the price empty instead of throwing.
	 */
	private void initData(OrderInfo orderInfo) {
		tvTitle.setText(orderInfo.getOrderTitle() + "");
		try {
			// The price is truncated to whole yuan, so 199.9 shows as "199元/" followed by the
			// route unit.
			int price = (int) orderInfo.getRouteInfo().getRoutePrice();
			tvPrice.setText(price + "元" + "/" + orderInfo.getRouteInfo().getRouteUnit());
		}catch(Exception e) {
			tvPrice.setText("");
		}
		
		tvNick.setText(orderInfo.getUserInfo().getNickName() + "");
		tvLocation.setText(orderInfo.getDestination() + "");
		if (!orderInfo.getOrderType().equals("guide")) {
			RouteModel routeInfo = orderInfo.getRouteInfo();
			tvTitle.setText(routeInfo.getRouteTitle());
			if (TextUtils.isEmpty(orderInfo.getRouteInfo().getBriefDesc())) {
				tvIntro.setText("");
			} else {
				tvIntro.setText(orderInfo.getRouteInfo().getBriefDesc());
			}
			// A null or empty avatar falls back to the default_head drawable; otherwise the stored
			// path is turned into a URL by ImageUrlUtil and loaded.
			if (routeInfo.getRouteAvatar() != null && !routeInfo.getRouteAvatar().equals("")) {
				ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageRealUrl(routeInfo.getRouteAvatar()), ivRouterIcon, ImageLoadOptions.getEXACTLYOptions());
			} else {
				ivRouterIcon.setImageResource(R.drawable.default_head);
			}
			tvGuide.setText(orderInfo.getGuideInfo().getNickName() + "");
			tvOrderDate.setText(orderInfo.getDepartureTime() + "");
			// The date tap handler is attached only in this route-order branch.
			tvOrderDate.setOnClickListener(this);
			try{
				tvTotalPrice.setText("￥" + (int)orderInfo.getRouteInfo().getRoutePrice() );
			} catch(Exception e) {
				tvTotalPrice.setText("");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_date:
			Intent intent = new Intent(this, AvailableDayActivity.class);
			startActivityForResult(intent, SELECT_DATE);
			break;

		case R.id.btn_confirm:
			confirmOrder();
			break;
		}
	}

	/**
	 * 确认路线订单
	 */
	private void confirmOrder() {
		// The checks run in order: party size is non-empty and not "0", then the date, then the
		// phone. The first failure shows a toast and nothing is sent.
		if (TextUtils.isEmpty(btnPeople.getText().toString()) || btnPeople.getText().toString().equals("0")) {
			ShowToast("人数不能为空");
		} else if (tvOrderDate.getText() == null || TextUtils.isEmpty(tvOrderDate.getText().toString())) {
			ShowToast("预定时间不能空");
		} else if (TextUtils.isEmpty(edtPhone.getText().toString())){
			ShowToast("联系电话不能为空");
		}
		else {
			showProgressDialog("正在确认订单...");
			String orderId = mOrderInfo.getOrderId();
			String RouteId = mOrderInfo.getRouteInfo().getRouteId();
			String guideId = mOrderInfo.getGuideInfo().getUserId();
			// The single chosen date is sent as a one-element JSONArray.
			List<String> orderDates = new ArrayList<String>();
			orderDates.add(tvOrderDate.getText().toString());
			JSONArray dateArray = new JSONArray(orderDates);
			Map<String, Object> map = new HashMap<String, Object>();

			String token = userManager.getCurrentToken();
			map.put("Token", token);
			map.put("GuideId", guideId);
			map.put("RouteId", RouteId);
			String numString = btnPeople.getText().toString();
			map.put("TimeRequestsList", dateArray);
			// The count text is parsed as an int; any non-numeric text would throw
			// NumberFormatException here.
			map.put("VisitorNumber", Integer.parseInt(numString));
			// The contact name is the displayed nickname of the order's user, not an input field.
			map.put("ContactName", tvNick.getText().toString());
			map.put("ContactPhone", edtPhone.getText().toString());
			if (!TextUtils.isEmpty(edtOtherDemand.getText().toString())) {
				map.put("OtherDemand", edtOtherDemand.getText().toString());	
			}
			// TotalPrice is the route's unit price times the party size, as minusOrPlus keeps in
			// OrderPrice.
			map.put("TotalPrice", mOrderInfo.getRouteInfo().getRoutePrice() * Integer.parseInt(numString));
			map.put("TimeRequestsList", dateArray);
			map.put("OrderId", orderId);
			

			// On success the progress dialog is dismissed and PayDemoActivity receives mOrderInfo,
			// including the order price set by minusOrPlus. Failure and error only toast and
			// dismiss, leaving the form open for another try.
			OrderNetworkManager.getInstance(getApplicationContext()).ChangeToTrueOrder(map, new EventNotDataListener() {

				@Override
				public void onSucc() {
					ShowToast("确认订单成功");
					dismissDefaultProgressDialog();
					Intent intent = new Intent(ConfirmRouteOrderActivity.this, PayDemoActivity.class);
					intent.putExtra("OrderInfo", mOrderInfo);
					startAnimActivity(intent);
				}

				@Override
				public void onFail(NetworkResult result) {
					ShowToast("确认订单失败 " + result.getMsg());
					dismissDefaultProgressDialog();
				}

				@Override
				public void onError(VolleyError volleyError) {
					ShowToast("确认订单失败  服务异常");
					dismissDefaultProgressDialog();

				}

			});
		}
	}

	public void btnOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_minus:
			minusOrPlus(false);
			break;
		case R.id.btn_plus:
			minusOrPlus(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_DATE:
				String orderDateStr = data.getStringExtra(AvailableDayActivity.ORDER_DAY);
				if (!TextUtils.isEmpty(orderDateStr)) {
					// 格式为  年#月#日
					String day[] = orderDateStr.split("#");
					if (day.length == 3) {
						if (day[1].length() == 1) {
							day[1] = "0" + day[1];
						}
						if (day[2].length() == 1) {
							day[2] = "0" + day[2];
						}
						orderDateStr = day[0] + "-" + day[1] + "-" + day[2];
						tvOrderDate.setText(orderDateStr);  
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Empty text counts as 0. Minus stops at 0, and plus has no upper bound. The label uses the
	 * truncated unit price while OrderPrice uses the exact one, so a price of 99.5 with 2 people
	 * shows ￥198 but stores 199.0.
	 */
	private void minusOrPlus(boolean isPlus) {
		if (btnPeople != null) {
			String numText = btnPeople.getText().toString();
			int num = 0;
			if (!TextUtils.isEmpty(numText)) {
				num = Integer.parseInt(numText);
			} 
			if (isPlus) {
				num++;
			} else if(num > 0){
				num--;
			}

			btnPeople.setText(String.valueOf(num));
			// An order without route info (a guide order) has no unit price here, so no total.
			if (mOrderInfo.getRouteInfo() != null) {
				tvTotalPrice.setText("￥" + (int)mOrderInfo.getRouteInfo().getRoutePrice() * num);
				mOrderInfo.setOrderPrice(mOrderInfo.getRouteInfo().getRoutePrice() * num);
			}
		}
	}
}

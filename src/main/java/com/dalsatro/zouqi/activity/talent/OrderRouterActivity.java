/*
 * Collects a booking for one route. The visitor count is stepped with plus and minus buttons, and
 * a date is picked in AvailableDayActivity and returned through onActivityResult. Demand choices
 * come from a grid built on the shared demand list. orderRoute checks that a date and a count are
 * set, then posts the route, guide, date, city, location and demands through OrderNetwork. On a
 * succeeded result it hands over to ChatActivity with the guide and the returned order data.
 */
package com.dalsatro.zouqi.activity.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.DemandAdapter;
import com.dalsatro.zouqi.bean.Demand;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.db.ChatDBManager;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetwork;
import com.dalsatro.zouqi.view.GridViewForScrollView;
import com.dalsatro.zouqi.zchat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRouterActivity extends FullTitleBarBaseActivity {

	private int REQUSET_NUM = 1001;
	private Button tvNum;
	private TextView tvTime;
	private RouteModel router;
	private GridViewForScrollView mGridView;
	private DemandAdapter demandAdapter;
	private List<Demand> demands = new ArrayList<Demand>();
	/**
	 * Read from the "Location" extra in onCreate, which gives 0 when the extra is absent, and sent
	 * unchanged as the order's Location parameter.
	 */
	private int location = 0;
	private TextView tvCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_router);
		// This extra must be present: initView and orderRoute dereference router without a null
		// check.
		router = (RouteModel) getIntent().getSerializableExtra("router");
		location = getIntent().getIntExtra("Location", 0);
		initView();
		initTopBarForLeft("预约玩法");
	}

	private void initView() {
		tvNum = (Button) findViewById(R.id.btn_num);
		tvTime = (TextView) findViewById(R.id.tv_order_date);
		mGridView = (GridViewForScrollView) findViewById(R.id.gv);
		demands = DataManager.getInstance().getDemandData();
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setText(router.getBelongCity() + "");
		demandAdapter = new DemandAdapter(OrderRouterActivity.this, demands,
				false);
		mGridView.setAdapter(demandAdapter);
	}

	/**
	 * Dispatches clicks by view id to the counter, the date picker or the submit step; any other
	 * id matches no case and does nothing.
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_minus:
			minusOrPlus(false);
			break;
		case R.id.btn_plus:
			minusOrPlus(true);
			break;
		case R.id.layout_select_date:
			selectTime();
			break;
		case R.id.btn_order:
			orderRoute();
			break;
		}
	}

	/**
	 * Reads the count from the button text, with empty text counting as 0, and steps it by one. A
	 * decrement stops at 0, so "0" stays "0", while "2" becomes "1" or "3". The text must hold a
	 * decimal integer for parseInt.
	 */
	private void minusOrPlus(boolean isPlus) {
		if (tvNum != null) {
			String numText = tvNum.getText().toString();
			int num = 0;
			if (!TextUtils.isEmpty(numText)) {
				num = Integer.parseInt(numText);
			}
			if (isPlus) {
				num++;
			} else {
				if (num > 0) {
					num--;
				}
			}
			tvNum.setText(String.valueOf(num));
		}
	}

	/**
	 * Request code 1 is the date picker started by selectTime. Its "order_day" result is expected
	 * as three '#'-separated parts; any other part count leaves the shown date unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUSET_NUM && resultCode == Activity.RESULT_OK) {
			int num = data.getIntExtra("num", 0);
			tvNum.setText(num + "");
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String orderDateStr = data.getStringExtra("order_day");
			if (!TextUtils.isEmpty(orderDateStr)) {
				String[] day = orderDateStr.split("#");
				if (day.length == 3) {
					// Only one-character month and day parts are zero-padded, so a result of
					// "a#3#12" is shown as "a-03-12".
					if (day[1].length() == 1)
						day[1] = "0" + day[1];
					if (day[2].length() == 1)
						day[2] = "0" + day[2];

					String orderDay = day[0] + "-" + day[1] + "-" + day[2];
					tvTime.setText(orderDay);
				}
			} else {
				// An empty or missing result clears the date, and orderRoute then refuses to
				// submit.
				tvTime.setText("");
			}
		}
	}

	/**
	 * 预约
	 */
	private void orderRoute() {
		String time = tvTime.getText().toString();
		String num = tvNum.getText().toString();

		// The date is checked before the count, so when both are empty only the date prompt
		// appears. No request is sent until both are non-empty.
		if (TextUtils.isEmpty(time)) {
			ShowToast("请选择时间");
		} else if (TextUtils.isEmpty(num)) {
			ShowToast("请选择日期");
		} else {
			// Route id, guide id and destination all come from the RouteModel passed in. The
			// visitor count goes out as the raw button text, not as a number.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Token", userManager.getCurrentToken());
			map.put("RouteId", router.getRouteId());
			map.put("GuideId", router.getGuideInfo().getUserId());
			map.put("DepartureTime", time);
			map.put("Destination", router.getBelongCity());
			map.put("Location", location);
			if (demandAdapter != null) {
				String demand = demandAdapter.getDemandData();
				map.put("Demand", demand);
			} else {
				map.put("Demand", "");
			}

			map.put("VisitorNumber", num);
			showProgressDialog("正在提交预约...");
			OrderNetwork.getInstance(getApplicationContext()).createOrder(map,
					new SimpleEventListener() {
						public void onSucc(NetworkResult reresult) {
							ShowToast("预约成功");
							dismissDefaultProgressDialog();
							// Only a succeeded result opens the chat with the guide; otherwise the
							// form stays open after the dialog closes.
							if (reresult.isSucceeded()) {
								Intent intent = new Intent(
										OrderRouterActivity.this,
										ChatActivity.class);
								intent.putExtra("userId", router.getGuideInfo()
										.getUserId());
								User user = new User(router.getGuideInfo()
										.getUserId(), "", router.getGuideInfo()
										.getNickName(), router.getGuideInfo()
										.getNickName(), 1, 1, "", 1, 1, router
										.getGuideInfo().getUserAvatar(), null,
										"");
								// The guide is saved as a contact only when no contact with that
								// user id exists, so repeated bookings add no duplicates.
								if (!ChatDBManager
										.create(getApplicationContext())
										.isContractExsit(
												router.getGuideInfo()
														.getUserId())) {
									ChatDBManager
											.create(getApplicationContext())
											.saveContact(user);
								}
								intent.putExtra("user", user);
								intent.putExtra("OrderBrief", reresult.getData());
								intent.putExtra("type", "order");
								intent.putExtra("chatType", 1);
								startAnimActivity(intent);
								finish();
							}

						}

						public void onFail(NetworkResult result) {
							dismissDefaultProgressDialog();
							ShowToast("预约失败 " + result.getMsg());
						}

						@Override
						public void onError(VolleyError volleyError) {
							dismissDefaultProgressDialog();
							ShowToast("预约失败 服务异常: "
									+ volleyError.getLocalizedMessage());
						}
					});
		}
	}

	/**
	 * Uses request code 1, which onActivityResult matches to read the chosen day.
	 */
	private void selectTime() {
		Intent intent = new Intent(OrderRouterActivity.this,
				AvailableDayActivity.class);
		startActivityForResult(intent, 1);
	}

}

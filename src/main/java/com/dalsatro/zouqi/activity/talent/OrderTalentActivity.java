/*
 * Books a talent directly instead of a route. It uses the same counter, date picker and demand
 * grid, but the order carries only the guide id from the "talent" User extra, with no route id or
 * destination. After a succeeded createOrder result, the talent is stored as a chat contact if
 * absent. ChatActivity then opens with the order data, and this screen finishes.
 */
package com.dalsatro.zouqi.activity.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.DemandAdapter;
import com.dalsatro.zouqi.bean.Demand;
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

public class OrderTalentActivity extends FullTitleBarBaseActivity {

	private int REQUSET_NUM = 1001;
	private Button tvNum;
	private TextView tvTime;
	private User talentUser;
	private GridViewForScrollView mGridView;
	private DemandAdapter demandAdapter;
	private List<Demand> demands = new ArrayList<Demand>();
	private ScrollView svRoot;
	/**
	 * Copied from the "Location" extra, defaulting to 0, and passed through as the order's
	 * Location field.
	 */
	private int location = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_talent);
		// initView does not read this extra, but orderTalent and its success callback read the
		// talent's id, nickname and avatar from it, so it must be present before ordering.
		talentUser = (User) getIntent().getSerializableExtra("talent");
		location = getIntent().getIntExtra("Location", 0);
		initView();
		initTopBarForLeft("预约达人");
	}

	private void initView() {
		tvNum = (Button) findViewById(R.id.btn_num);
		tvTime = (TextView) findViewById(R.id.tv_order_date);
		mGridView = (GridViewForScrollView) findViewById(R.id.gv);
		demands = DataManager.getInstance().getDemandData();
		demandAdapter = new DemandAdapter(OrderTalentActivity.this, demands,
				false);
		mGridView.setAdapter(demandAdapter);
	}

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
			orderTalent();
			break;
		}
	}

	/**
	 * Empty text counts as 0. Plus adds one, and minus subtracts one only above 0, so the count
	 * never goes negative: "1" then minus gives "0", and minus again keeps "0".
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
	 * A RESULT_OK for request code 1 carries the picked day under "order_day". Other codes, and
	 * any cancelled result, leave both fields as they were.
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
				// Expects year, month and day joined by '#'. Single-digit month and day gain a
				// leading zero, so "a#9#5" is shown as "a-09-05".
				String[] day = orderDateStr.split("#");
				if (day.length == 3) {
					if (day[1].length() == 1)
						day[1] = "0" + day[1];
					if (day[2].length() == 1)
						day[2] = "0" + day[2];

					String orderDay = day[0] + "-" + day[1] + "-" + day[2];
					tvTime.setText(orderDay);
				}
			} else {
				// An empty or missing day clears the field, which blocks orderTalent until a new
				// date is chosen.
				tvTime.setText("");
			}
		}
	}

	/**
	 * 预约
	 */
	private void orderTalent() {
		String time = tvTime.getText().toString();
		String num = tvNum.getText().toString();

		// Both the date and the count must be non-empty before anything is sent; the date is
		// tested first.
		if (TextUtils.isEmpty(time)) {
			ShowToast("请选择时间");
		} else if (TextUtils.isEmpty(num)) {
			ShowToast("请选择日期");
		} else {
			// Unlike the route booking, this request has no RouteId or Destination; the guide is
			// identified only by the talent's user id.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Token", userManager.getCurrentToken());
			map.put("GuideId", talentUser.getUserId());
			map.put("DepartureTime", time);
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
							// The chat screen opens only when the response reports success; the
							// dialog closes either way.
							if (reresult.isSucceeded()) {
								Intent intent = new Intent(
										OrderTalentActivity.this,
										ChatActivity.class);
								intent.putExtra("userId", talentUser.getUserId());
								User user = new User(talentUser.getUserId(),
										"", talentUser.getNickName(), "", 1, 1,
										"", 1, 1, talentUser.getUserAvatar(),
										null, "");
								// The contact is inserted only if the talent's user id is not
								// already stored.
								if (!ChatDBManager
										.create(getApplicationContext())
										.isContractExsit(
												talentUser.getUserId())) {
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
	 * The result arrives in onActivityResult under request code 1.
	 */
	private void selectTime() {
		Intent intent = new Intent(OrderTalentActivity.this,
				AvailableDayActivity.class);
		startActivityForResult(intent, 1);
	}

}

/*
 * Shows one order fetched from the server by the id passed in the launching intent, and lets the
 * current user act on it according to the order's state and their role in it. onCreate registers a
 * payment-success receiver, looks up the views, then initData requests the order; its success
 * callback stores the parsed OrderInfo in mOrderInfo and calls fillData, which sets labels,
 * visibility and click listeners per state. Accept, reject and cancel go through handleOrder,
 * whose success path builds an OrderBrief from mOrderInfo, returns it with an operate code through
 * setResult and finishes. A payment-success broadcast reaches MyHandler, which returns the full
 * order the same way.
 */
package com.dalsatro.zouqi.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.ConfirmRouteOrderActivity;
import com.dalsatro.zouqi.activity.talent.ConfirmTalentOrderActivity;
import com.dalsatro.zouqi.adapter.DemandAdapter;
import com.dalsatro.zouqi.adapter.SelectDateListdapter;
import com.dalsatro.zouqi.bean.Demand;
import com.dalsatro.zouqi.bean.OrderBrief;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.constant.HandleOrderType;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.pay.PayDemoActivity;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.view.GridViewForScrollView;
import com.dalsatro.zouqi.view.ListViewForScrollView;
import com.dalsatro.zouqi.zchat.utils.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class OrderMessageDetailActivity extends FullTitleBarBaseActivity
{
	public static final String TAG = "OrderMessageDetailActivity";

	/**
	 * Broadcast action this screen listens for while it is alive; receiving it makes the activity
	 * return OPERATE_PAY_SUCC to its caller and finish.
	 */
	public static final String ACTION_PAY_SUCC = "ACTION_PAY_SUCC";

	private RelativeLayout lltRoot;
	private ImageView ivPlayMethod;
	private TextView ivPlayMethodTitle;
	private TextView ivPlayMethodContent;
	/**
	 * Read from the "orderId" extra and sent as OrderId both when fetching the order and when
	 * accepting, rejecting or cancelling it.
	 */
	private String orderId;
	private Button btnAccept;
	private Button btnReject;
	private TextView tvTalentName;
	private TextView tvOrderStatus;
	private CircleImageView ivIcon;
	private GridViewForScrollView gridView;
	private RelativeLayout layoutBottom;
	private View viewRouter;
	private ListViewForScrollView dateListView;
	private SelectDateListdapter selectDateListdapter;
	private TextView tvPeople;
	private TextView tvLocation;
	private TextView tvPrice;
	/**
	 * Assigned only in initData's success callback, just before fillData; acceptOrder,
	 * cancelOrder, rejectOrder and MyHandler all read their data from it.
	 */
	private OrderInfo mOrderInfo;
	private MyBroadcastReceiver myBroadcastReceiver;
	private MyHandler myhHandler;
	/**
	 * Request code passed when starting PayDemoActivity for a result.
	 */
	private final int PAY_SUCC = 109;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_msg_detail);
		orderId = getIntent().getStringExtra("orderId");

		// Registered before the order request is sent, so a payment broadcast sent while this
		// screen is open is caught; onDestroy unregisters it.
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PAY_SUCC);
		registerReceiver(myBroadcastReceiver, filter);
		
		// Built on the main thread inside onCreate, so the no-argument constructor ties MyHandler
		// to the main looper and handleMessage runs there.
		myhHandler = new MyHandler();

		// initView has to run before initData, because fillData, reached from the fetch callback,
		// writes to the views initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(myBroadcastReceiver != null)
		{
			// Pairs with the registerReceiver call in onCreate; the field is set whenever onCreate
			// got past that point.
			unregisterReceiver(myBroadcastReceiver);
		}
	}

	private void initView()
	{
		initTopBarForLeft("订单详情");

		lltRoot = (RelativeLayout) findViewById(R.id.rlt_root);
		ivPlayMethod = (ImageView) findViewById(R.id.iv_icon);
		ivPlayMethodTitle = (TextView) findViewById(R.id.tv_title);
		ivPlayMethodContent = (TextView) findViewById(R.id.tv_intro);
		btnAccept = (Button) findViewById(R.id.btn_accept);
		btnReject = (Button) findViewById(R.id.btn_reject);
		tvTalentName = (TextView) findViewById(R.id.tv_talent_info_name);
		ivIcon = (CircleImageView) findViewById(R.id.iv_user_icon);

		// The content stays hidden until fillData has an order to show; INVISIBLE keeps the
		// layout's space reserved while the request is pending.
		lltRoot.setVisibility(View.INVISIBLE);

		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);

		gridView = (GridViewForScrollView) findViewById(R.id.gv);

		layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom_button);
		viewRouter = findViewById(R.id.layout_router);
		dateListView = (ListViewForScrollView) findViewById(R.id.lv_date);
		tvPeople = (TextView) findViewById(R.id.tv_num);
		tvLocation = (TextView) findViewById(R.id.tv_position);
		tvPrice = (TextView) findViewById(R.id.tv_price);

	}

	/**
	 * Dispatches clicks by view id: btn_send only closes the screen, btn_reject sends a REJECT and
	 * btn_call dials the contact. Listeners that fillData sets on btnReject replace any handler
	 * the button had before, so after the fetch its clicks follow the order state instead.
	 */
	public void btnOnClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_send:

			finish();
			break;
		case R.id.btn_reject:
			handleOrder(HandleOrderType.REJECT);
			break;
		case R.id.btn_call:

			// Before the fetch completes mOrderInfo is null, so this branch shows the
			// missing-number toast rather than dialing; ACTION_CALL places the call directly and
			// needs the CALL_PHONE permission.
			if(mOrderInfo != null && !TextUtils.isEmpty(mOrderInfo.getContactPhone()))
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mOrderInfo.getContactPhone()));
				// 开启系统拨号器
				startActivity(intent);
			}
			else
			{
				ShowToast("电话号码不存在");
			}

			break;

		default:
			break;
		}
	}

	private void fillData(final OrderInfo orderInfo)
	{
		// Route orders fill the header block with the route's image, title and brief description;
		// other orders remove that block with GONE.
		if(orderInfo.isRouteOrder())
		{
			RouteModel router = orderInfo.getRouteInfo();

			if(!TextUtils.isEmpty(router.getRouteAvatar()))
				ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageRealUrl(router.getRouteAvatar()), ivPlayMethod, ImageLoadOptions.getOptions());
			else
				ivPlayMethod.setImageResource(R.drawable.bg_zhuhai_down);
			// Concatenating with "" turns a null title into the text "null" rather than passing
			// null to setText.
			ivPlayMethodTitle.setText(router.getRouteTitle() + "");
			if(!TextUtils.isEmpty(router.getBriefDesc()))
				ivPlayMethodContent.setText(router.getBriefDesc() + "");
			else
				ivPlayMethodContent.setText("");
		}
		else
		{
			viewRouter.setVisibility(View.GONE);
		}

		lltRoot.setVisibility(View.VISIBLE);

		// The route price is cast to int, dropping any fraction (99.9 shows as 99), and followed
		// by the route unit; any exception here, a missing route info included, leaves the price
		// blank.
		try
		{
			int price = (int) orderInfo.getRouteInfo().getRoutePrice();
			tvPrice.setText(price + "元/" + orderInfo.getRouteInfo().getRouteUnit());
		}
		catch(Exception e)
		{
			tvPrice.setText("");
		}

		// True when the order's booking user is the current user; that side then sees the guide's
		// name and avatar, while the other side sees the booking user's.
		boolean isVisitor = false;

		User visitorUser = orderInfo.getUserInfo();
		if(visitorUser != null && visitorUser.getUserId().equals(userManager.getCurrentUser().getUserId()))
		{
			isVisitor = true;
			User user = orderInfo.getGuideInfo();
			if(user != null)
			{
				tvTalentName.setText("达人:  " + user.getNickName());

				// Guide and user avatars go to the loader as given, whereas the route avatar above
				// is passed through ImageUrlUtil.getImageRealUrl first.
				if(!TextUtils.isEmpty(user.getUserAvatar()))
					ImageLoader.getInstance().displayImage(user.getUserAvatar(), ivIcon, ImageLoadOptions.getOptions());
				else
					ivIcon.setImageResource(R.drawable.default_head);
			}
		}
		else
		{
			User user = orderInfo.getUserInfo();
			if(user != null)
			{
				tvTalentName.setText("游客:  " + user.getNickName());

				if(!TextUtils.isEmpty(user.getUserAvatar()))
					ImageLoader.getInstance().displayImage(user.getUserAvatar(), ivIcon, ImageLoadOptions.getOptions());
				else
					ivIcon.setImageResource(R.drawable.default_head);
			}
		}

		// Each known state string sets the status text and decides which buttons show, with which
		// labels and listeners. For example, "order_yuyue" seen by the booking user shows only
		// btnReject, wired to CANCEL, while the other side sees both buttons, wired to REJECT and
		// ACCEPT. A state matching no branch leaves the buttons as the layout defines them.
		String orderStatus = orderInfo.getOrderState();
		if(orderStatus.equals("order_yuyue"))
		{
			if(isVisitor)
			{
				tvOrderStatus.setText("预约中,等待达人接受预约");
				btnReject.setText("取消预约");
				btnAccept.setVisibility(View.INVISIBLE);
				btnReject.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						handleOrder(HandleOrderType.CANCEL);
					}
				});
			}
			else
			{
				tvOrderStatus.setText("预约中,等待达人接受预约");
				btnReject.setText("拒绝预约");
				btnReject.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						handleOrder(HandleOrderType.REJECT);
					}
				});

				btnAccept.setText("接受预约");
				btnAccept.setVisibility(View.VISIBLE);
				btnAccept.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						handleOrder(HandleOrderType.ACCEPT);
					}
				});

			}
		}
		else if(orderStatus.equals("order_accept"))
		{
			if(isVisitor)
			{
				tvOrderStatus.setText("达人已接受预约,等待用户下单");
				btnAccept.setVisibility(View.INVISIBLE);
				btnReject.setText("立即下单");
				// In "order_accept" the booking user's single button opens the confirm screen
				// matching the order kind, passing the whole OrderInfo under "OrderInfo".
				btnReject.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent;
						if(orderInfo.isRouteOrder())
						{
							intent = new Intent(OrderMessageDetailActivity.this, ConfirmRouteOrderActivity.class);
						}
						else
						{
							intent = new Intent(OrderMessageDetailActivity.this, ConfirmTalentOrderActivity.class);
						}
						intent.putExtra("OrderInfo", orderInfo);
						startActivity(intent);
					}
				});

			}
			else
			{
				tvOrderStatus.setText("您已接受用户预约,等待用户下单");
				btnAccept.setVisibility(View.INVISIBLE);
				btnReject.setVisibility(View.INVISIBLE);
			}
		}
		else if(orderStatus.equals("order_reject"))
		{
			if(isVisitor)
			{
				tvOrderStatus.setText("拒绝预约,预约失败");
				btnAccept.setVisibility(View.INVISIBLE);
				btnReject.setVisibility(View.INVISIBLE);
			}
			else
			{
				tvOrderStatus.setText("您已拒绝预约");
				btnAccept.setVisibility(View.INVISIBLE);
				btnReject.setVisibility(View.INVISIBLE);

				layoutBottom.setVisibility(View.GONE);
			}
		}
		else if(orderStatus.equals("order_paysuccess"))
		{
			tvOrderStatus.setText("订单支付完成");

			// Paid orders hide the bottom bar with INVISIBLE, keeping its space, whereas the
			// reject and cancel branches use GONE and collapse it.
			layoutBottom.setVisibility(View.INVISIBLE);

		}
		else if(orderStatus.equals("order_confirm"))
		{
			tvOrderStatus.setText("达人已接受预约,等待确认订单");
			btnAccept.setVisibility(View.INVISIBLE);
			btnReject.setVisibility(View.INVISIBLE);

		}
		else if(orderStatus.equals("order_del"))
		{
			tvOrderStatus.setText("游客已经删除预约");
			btnAccept.setVisibility(View.INVISIBLE);
			btnReject.setVisibility(View.INVISIBLE);

		}
		else if(orderStatus.equals("order_cancel"))
		{
			if(isVisitor)
			{
				tvOrderStatus.setText("您已取消预约");
				layoutBottom.setVisibility(View.GONE);
			}
			else
			{
				tvOrderStatus.setText("游客已取消预约");
				layoutBottom.setVisibility(View.GONE);
			}

			btnAccept.setVisibility(View.INVISIBLE);
			btnReject.setVisibility(View.INVISIBLE);
		}
		else if(orderStatus.equals("order_real"))
		{
			if(isVisitor)
			{
				tvOrderStatus.setText("您已下单,请支付订单");
				btnReject.setVisibility(View.INVISIBLE);
				btnAccept.setVisibility(View.VISIBLE);
				btnAccept.setText("继续支付");
				// Starts payment with the full order; this screen itself reacts to a completed
				// payment through the ACTION_PAY_SUCC broadcast that MyHandler handles.
				btnAccept.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						Intent intent = new Intent(OrderMessageDetailActivity.this, PayDemoActivity.class);
						intent.putExtra("OrderInfo", orderInfo);
						startActivityForResult(intent, PAY_SUCC);
					}
				});
			}
			else
			{
				tvOrderStatus.setText("游客已经下单,等待游客支付");
				btnReject.setVisibility(View.INVISIBLE);
				btnAccept.setVisibility(View.INVISIBLE);
			}
		}

		// DataManager turns the requirements string into Demand items; the grid gets an adapter
		// only when at least one item results, otherwise it stays empty.
		if(orderInfo != null && !TextUtils.isEmpty(orderInfo.getRequirements()))
		{
			List<Demand> demands = DataManager.getInstance().getVisitorDemandData(orderInfo.getRequirements());
			if(demands != null && demands.size() > 0)
			{
				DemandAdapter demandAdapter = new DemandAdapter(this, demands, true);
				gridView.setAdapter(demandAdapter);
			}
		}

		// Order dates are listed only when at least one is present.
		final List<String> orderDates = orderInfo.getOrderDates();
		if(orderDates != null && orderDates.size() > 0)
		{
			selectDateListdapter = new SelectDateListdapter(this, orderDates, false);
			dateListView.setAdapter(selectDateListdapter);
		}

		// Concatenating with "" passes a String; handing the int straight to setText would make
		// Android treat it as a string resource id.
		tvPeople.setText(orderInfo.getPeopleCount() + "");

		// The stored location id is mapped to a city name by DataManager.
		tvLocation.setText(DataManager.getInstance().getCityNameById(orderInfo.getLocationId()));

	}

	/**
	 * handleType chooses both the server operation and, on success, which result method closes the
	 * screen. Every callback dismisses the progress dialog first; on failure or error only a toast
	 * is shown and the screen stays open for another try.
	 */
	private void handleOrder(final int handleType)
	{
		showProgressDialog("正在处理...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OrderId", orderId);
		map.put("Token", userManager.getCurrentToken());
		OrderNetworkManager.getInstance(this).handleOrder(map, handleType, new EventNotDataListener()
		{
			@Override
			public void onSucc()
			{
				dismissDefaultProgressDialog();

				switch(handleType)
				{
				case HandleOrderType.REJECT:
					rejectOrder();
					break;
				case HandleOrderType.ACCEPT:
					acceptOrder();
					break;
				case HandleOrderType.CANCEL:
					cancelOrder();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFail(NetworkResult result)
			{
				dismissDefaultProgressDialog();
				ShowToast("操作失败  " + result.getMsg());

			}

			@Override
			public void onError(VolleyError volleyError)
			{
				dismissDefaultProgressDialog();
				ShowToast("服务异常,请稍后重试");
			}
		});
	}

	/**
	 * Route orders are summarised by route title and avatar with kind "route"; other orders by
	 * order title and guide avatar with kind "guide". The brief carries state "order_accept" and
	 * goes back under "orderInfo" with operate OPERATE_ACCEPT and RESULT_OK.
	 */
	private void acceptOrder()
	{
		ShowToast("成功接受预约");

		Intent intent = new Intent();
		intent.putExtra("operate", "OPERATE_ACCEPT");
		OrderBrief orderBrief;
		if(mOrderInfo.isRouteOrder())
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getRouteInfo().getRouteTitle(), mOrderInfo.getRouteInfo().getRouteAvatar(), "order_accept", "route");
		}
		else
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getOrderTitle(), mOrderInfo.getGuideInfo().getUserAvatar(), "order_accept", "guide");
		}

		intent.putExtra("orderInfo", orderBrief);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Same result shape as acceptOrder, with operate OPERATE_CANCEL_YUYUE and state "order_cancel"
	 * in the brief.
	 */
	private void cancelOrder()
	{
		ShowToast("取消成功");
		Intent intent = new Intent();
		intent.putExtra("operate", "OPERATE_CANCEL_YUYUE");
		
		OrderBrief orderBrief;
		if(mOrderInfo.isRouteOrder())
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getRouteInfo().getRouteTitle(), mOrderInfo.getRouteInfo().getRouteAvatar(), "order_cancel", "route");
		}
		else
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getOrderTitle(), mOrderInfo.getGuideInfo().getUserAvatar(), "order_cancel", "guide");
		}

		intent.putExtra("orderInfo", orderBrief);
		setResult(Activity.RESULT_OK, intent);
		finish();
		finish();
	}

	/**
	 * Same result shape as acceptOrder, with operate OPERATE_REJECT_YUYUE and state "order_reject"
	 * in the brief.
	 */
	private void rejectOrder()
	{
		
		ShowToast("拒绝成功");
		
		Intent intent = new Intent();
		intent.putExtra("operate", "OPERATE_REJECT_YUYUE");
		
		
		OrderBrief orderBrief;
		if(mOrderInfo.isRouteOrder())
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getRouteInfo().getRouteTitle(), mOrderInfo.getRouteInfo().getRouteAvatar(), "order_reject", "route");
		}
		else
		{
			orderBrief = new OrderBrief(mOrderInfo.getOrderId(), mOrderInfo.getOrderTitle(), mOrderInfo.getGuideInfo().getUserAvatar(), "order_reject", "guide");
		}

		intent.putExtra("orderInfo", orderBrief);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Fetches the order's latest state. On success Gson parses the data field into OrderInfo,
	 * which is stored in mOrderInfo before fillData reads it; on failure the screen stays hidden
	 * and only a toast explains why.
	 */
	private void initData()
	{
			showProgressDialog("获取订单最新状态");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Token", userManager.getCurrentToken());
			map.put("OrderId", orderId);
			OrderNetworkManager.getInstance(getApplicationContext()).GetOrderInfoByOrderId(map, new SimpleEventListener()
			{
				@Override
				public void onSucc(NetworkResult reresult)
				{
					dismissDefaultProgressDialog();
					String data = reresult.getData();
					Gson gson = new Gson();
					OrderInfo orderInfo = gson.fromJson(data, OrderInfo.class);
					mOrderInfo = orderInfo;
					
					fillData(orderInfo);
				}

				@Override
				public void onFail(NetworkResult result)
				{
					dismissDefaultProgressDialog();
					ShowToast("获取订单信息失败  " + result.getMsg());
				}

				@Override
				public void onError(VolleyError volleyError)
				{
					dismissDefaultProgressDialog();
					ShowToast("服务异常   请稍后再试 ");
				}
			});
	}
	
	/**
	 * Reacts only to ACTION_PAY_SUCC, and hands the work to MyHandler as message 1 rather than
	 * finishing here.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent data)
		{
			if(data.getAction().equals(ACTION_PAY_SUCC))
			{
				Message msg = new Message();
				msg.what = 1;
				myhHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Message 1 returns OPERATE_PAY_SUCC with the full mOrderInfo under "orderInfo", unlike the
	 * accept, reject and cancel results, which send an OrderBrief, and then finishes; any other
	 * message is ignored.
	 */
	class MyHandler extends Handler
	{
		public MyHandler()
		{
		}

		public MyHandler(Looper L)
		{
			super(L);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				Intent intent = new Intent();
				intent.putExtra("operate", "OPERATE_PAY_SUCC");
				intent.putExtra("orderInfo", mOrderInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	}
}

package com.dalsatro.zouqi.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.dalsatro.zouqi.PaySuccFinishActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;

import java.util.HashMap;
import java.util.Locale;

/**
 * 订单支付：从服务器取签好的支付串，在后台线程交给支付宝 SDK，支付成功后打开 PaySuccActivity
 */
public class PayDemoActivity extends PaySuccFinishActivity {

	private static final int SDK_PAY_FLAG = 1;

	private OrderInfo mOrderInfo;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				dismissDefaultProgressDialog();
				// 支付宝返回 resultStatus={9000} 表示支付成功
				String result = (String) msg.obj;
				if (result != null && result.contains("resultStatus={9000}")) {
					startAnimActivity(PaySuccActivity.class);
				} else {
					ShowToast("支付失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		initTopBarForLeft("支付订单");
		mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		((TextView) findViewById(R.id.tv_title)).setText(mOrderInfo.getOrderTitle() + "");
		((TextView) findViewById(R.id.product_price)).setText(
				String.format(Locale.ROOT, "￥%.2f元", mOrderInfo.getOrderPrice()));
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/**
	 * 取支付串并支付
	 */
	private void pay() {
		showProgressDialog("正在支付...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("OrderId", mOrderInfo.getOrderId());
		CommonNetworkManager.getInstance(getApplicationContext()).GetOrderAlipaySign(map, new SimpleEventListener() {

			@Override
			public void onSucc(NetworkResult reresult) {
				final String payInfo = reresult.getData();
				// 支付接口会阻塞，不能在主线程调用
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = new PayTask(PayDemoActivity.this).pay(payInfo);
						mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
					}
				}).start();
			}

			@Override
			public void onFail(NetworkResult reresult) {
				dismissDefaultProgressDialog();
				ShowToast("支付失败 " + reresult.getMsg());
			}

			@Override
			public void onError(VolleyError error) {
				dismissDefaultProgressDialog();
				ShowToast("支付失败  服务异常");
			}
		});
	}
}

// Stand-in for the Alipay mobile pay SDK's com.alipay.sdk.app.PayTask (billing; no registry serves it).
// pay() checks the signed order string the app got from its server and answers in the SDK's form
// resultStatus={..};memo={..};result={..}. No payment is ever made here: it answers unpaid, unless a
// test has put its own Cashier in place.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

public class PayTask {

	/** Settles a pay string and gives the SDK's answer. There is none outside the tests. */
	public interface Cashier {
		String settle(String orderInfo);
	}

	/** Set only by test code. */
	public static volatile Cashier cashier;

	public PayTask(Activity activity) {
	}

	/** Blocks until the payment has an outcome, so it must run off the main thread. */
	public String pay(String orderInfo) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("PayTask.pay() 不能在主线程调用");
		}
		if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_fee=")
				|| !orderInfo.contains("&sign=")) {
			return answer("4001", "订单参数错误");
		}
		Cashier c = cashier;
		return c != null ? c.settle(orderInfo) : answer("4000", "支付未完成");
	}

	private static String answer(String status, String memo) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}

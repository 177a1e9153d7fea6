/*
 * Stand-in of the payment SDK's PayTask (the real SDK is not part of this project).
 * Billing stand-in: every pay is answered unpaid (resultStatus 6001), in the SDK's
 * key={value};... form that BaseHelper.string2JSON reads.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * @return 未支付的结果串
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={未支付};result={}";
	}
}

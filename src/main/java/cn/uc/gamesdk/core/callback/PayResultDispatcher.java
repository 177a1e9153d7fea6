package cn.uc.gamesdk.core.callback;

import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.lib.pay.PayResultInfo;

/**
 * 把支付结果通知给游戏
 */
public class PayResultDispatcher {
	public static void dispatch(int code, PayResultInfo info) {
		Bundle data = new Bundle();
		data.putInt("code", code);
		if (info != null) {
			data.putString("orderId", info.getOrderId());
			data.putFloat("amount", info.getAmount());
			data.putInt("payType", info.getPayType());
			data.putString("payTypeName", info.getPayTypeName());
		}
		CoreDispatcher.getInstance().notifyHost(CoreDispatcher.CODE_PAY_RESULT, data);
	}
}

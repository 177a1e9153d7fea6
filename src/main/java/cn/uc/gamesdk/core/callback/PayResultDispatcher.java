package cn.uc.gamesdk.core.callback;

import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.pay.PayResultInfo;

/**
 * 把支付结果通知给游戏
 */
public class PayResultDispatcher {
	private static final String TAG = "PayResultDispatcher";

	public static void dispatch(int code, PayResultInfo info) {
		SdkCallbackListener<?, Bundle> listener = CoreDispatcher.getInstance().getSdkCallbackListener();
		if (listener == null) {
			Logger.debug(TAG, "dispatch", "没有游戏回调，不通知支付结果,code=" + code);
			return;
		}
		Bundle data = new Bundle();
		data.putInt("code", code);
		if (info != null) {
			data.putString("orderId", info.getOrderId());
			data.putFloat("amount", info.getAmount());
			data.putInt("payType", info.getPayType());
			data.putString("payTypeName", info.getPayTypeName());
		}
		listener.callback(CoreDispatcher.CODE_PAY_RESULT, data);
	}
}

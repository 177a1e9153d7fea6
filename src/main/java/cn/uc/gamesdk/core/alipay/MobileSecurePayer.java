package cn.uc.gamesdk.core.alipay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 拉起支付宝安全支付插件支付
 */
public class MobileSecurePayer {
	private static final String TAG = "MobileSecurePayer";
	static final String PAY_ACTION = MobileSecurePayHelper.PLUGIN_PACKAGE + ".PAY";

	/**
	 * 以Intent拉起插件的支付，插件经ResultReceiver回传结果串（"result"），结果以what发给handler
	 * 
	 * @return 是否已拉起插件
	 */
	public boolean pay(String info, final Handler handler, final int what, Activity activity) {
		Intent intent = new Intent(PAY_ACTION);
		intent.setPackage(MobileSecurePayHelper.PLUGIN_PACKAGE);
		intent.putExtra("payInfo", info);
		intent.putExtra("receiver", new ResultReceiver(handler) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				String result = resultData == null ? null : resultData.getString("result");
				handler.obtainMessage(what, result).sendToTarget();
			}
		});
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, "pay", "无法拉起安全支付插件", e);
			return false;
		}
	}
}

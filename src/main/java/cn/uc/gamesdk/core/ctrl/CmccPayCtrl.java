package cn.uc.gamesdk.core.ctrl;

import android.content.Context;

import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ApiResult;
import cn.uc.gamesdk.lib.net.SdkServerClient;
import cn.uc.gamesdk.lib.net.ServiceUrls;
import cn.uc.gamesdk.lib.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动话费充值：把订单发到配置的支付地址
 */
public class CmccPayCtrl {
	private static final String TAG = "CmccPayCtrl";
	private static final String SERVICE = "pay.cmcc.create";

	private Context context;
	private int payAmount;
	private PaymentInfo paymentInfo;
	private String gameName;

	public CmccPayCtrl(Context context, int payAmount, PaymentInfo paymentInfo, String gameName) {
		this.context = context;
		this.payAmount = payAmount;
		this.paymentInfo = (paymentInfo == null) ? new PaymentInfo() : paymentInfo;
		this.gameName = gameName;
	}

	public ApiResult pay() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("payAmount", payAmount);
		data.put("gameName", gameName);
		data.put("sid", GlobalVars.currentSid);
		data.put("imei", DeviceUtil.getImei(context));
		data.put("roleId", paymentInfo.getRoleId());
		data.put("roleName", paymentInfo.getRoleName());
		data.put("grade", paymentInfo.getGrade());
		data.put("customInfo", paymentInfo.getCustomInfo());
		data.put("notifyUrl", paymentInfo.getNotifyUrl());
		data.put("transactionNumCP", paymentInfo.getTransactionNumCP());
		ApiResult result = SdkServerClient.request(ServiceUrls.getServerUrl("pay"), SERVICE,
				new JSONObject(data).toString(), SdkInfo.VERSION);
		Logger.debug(TAG, "pay", "移动话费充值结果,code=" + result.getCode());
		return result;
	}
}

/*
 * Sends one SMS for the bridge action smsSendMessage. The checks run in a fixed order: the SIM
 * must be ready, the app must hold SEND_SMS, and the destination and text must both be non-empty.
 * Only then does SmsManager get the message. Each failure becomes an error result with a message,
 * while success returns null data.
 */
package cn.uc.gamesdk.service;

import android.telephony.SmsManager;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

public class PhoneService extends Service {
	
	public final static String CLASS_NAME = "PhoneService";
	
	public final static String METHOD_SMS_SEND_MESSAGE = "smsSendMessage";
	
	public PhoneService() {
		
	}
	
	@Override
	public ServiceResult execute(String methodName, JSONObject json,
			String callbackId) {
		
		if(methodName.equals(METHOD_SMS_SEND_MESSAGE)){
			return this.smsSendMessage(json);
		}else{
			// Any other method name returns null.
			return null;
		}
		
	}

	@Override
	public boolean isSynch(String action) {
		
		// Every action, including unknown ones, runs synchronously.
		return true;
	}
	
	public ServiceResult smsSendMessage(JSONObject json){
		
		final String dstAddr = json.optString("dstAddr");
		
		final String text = json.optString("text");
		
		ServiceResult serviceResult = null;
		if(!DeviceUtil.isSimReady(GlobalVars.context)){
			String message = "SIM卡不可用";
			Logger.debug(CLASS_NAME, METHOD_SMS_SEND_MESSAGE, message);
			serviceResult = ServiceResultConverter.toErrorResult(message);
		}else if(!FileUtil.hasPermission(ctx.getContext(), "android.permission.SEND_SMS")){
			String message = "应用程序没有发送短信的权限";
			Logger.debug(CLASS_NAME, METHOD_SMS_SEND_MESSAGE, message);
			serviceResult = ServiceResultConverter.toErrorResult(message);
		}else{
			try {
				if(StringUtil.isNotEmpty(dstAddr) && StringUtil.isNotEmpty(text)){
					SmsManager sms = SmsManager.getDefault();
					// The sent and delivery intents are null, so success only means the message
					// was handed to SmsManager; no delivery result ever reaches the page.
					sms.sendTextMessage(dstAddr, null, text, null, null);
				}else{
					return ServiceResultConverter.toErrorResult("发送短信失败");
				}
			} catch (Exception e) {
				Logger.report(CLASS_NAME, METHOD_SMS_SEND_MESSAGE, "unknown", "", e, 2, SdkInfo.VERSION);
				return ServiceResultConverter.toErrorResult("发送短信失败");
			}
			serviceResult = ServiceResultConverter.toWrapSuccessResult(null);
		}
		
		return serviceResult;
	}
}

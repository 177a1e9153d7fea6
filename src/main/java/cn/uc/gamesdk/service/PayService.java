/*
 * Exposes payment actions to a JavaScript bridge: execute maps an action name to a handler, and
 * each handler returns a ServiceResult. Most handlers answer at once from the request JSON, the
 * process-wide GlobalVars state and controller classes. The two Alipay handlers instead post work
 * to the UI thread and return an empty result that keeps the callback open; the payment outcome is
 * later pushed to the page through ctx.sendJavascript under the same callback key. getSupports
 * tells the page which payment actions it may call, probing the classpath for the Alipay SDK, and
 * isSynch tells the bridge which actions run asynchronously.
 */
package cn.uc.gamesdk.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.alipay.BaseHelper;
import cn.uc.gamesdk.core.ctrl.CmccGamePayCtrl;
import cn.uc.gamesdk.core.ctrl.CmccPayCtrl;
import cn.uc.gamesdk.core.ctrl.PayCtrl;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.model.CmccPayInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ApiResult;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.pay.PayResult;
import cn.uc.gamesdk.lib.util.crypto.Base64Util;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

	private static final String TAG = "PayService";
	private static final String METHOD_GET_PAYMENT_INFO = "getPaymentInfo";
	private static final String METHOD_PAY_NOTIFY_CP = "payNotifyCp";
	private static final String METHOD_CMCC_PAY = "cmccPay";
	private static final String METHOD_EXIT_SDK = "exitSdk";
	private static final String METHOD_ALIX_PAY = "alixPay";
	private static final String METHOD_CMCC_GAME_PAY = "cmccGamePay";
	private static final String METHOD_AES_ENCRYPT = "aesEncrypt";
	private static final String METHOD_SIMPLE_ALIPAY = "simpleAlipay";
	private static final String METHOD_GET_SUPPORTS = "getSupports";
	
	public PayService() {
	
	}
	
	/**
	 * Encrypts "plaintext" with AES/CBC/PKCS5Padding and returns the Base64 ciphertext under
	 * "ciphertext". The key must be exactly 16 characters; because optString defaults to "", a
	 * missing key has length 0 and takes the error branch.
	 */
	private ServiceResult aesEncrypt(JSONObject obj){
		String key = obj.optString("key", "");
		String plaintext = obj.optString("plaintext", "");
		ServiceResult result = null;
		if(key == null || key.length() != 16){
			return ServiceResultConverter.toErrorResult("key格式不对");
		}
		try {
			// The default charset turns the key into bytes, so a 16-character key with non-ASCII
			// characters yields more than 16 bytes; init then throws and the catch below returns
			// the error result.
			byte[] raw = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(raw);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// A missing plaintext encrypts the empty string: PKCS5 pads it to one 16-byte block,
			// which Base64 encodes as 24 characters.
			byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes("UTF-8"));
			String encrypted = new String(Base64Util.encode(encryptedBytes));
			JSONObject resultJson = new JSONObject();
			resultJson.put("ciphertext", encrypted);
			result = ServiceResultConverter.toWrapSuccessResult(resultJson);
		} catch (Exception e) {
			result = ServiceResultConverter.toErrorResult("AES加密失败", e);
		}
		return result;
	}
	
	/**
	 * payInfo is null when the request lacks it and is passed on as is. The actual result reaches
	 * the page later, through the handler below.
	 */
	private ServiceResult alixPay(JSONObject paramDataObj, final String callbackKey){
		
		//在异步回调时使用，所以要定义成final
		final String payInfo = paramDataObj.optString("payInfo", null);
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The no-argument Handler binds to the looper of the thread that creates it;
				// building it inside the runnable ties it to the UI thread, where the plugin's
				// messages are then handled.
				Handler callbackHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try{
							String strRet = (String) msg.obj;
							
							Logger.debug(TAG, "alixPay", "in callbackHandler 支付宝插件回调结果=" + strRet);
							
							switch (msg.what) {
							// what 1 carries the plugin's result string, which
							// BaseHelper.string2JSON splits on ";" into JSON. If parsing throws,
							// the exception is only printed and no callback is sent.
							case 1: {
								if (strRet != null) {
									JSONObject resultObj = null;
									try {
										resultObj = BaseHelper.string2JSON(strRet, ";");
										//添加rawResult，返回原始支付结果
										if(resultObj != null && !resultObj.has("rawResult")){
											resultObj.put("rawResult", strRet);
										}
										ServiceResult result = ServiceResultConverter.toWrapSuccessResult(resultObj);
										ctx.sendJavascript(result.toSuccessCallbackString(callbackKey));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								break;
							}
							// what -1 means the plugin is missing. It is still sent as a success
							// callback whose ApiResult code is -9, so the page must read the code.
							// Other what values send nothing.
							case -1: {
								ApiResult nResult = ApiResult.create(-9,
										"支付宝插件需要安装");
								
								ctx.sendJavascript(ServiceResultConverter
										.toSuccessResult(nResult.toJson())
										.toSuccessCallbackString(callbackKey));
								break;
								
							}
							}
							super.handleMessage(msg);
						}catch(Exception e){
							Logger.report(TAG, "alixPay", "INNER", "", e, 2, SdkInfo.VERSION);
						}
					}
				};
				PayCtrl.payWithSecurePlugin(ctx.getContext(), payInfo, callbackHandler);
			}
		};
		
		ctx.runOnUiThread(runnable);
		
		// NO_RESULT together with keepCallback keeps callbackKey registered, so the later
		// sendJavascript calls can still reach the page.
		ServiceResult result = new ServiceResult(ServiceResult.Status.NO_RESULT);
		result.setKeepCallback(true);
		return result;
	}
	
	private ServiceResult exitSdk() {
		SdkViewController.getInstance().finish();
		return ServiceResultConverter.toWrapSuccessResult(null);
	}
	
	/**
	 * Lists the payment actions the page may call. simpleAlipay comes first, and only when the
	 * Alipay SDK class loads; the other three are always listed.
	 */
	private ServiceResult getSupports(){
		JSONArray result = new JSONArray();
		// 判断在classpath中有没有支付宝智能SDK
		if(hasSimpleAlipay()){
			result.put(METHOD_SIMPLE_ALIPAY);
		}
		result.put(METHOD_ALIX_PAY);
		result.put(METHOD_CMCC_PAY);
		result.put(METHOD_AES_ENCRYPT);
		return ServiceResultConverter.toWrapSuccessResult(result);
	}
	
	/**
	 * Class.forName loads and initializes the class on every call; nothing is cached, so each
	 * check repeats the lookup.
	 */
	private boolean hasSimpleAlipay(){
		boolean result = true;
		try {
			Class.forName("com.alipay.sdk.app.PayTask");
		} catch (ClassNotFoundException e) {
			Logger.debug(TAG, "getSupports", "不存在智能SDK");
			result = false;
		}
		return result;
	}
	
	/**
	 * The SDK check runs before any UI work, so a missing SDK gives an immediate error result.
	 * isSynch does not list this action, but the payment answer still arrives later through the
	 * handler.
	 */
	private ServiceResult simpleAlipay(JSONObject paramDataObj, final String callbackKey){
		//在异步回调时使用，所以要定义成final
		final String payInfo = paramDataObj.optString("payInfo", null);
		if(!hasSimpleAlipay()){
			return ServiceResultConverter.toErrorResult("不存在支付宝智能SDK");
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final Handler callbackHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try{
							String result = (String) msg.obj;
							Logger.debug(TAG, METHOD_SIMPLE_ALIPAY, "in callbackHandler 支付宝智能SDK回调结果=" + result);
							// Only what 1 is handled. Unlike alixPay, there is no branch for a
							// missing plugin and no call to super.handleMessage.
							switch (msg.what) {
							case 1: {
								if (result != null) {
									JSONObject resultObj = null;
									try {
										resultObj = BaseHelper.string2JSON(result, ";");
										//添加rawResult，返回原始支付结果
										if(resultObj != null && !resultObj.has("rawResult")){
											resultObj.put("rawResult", result);
										}
										ServiceResult serviceResult = ServiceResultConverter.toWrapSuccessResult(resultObj);
										ctx.sendJavascript(serviceResult.toSuccessCallbackString(callbackKey));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								break;
							}
							}
						}catch(Exception e){
							Logger.report(TAG, METHOD_SIMPLE_ALIPAY, "INNER", "", e, 2, SdkInfo.VERSION);
						}
					}

				};
				// payWithAlipaySdk needs an Activity, so the call waits until withActivity
				// supplies one; the status argument is ignored.
				SdkViewController.getInstance().withActivity(new UniversalCallback<Activity>() {
					@Override
					public void callback(Integer status, Activity result) {
						PayCtrl.payWithAlipaySdk(result, payInfo, callbackHandler);
					}
				});
			}
		};
		
		ctx.runOnUiThread(runnable);
		ServiceResult serviceResult = new ServiceResult(ServiceResult.Status.NO_RESULT);
		serviceResult.setKeepCallback(true);
		return serviceResult;
	}

	/**
	 * Runs the game payment synchronously and returns the controller's ApiResult as JSON. Missing
	 * numeric fields read as 0, and missing strings read as "".
	 */
	public ServiceResult cmccGamePay(JSONObject json) {
		String token = json.optString("token");
		int type = json.optInt("type");
		String downUrl = json.optString("downUrl");
		String referUrl = json.optString("referUrl");
		String loginUrl = json.optString("loginUrl");
		// 把转义字符替换回来
		loginUrl = loginUrl.replace("&amp;", "&");
		int delayDown = json.optInt("delayDown");
		int delayLogin = json.optInt("delayLogin");
		String ua = json.optString("ua");
		String payKey = json.optString("payKey");
		String payUrl = json.optString("payUrl");
		String ver = json.optString("ver");
		String orderId = json.optString("tradeId");
		int orderAmount = json.optInt("orderAmount");

		CmccPayInfo sdkOrder = new CmccPayInfo();
		// 构建支付参数
		sdkOrder.setDelayDown(delayDown);
		sdkOrder.setDelayLogin(delayLogin);
		sdkOrder.setLoginUrl(loginUrl);
		sdkOrder.setDownUrl(downUrl);
		sdkOrder.setReferUrl(referUrl);
		sdkOrder.setUa(ua);

		// 渠道号
		Context theCtx = GlobalVars.context;
		String channelId = DeviceUtil.getChannelId(theCtx);
		sdkOrder.setChannelId(channelId);

		// IMEI
		String imei = DeviceUtil.getImei(theCtx);

		// 渠道号有效且取不到IMEI时，使用本地保存的该渠道的IMEI和payKey
		if (StringUtil.isNotEmpty(channelId) && !channelId.equals("0")) {
			if (StringUtil.isEmpty(imei)) {
				DbHelper dbHelper = DbHelper.getInstance();
				CmccPayInfo merchant = dbHelper.queryByChannelId(channelId);
				if (null != merchant) {
					imei = merchant.getImei();
					payKey = merchant.getPayKey();
				}
			}
		}
		
		sdkOrder.setPayKey(payKey);
		sdkOrder.setImei(imei);

		// 判断是合并计费还是单独计费
		boolean IsSingleBilling = StringUtil.isValidImei(imei);
		String domain = ctx.getCurrentDomain();
		// When the page is served from localhost, the domain is taken from payUrl instead. If that
		// parse fails, an error result with an empty message is returned.
		if(domain.equalsIgnoreCase("localhost")){
			try {
				domain = StringUtil.getDomain(payUrl);
			} catch (Exception e) {
				Logger.report(TAG, METHOD_CMCC_GAME_PAY, "unknown", "", e, 2, SdkInfo.VERSION);
				return ServiceResultConverter.toErrorResult("");
			}
		}
		CmccGamePayCtrl cmccCtrl = new CmccGamePayCtrl(sdkOrder, token, payUrl, ver,
				(IsSingleBilling ? 1 : 0), orderAmount, orderId, domain);
		
		return ServiceResultConverter.toSuccessResult(cmccCtrl.pay().toJson());
		
	}
	
	/**
	 * Pays the requested amount using the global payment info and game name. An absent payAmount
	 * is 0.
	 */
	public ServiceResult cmccPay(JSONObject json) {
		int payAmount = json.optInt("payAmount");
		CmccPayCtrl cmccPayCtrl = new CmccPayCtrl(GlobalVars.context, payAmount,
				GlobalVars.paymentInfo, GlobalVars.gameName);
		ServiceResult result = ServiceResultConverter.toSuccessResult(cmccPayCtrl.pay().toJson());
		return result;
	}

	/**
	 * Unknown actions return null and run no handler.
	 */
	@Override
	public ServiceResult execute(String action, JSONObject args, String callbackKey) {
		if (METHOD_GET_PAYMENT_INFO.equals(action)) {
			return this.getPaymentInfo();
		} else if (METHOD_PAY_NOTIFY_CP.equals(action)) {
			return this.payNotifyCp(args);
		} else if (METHOD_EXIT_SDK.equals(action)) {
			return this.exitSdk();
		} else if (METHOD_CMCC_GAME_PAY.equals(action)) {
			return this.cmccGamePay(args);
		} else if (METHOD_CMCC_PAY.equals(action)) {
			return this.cmccPay(args);
		} else if (METHOD_ALIX_PAY.equals(action)) {
			return this.alixPay(args, callbackKey);
		} else if (METHOD_AES_ENCRYPT.equals(action)) {
			return this.aesEncrypt(args);
		} else if (METHOD_GET_SUPPORTS.equals(action)) {
			return this.getSupports();
		} else if(METHOD_SIMPLE_ALIPAY.equals(action)){
            return this.simpleAlipay(args, callbackKey);
        } else {
			return null;
		}
	}

	/**
	 * When no global PaymentInfo is set, a new, empty one supplies the defaults. callbackUrl is
	 * always sent as an empty string.
	 */
	public ServiceResult getPaymentInfo() {
		
		PaymentInfo paymentInfo = GlobalVars.paymentInfo;
		
		if (null == paymentInfo) {
			paymentInfo = new PaymentInfo();
		}
		
		JSONObject resultObj = new JSONObject();

		try {
			resultObj.put("roleId", paymentInfo.getRoleId());
			resultObj.put("roleName", paymentInfo.getRoleName());
			resultObj.put("grade", paymentInfo.getGrade());
			resultObj.put("callbackInfo", paymentInfo.getCustomInfo());
			resultObj.put("callbackUrl", "");
			//是否允许连续支付
			resultObj.put("allowContinuousPay", paymentInfo.isAllowContinuousPay());
			resultObj.put("notifyUrl", paymentInfo.getNotifyUrl());
			//返回透传数据
			resultObj.put("transactionNumCP", paymentInfo.getTransactionNumCP());
	        //金额保留两位小数
	        DecimalFormat fnum = (DecimalFormat) NumberFormat.getInstance(Locale.CHINESE);  
	        fnum.applyPattern("#.00");  
	        resultObj.put("amount", Double.parseDouble(fnum.format(paymentInfo.getAmount())));  

		} catch (JSONException e) {
			Logger.report(TAG, METHOD_GET_PAYMENT_INFO, "json", paymentInfo.toString(), null, 2, SdkInfo.VERSION);
			return ServiceResultConverter.toErrorResult(METHOD_GET_PAYMENT_INFO, e);
		} catch (NumberFormatException nfe) {
			Logger.error(TAG, METHOD_GET_PAYMENT_INFO, "转换double类型报错", nfe);
			return ServiceResultConverter.toErrorResult(METHOD_GET_PAYMENT_INFO, nfe);
		}

		return ServiceResultConverter.toWrapSuccessResult(resultObj);
	}

	/**
	 * Only cmccPay, cmccGamePay and alixPay are reported as asynchronous; every other name,
	 * including unknown ones, is treated as synchronous.
	 */
	@Override
	public boolean isSynch(String action) {
		
		if (METHOD_CMCC_PAY.equals(action) || METHOD_CMCC_GAME_PAY.equals(action) || METHOD_ALIX_PAY.equals(action)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Builds a PayResult from the page's fields and forwards it with a result code that defaults
	 * to 1 when "code" is absent. A missing orderAmount reads as NaN, and a missing payWay reads
	 * as 0.
	 */
	public ServiceResult payNotifyCp(JSONObject obj) {
		
		PayResult payResult = new PayResult();
		payResult.setOrderId(obj.optString("orderId"));
		payResult.setOrderAmount((float) obj.optDouble("orderAmount"));
		payResult.setPayWay(obj.optInt("payWay"));
		payResult.setPayWayName(obj.optString("payWayName"));
		
		int resultCode = obj.optInt("code", 1);
		
		PayCtrl.notifyPayResult(payResult, resultCode);
		
		return ServiceResultConverter.toWrapSuccessResult(null);
	}
	
}

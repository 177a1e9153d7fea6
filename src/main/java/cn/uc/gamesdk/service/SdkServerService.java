/*
 * Forwards page requests to the SDK server. callSdkServer first has processPassword encrypt the
 * fields that the service configuration marks for that service, with RSA or MD5, keeping the
 * plaintext values in a map. It then adds the current sid and sends the request through
 * SdkServerClient. A successful reply that carries a sid refreshes the session through
 * SessionCtrl. On a network error, while the device still has a network, the plaintext is restored
 * and the call repeats once (execute passes a retry count of 1).
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.ctrl.SessionCtrl;
import cn.uc.gamesdk.core.ctrl.ServiceConfigCtrl;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.SdkServerClient;
import cn.uc.gamesdk.lib.net.ApiResult;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.crypto.SecurityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServerService extends Service {
	
	public final static String CLASS_NAME = "SdkServerService";
	
	public final static String METHOD_CALL_SDK_SERVER = "callSdkServer";
	
	public SdkServerService(){
		
	}
	
	/**
	 * Encrypts the request fields in place and saves their plaintext in originalPassword. It
	 * returns false, after reporting, on empty input, a bad configuration entry, an unknown
	 * securityFmt or an encryption failure. When no entry matches the service, nothing changes and
	 * it returns true.
	 */
	private boolean processPassword(String service, JSONObject paramDataObj, Map<String, String> originalPassword){
		if(StringUtil.isEmpty(service)){
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的service为空！", null, 2, SdkInfo.VERSION);
			return false;
		}
		if(paramDataObj == null){
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的paramDataObj为空!", null, 2, SdkInfo.VERSION);
			return false;
		}
		if(originalPassword == null){
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的originalPassword为空!", null, 2, SdkInfo.VERSION);
			return false;
		}
		JSONArray jArray = ServiceConfigCtrl.getServiceConfig();
		try {
			
			// Only the first configuration entry whose service matches is applied; the break below
			// ends the search.
			for(int i = 0;i < jArray.length();i++){
				JSONObject tmpObj = jArray.getJSONObject(i);
				String tmpService = tmpObj.optString("service");
				
				if(StringUtil.isNotEmpty(tmpService) && service.equals(tmpService)){
					JSONArray fieldsArray = tmpObj.getJSONArray("fields");
					for(int j = 0;j < fieldsArray.length();j++){
                        JSONObject jsonObject = fieldsArray.getJSONObject(j);
						String fName = jsonObject.optString("name");
						// A missing securityFmt reads as 0, which falls to the default branch and
						// fails the whole call.
						int securityFmt = jsonObject.optInt("securityFmt");
						
						if(StringUtil.isEmpty(fName)){
							Logger.report(CLASS_NAME, "processPassword", "resource","本地保存的sdkServer_service_config.json异常，本地存储的文件内容为"+jArray.toString(), null, 2, SdkInfo.VERSION);
							return false;
						}
                        // A listed field that the request doesn't carry has nothing to encrypt.
                        if(!paramDataObj.has(fName)){
                            continue;
                        }
                        String fValue = paramDataObj.getString(fName);
						//保存原始数据
						originalPassword.put(fName, fValue);
						
						// 根据各项加密方式做处理
						switch(securityFmt){
							case 1:{
								paramDataObj.put(fName, SecurityUtil.encrypt(SecurityUtil.TYPE_RSA, fValue));
								break;
							}
							case 2:{
								paramDataObj.put(fName, SecurityUtil.encrypt(SecurityUtil.TYPE_MD5, fValue));
								break;
							}
							// Fields handled earlier in the loop may already hold ciphertext when
							// this returns false, but callSdkServer then stops with an error.
							default:{
								Logger.report(CLASS_NAME, "processPassword", "resource","本地保存的sdkServer_service_config.json配置信息异常，本地存储的文件内容为"+jArray.toString(), null, 2, SdkInfo.VERSION);
								return false;
							}
						}
					}
					break;
				}
			}
		} catch (JSONException e) {
			Logger.report(CLASS_NAME, "processPassword", "resource","sdkServer_service_config.json解析异常，本地存储的文件内容为"+jArray.toString(), null, 2, SdkInfo.VERSION);
			return false;
		} catch (Exception e) {
			Logger.report(CLASS_NAME, "processPassword", "resource","对密码进行RSA加密异常", null, 2, SdkInfo.VERSION);
			return false;
		}

		return true;
	}

	/**
	 * retryCount is how many more attempts may follow a network failure. paramObj is read again on
	 * each attempt, which is why the plaintext must be restored before recursing.
	 */
	public ServiceResult callSdkServer(int retryCount, JSONObject paramObj,
			String callbackId) {

		try {
            String dest = paramObj.optString("url", null);
			String service = paramObj.optString("service");
            JSONObject paramDataObj = paramObj.optJSONObject("data");
			// Without "data", an empty object is used, so the sid is still sent. This object is
			// not stored back into paramObj.
			if (paramDataObj == null) {
                paramDataObj = new JSONObject();
				Logger.info(CLASS_NAME, METHOD_CALL_SDK_SERVER, "paramObj 没有data传递");
			}
            Map<String, String> originalPassword = new HashMap<String, String>();
			// 对密码进行加密
			boolean result = processPassword(service, paramDataObj, originalPassword);
			if(!result){
				// Encryption or configuration failures give an error with an empty message; no
				// request is sent.
				return ServiceResultConverter.toErrorResult("");
			}
			String sid = GlobalVars.currentSid;
			// The global sid overwrites any sid the page supplied.
			paramDataObj.put("sid", sid);

            ApiResult externalResult = SdkServerClient.request(dest, service,
                    paramDataObj.toString(), SdkInfo.VERSION);

			// 请求成功，对于有sid返回的处理,用于sid维护
			if(externalResult.isSuccess()){
				
				// 返回数据不一定是JSONObject
				if(externalResult.getData() instanceof JSONObject){
					JSONObject resultObject = (JSONObject) externalResult.getData();
					String newSid = resultObject.optString("sid");
					int timeout = resultObject.optInt("timeout");
					if(null != newSid && !"".equals(newSid)){
						SessionCtrl.updateSid(newSid, timeout);
					}
				}
				return ServiceResultConverter.toSuccessResult(externalResult
						.toJson());
			} else {
				// 网络原因失败时重试
				if(externalResult.getCode() == SdkServerClient.CODE_NETWORK_ERROR){
					if(SecurityUtil.isNetworkAvailable()){
						if(retryCount > 0){
							// 把明文密码再放入参数中
							Set<String> keys = originalPassword.keySet();
							for(String key : keys){
								if(originalPassword.containsKey(key)){
									paramDataObj.remove(key);
									paramDataObj.put(key, originalPassword.get(key));
								}else{
									Logger.report(CLASS_NAME, "callSdkServer", "INNER", "对"+service+"重新发送请求时出现异常，重新发送请求中，无"+key+"属性", null, 2, SdkInfo.VERSION);
									return ServiceResultConverter.toErrorResult("网络错误。");
								}
								
							}
							return callSdkServer(retryCount - 1, paramObj, callbackId);
						}
						return ServiceResultConverter.toErrorResult("网络错误。");
					}else{
						return ServiceResultConverter.toErrorResult("网络没有响应，请稍后再试");
					}
				// 验证失败的信息重新编辑
				}else if(externalResult.getCode() == 134){
					return ServiceResultConverter.toErrorResult("验证失败，请重新输入密码！");
				} else {
	
					return ServiceResultConverter.toErrorResult(externalResult
							.getMessage());
				}
			}
		} catch (JSONException e) {
			Logger.report(CLASS_NAME, METHOD_CALL_SDK_SERVER, "json", "为请求添加sid异常，将影响请求的进行。请求的service为" + paramObj.optString("service"), null, 2, SdkInfo.VERSION);
			return ServiceResultConverter.toErrorResult(METHOD_CALL_SDK_SERVER, e);
		}
	}

	@Override
	public ServiceResult execute(String methodName, JSONObject args,
			String callbackId) {
		if (methodName.equals(METHOD_CALL_SDK_SERVER)) {
			// 默认重试机制
			return callSdkServer(1, args, callbackId);
		}
		return null;
	}

	@Override
	public boolean isSynch(String action) {
		// Every action here runs asynchronously.
		return false;
	}

}

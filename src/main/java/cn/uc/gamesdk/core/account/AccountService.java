package cn.uc.gamesdk.core.account;

import android.os.Bundle;

import cn.uc.gamesdk.core.ctrl.SessionCtrl;
import cn.uc.gamesdk.core.login.ThirdPartyLoginFacade;
import cn.uc.gamesdk.core.view.notice.NoticeController;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.net.ApiResult;
import cn.uc.gamesdk.lib.net.SdkServerClient;
import cn.uc.gamesdk.lib.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务：向服务器登录
 */
public class AccountService {
	private static final String TAG = "AccountService";

	/**
	 * 登录。返回的回调被调用时发起登录请求：结果带loginMode时用该渠道的登录action，否则用账号密码登录
	 * 
	 * @param vo
	 *            登录参数
	 * @return SDK统一登录请求回调
	 */
	public static RequestCallback login(final LoginVo vo) {
		return new RequestCallback() {
			@Override
			public void onResult(ResultData result) {
				final String service;
				final JSONObject data = new JSONObject();
				try {
					if (result != null && result.loginMode != null) {
						service = ThirdPartyLoginFacade.getLoginAction(result.loginMode);
						data.put("params", ThirdPartyLoginFacade.buildLoginParams(result.loginMode));
					} else {
						service = "account.login";
						data.put("account", vo.account);
						data.put("password", vo.password);
					}
				} catch (JSONException e) {
					Logger.error(TAG, "login", "登录参数错误", e);
					return;
				}
				GlobalVars.globalAsyncHandler.post(new Runnable() {
					@Override
					public void run() {
						request(service, data);
					}
				});
			}
		};
	}

	/**
	 * 发送登录请求，保存sid和ucid，再进入登录后公告
	 */
	private static void request(String service, JSONObject data) {
		Logger.debug(TAG, "request", "service=" + service);
		ApiResult result = SdkServerClient.request(null, service, data.toString(), SdkInfo.VERSION);
		if (result.isSuccess() && result.getData() instanceof JSONObject) {
			JSONObject answer = (JSONObject) result.getData();
			SessionCtrl.updateSid(answer.optString("sid"), answer.optInt("timeout"));
			GlobalVars.ucid = answer.optInt("ucid");
		}
		Bundle bundle = new Bundle();
		bundle.putInt("code", result.getCode());
		bundle.putString("msg", result.getMessage());
		NoticeController.getInstance(GlobalVars.context).showNotice(LoginNoticeType.AFTER_LOGIN, bundle);
	}
}

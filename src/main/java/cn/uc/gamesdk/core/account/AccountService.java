package cn.uc.gamesdk.core.account;

import android.os.Bundle;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.login.ThirdPartyLoginFacade;
import cn.uc.gamesdk.core.result.LoginResultCtrl;
import cn.uc.gamesdk.core.view.notice.NoticeController;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.lib.app.Toast;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.request.RequestCallback;
import cn.uc.gamesdk.service.SdkServerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务：向服务器登录
 */
public class AccountService {
	private static final String TAG = "AccountService";
	/** 登录失败（服务器拒绝、网络错误等），消息说明原因 */
	private static final int CODE_FAILED = -2;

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
	 * 经SdkServerService发送登录请求（按服务配置加密密码，保存返回的sid），保存ucid，再进入登录后公告；
	 * 失败时立即通知宿主并提示原因，登录框留着再试
	 */
	private static void request(String service, JSONObject data) {
		Logger.debug(TAG, "request", "service=" + service);
		int code = CODE_FAILED;
		String msg;
		try {
			JSONObject args = new JSONObject();
			args.put("service", service);
			args.put("data", data);
			ServiceResult result = new SdkServerService().execute("callSdkServer", args, "");
			msg = result.getMessage();
			if (result.getStatus() == ServiceResult.Status.OK.ordinal()) {
				JSONObject answer = new JSONObject(msg);
				code = answer.optInt("code");
				msg = answer.optString("msg");
				JSONObject user = answer.optJSONObject("data");
				if (user != null) {
					GlobalVars.ucid = user.optInt("ucid");
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "request", "登录结果解析错误", e);
			msg = e.getMessage();
		}
		if (code != LoginResultCtrl.CODE_SUCCESS) {
			LoginResultCtrl.notifyResult(code, msg);
			Toast.show(msg);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("code", code);
		bundle.putString("msg", msg);
		NoticeController.getInstance(GlobalVars.context).showNotice(LoginNoticeType.AFTER_LOGIN, bundle);
	}
}

/*
 * Takes the outside channel's login result through onResult and keeps its token in a static field
 * that getToken reads from anywhere. It then passes the result on through the inherited forward.
 */
package cn.uc.gamesdk.core.view.widget.thirdparty.pj;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.BaseView;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.ResultData;

/**
 * 泡椒登录界面（渠道登录SDK不在本工程中，结果经onResult传入）
 */
public class PjLoginView extends BaseView implements WidgetCallback {
	private static final String TAG = "PjLoginView";
	/**
	 * Static, so all instances share it and it outlives them; null until the first onResult, then
	 * always the latest token.
	 */
	private static String token;

	/**
	 * @return 最近一次渠道登录返回的token
	 */
	public static String getToken() {
		return token;
	}

	public PjLoginView(Activity activity, UniversalCallback<Activity> initCallback) {
		super(activity, initCallback);
	}

	/**
	 * 渠道登录结果：保存token，再交给SDK统一登录请求
	 */
	@Override
	public void onResult(ResultData result) {
		Logger.debug(TAG, "onResult", "渠道登录返回");
		result.loginMode = "PJ";
		// Stored before forward, so a getToken call made while forward runs already returns the
		// new token.
		token = result.token;
		forward(result);
	}
}

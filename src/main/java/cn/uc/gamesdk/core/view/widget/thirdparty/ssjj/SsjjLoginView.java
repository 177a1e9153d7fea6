/*
 * Takes the outside channel's login result through onResult and copies its state and gameId into a
 * new LoginInfo. That LoginInfo goes into the shared login cache under LOGIN_CACHE_ID, and then
 * the result is passed on through the inherited forward.
 */
package cn.uc.gamesdk.core.view.widget.thirdparty.ssjj;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.BaseView;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.manager.ManagerFactory;
import cn.uc.gamesdk.lib.model.LoginInfo;
import cn.uc.gamesdk.lib.model.ResultData;

/**
 * 4399登录界面（渠道登录SDK不在本工程中，结果经onResult传入）
 */
public class SsjjLoginView extends BaseView implements WidgetCallback {
	private static final String TAG = "SsjjLoginView";
	/** 登录缓存中4399登录信息的编号 */
	private static final int LOGIN_CACHE_ID = 701;
	public SsjjLoginView(Activity activity, UniversalCallback<Activity> initCallback) {
		super(activity, initCallback);
	}

	/**
	 * 渠道登录结果：state、gameId存入登录缓存(701)，再交给SDK统一登录请求
	 */
	@Override
	public void onResult(ResultData result) {
		Logger.debug(TAG, "onResult", "渠道登录返回");
		result.loginMode = "SSJJ";
		// A fresh LoginInfo on each call, holding only state and gameId; its other fields stay at
		// their defaults.
		LoginInfo info = new LoginInfo();
		info.state = result.state;
		info.gameId = result.gameId;
		// Written before forward, so the cache already holds this entry when the forwarded login
		// is handled.
		ManagerFactory.getLoginCache().putLoginInfo(LOGIN_CACHE_ID, info);
		forward(result);
	}
}

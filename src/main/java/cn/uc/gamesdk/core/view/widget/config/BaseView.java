/*
 * Base for third-party login and register screens. It holds an activity and an init callback, and
 * passes channel login results to one request callback shared by all instances.
 */
package cn.uc.gamesdk.core.view.widget.config;

import android.app.Activity;

import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.request.RequestCallback;

/**
 * 第三方登录、注册界面的基类（不是android View，activity可以为null）
 */
public class BaseView {
	protected Activity activity;
	protected UniversalCallback<Activity> initCallback;
	/** 所有登录界面共用的SDK统一登录请求回调（login()绑定的那个） */
	private static RequestCallback requestCallback;

	/**
	 * 界面就绪后以其activity调用初始化回调
	 */
	public BaseView(Activity activity, UniversalCallback<Activity> initCallback) {
		this.activity = activity;
		this.initCallback = initCallback;
		// The callback runs inside this constructor with code -2, before any subclass constructor
		// body has run.
		if (initCallback != null) {
			initCallback.callback(-2, activity);
		}
	}

	/**
	 * 设置SDK统一登录请求回调（登录界面实现WidgetCallback时用），之后所有登录界面的结果都交给它
	 */
	public void setRequestCallback(RequestCallback callback) {
		// Writes the static field, so the last call from any instance decides where every instance
		// forwards results.
		requestCallback = callback;
	}

	/**
	 * 把渠道登录结果交给SDK统一登录请求
	 */
	protected void forward(ResultData result) {
		// Without a request callback, results are dropped.
		if (requestCallback != null) {
			requestCallback.onResult(result);
		}
	}
}

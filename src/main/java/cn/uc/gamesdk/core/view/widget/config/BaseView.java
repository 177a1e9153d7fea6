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
	private RequestCallback requestCallback;

	public BaseView(Activity activity, UniversalCallback<Activity> initCallback) {
		this.activity = activity;
		this.initCallback = initCallback;
	}

	/**
	 * 设置SDK统一登录请求回调（登录界面实现WidgetCallback时用）
	 */
	public void setRequestCallback(RequestCallback callback) {
		requestCallback = callback;
	}

	/**
	 * 把渠道登录结果交给SDK统一登录请求
	 */
	protected void forward(ResultData result) {
		if (requestCallback != null) {
			requestCallback.onResult(result);
		}
	}
}

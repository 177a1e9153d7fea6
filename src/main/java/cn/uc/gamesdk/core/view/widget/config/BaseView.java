package cn.uc.gamesdk.core.view.widget.config;

import android.app.Activity;

import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 第三方登录、注册界面的基类（不是android View，activity可以为null）
 */
public class BaseView {
	protected Activity activity;
	protected UniversalCallback<Activity> initCallback;

	public BaseView(Activity activity, UniversalCallback<Activity> initCallback) {
		this.activity = activity;
		this.initCallback = initCallback;
	}
}

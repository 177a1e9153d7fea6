/*
 * Registration view that only hands the activity and init callback to BaseView, with no behaviour
 * of its own.
 */
package cn.uc.gamesdk.core.view.widget.thirdparty.sg;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.BaseView;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 搜狗注册界面（渠道注册SDK不在本工程中）
 */
public class SgRegisterView extends BaseView {

	public SgRegisterView(Activity activity, UniversalCallback<Activity> initCallback) {
		super(activity, initCallback);
	}
}

/*
 * Registration view that only passes the activity and init callback to BaseView and adds no
 * behaviour of its own.
 */
package cn.uc.gamesdk.core.view.widget.thirdparty.pj;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.BaseView;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 泡椒注册界面（渠道注册SDK不在本工程中）
 */
public class PjRegisterView extends BaseView {

	public PjRegisterView(Activity activity, UniversalCallback<Activity> initCallback) {
		super(activity, initCallback);
	}
}

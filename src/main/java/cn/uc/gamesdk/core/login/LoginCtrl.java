/*
 * Starts login by packing the work type and login face type into a Bundle and handing it to
 * SdkViewController for display in the SDK activity.
 */
package cn.uc.gamesdk.core.login;

import android.os.Bundle;

import cn.uc.gamesdk.core.config.LoginUiConfig;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 登录控制：在SDK的activity中打开登录小部件
 */
public class LoginCtrl {
	private static final String TAG = "LoginCtrl";

	/**
	 * 开始登录。没有activity时先请求宿主启动SDK的activity
	 */
	public static void startLogin() {
		Logger.debug(TAG, "startLogin", "打开登录界面");
		Bundle bundle = new Bundle();
		// The work type value is read by the activity side to pick what to show.
		bundle.putInt("activity_work_type", 5);
		// The enum ordinal is sent, so reordering the constants of that enum changes the value
		// LoginWidget.create receives.
		bundle.putInt("login_view_type", LoginUiConfig.faceType.ordinal());
		SdkViewController.getInstance().showInActivity(bundle);
	}
}

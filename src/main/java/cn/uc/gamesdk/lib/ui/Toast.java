package cn.uc.gamesdk.lib.ui;

import android.content.Context;

import cn.uc.gamesdk.lib.common.AppContext;

/**
 * 界面用的提示, 另提供界面所用的Context
 */
public class Toast extends cn.uc.gamesdk.lib.app.Toast {

	public static Context getContext() {
		return AppContext.getContext();
	}
}

package cn.uc.gamesdk.lib.session;

import android.content.Context;

import cn.uc.gamesdk.lib.pref.SdkPrefs;

/**
 * 首次初始化标记, 第一次成功获取系统配置后清除
 */
public class InitFlag {

	public static boolean isFirstInit(Context context) {
		return SdkPrefs.isFirstInit(context);
	}

	public static void clear() {
		SdkPrefs.clearFirstInit();
	}
}

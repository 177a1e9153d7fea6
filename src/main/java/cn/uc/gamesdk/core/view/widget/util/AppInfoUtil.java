/*
 * Reports whether a package is known to the device's PackageManager and logs the result; it keeps
 * no state beyond the log tag.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 应用信息判断类
 */
public class AppInfoUtil {
	
	private static String TAG = AppInfoUtil.class.getSimpleName();

	/**
	 * 判断应用是否安装
	 * @param context
	 * @param pkgName 要查找package包名
	 * @return 是否安装
	 */
	public static boolean isApkInstalled(Context context,String pkgName) {
		boolean flag = false;
		// A null or empty name returns false without querying the PackageManager.
		if (null != pkgName && !"".equals(pkgName)) {
			PackageManager manager = context.getPackageManager();
			try {
				// Only success matters here. The GET_UNINSTALLED_PACKAGES flag also matches
				// packages that were uninstalled but kept their data.
				manager.getApplicationInfo(pkgName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				Logger.debug(TAG, "checkApkExist", "己安装:" + pkgName);
				flag = true;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.debug(TAG, "checkApkExist", "未安装:" + pkgName);
			}

		}
		return flag;
	}
}

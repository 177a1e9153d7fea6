package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 设备信息
 */
public class DeviceUtil {
	private static final String TAG = "DeviceUtil";
	/** 渠道号在应用meta-data中的键 */
	private static final String META_CHANNEL_ID = "channel_id";

	/**
	 * @return SIM卡是否可用
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * @return 应用meta-data中的渠道号, 没有时为"0"
	 */
	public static String getChannelId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(META_CHANNEL_ID) != null) {
				return String.valueOf(info.metaData.get(META_CHANNEL_ID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "getChannelId", "读取渠道号失败");
		}
		return "0";
	}

	/**
	 * @return IMEI, 读不到时为空串
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			Logger.debug(TAG, "getImei", "没有读取IMEI的权限");
			return "";
		}
	}
}

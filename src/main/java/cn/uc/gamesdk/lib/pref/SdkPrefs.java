package cn.uc.gamesdk.lib.pref;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.core.ctrl.HeartBeatCtrl;
import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 需要在进程之外保存的数据(一个SharedPreferences文件)
 */
public class SdkPrefs {
	private static final String FILE_NAME = "ucgamesdk_prefs";
	private static final String KEY_HEARTBEAT = "heartbeat_interval";
	private static final String KEY_CONFIG_SIGN = "local_config_sign";
	private static final String KEY_INITED = "inited";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveHeartbeatInterval(int seconds) {
		prefs(GlobalVars.context).edit().putInt(KEY_HEARTBEAT, seconds).apply();
	}

	/**
	 * @return 保存的心跳间隔(秒), 未保存时60
	 */
	public static int getHeartbeatInterval() {
		return prefs(GlobalVars.context).getInt(KEY_HEARTBEAT, HeartBeatCtrl.DEFAULT_INTERVAL);
	}

	public static void saveConfigSign(String sign) {
		prefs(GlobalVars.context).edit().putString(KEY_CONFIG_SIGN, sign).apply();
	}

	public static String getConfigSign() {
		return prefs(GlobalVars.context).getString(KEY_CONFIG_SIGN, null);
	}

	/**
	 * @return 是否从未成功初始化过
	 */
	public static boolean isFirstInit(Context context) {
		return !prefs(context).getBoolean(KEY_INITED, false);
	}

	public static void clearFirstInit() {
		prefs(GlobalVars.context).edit().putBoolean(KEY_INITED, true).apply();
	}
}

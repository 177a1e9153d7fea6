package cn.uc.gamesdk.lib.session;

import cn.uc.gamesdk.lib.pref.SdkPrefs;

/**
 * 会话数据
 */
public class SessionData {
	private static String si;
	private static int appCache;
	private static int resetUI;
	private static int initStat;
	private static int clientDown;

	/**
	 * 本地配置文件的签名(保存的文件内容), 用于判断文件是否被改动
	 */
	public static void setLocalConfigSign(String sign) {
		SdkPrefs.saveConfigSign(sign);
	}

	public static String getLocalConfigSign() {
		return SdkPrefs.getConfigSign();
	}

	public static boolean isExistSi() {
		return si != null && si.length() > 0;
	}

	public static void setSi(String aSi) {
		si = aSi;
	}

	public static void setAppCache(int value) {
		appCache = value;
	}

	public static void setResetUI(int value) {
		resetUI = value;
	}

	/**
	 * @return 保存的心跳间隔(秒), 未保存时60
	 */
	public static int getUserAliveInterval() {
		return SdkPrefs.getHeartbeatInterval();
	}

	public static void setInitStat(int value) {
		initStat = value;
	}

	public static void setClientDown(int value) {
		clientDown = value;
	}
}

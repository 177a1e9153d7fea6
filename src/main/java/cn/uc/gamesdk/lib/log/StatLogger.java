/*
 * Writes stat points to logcat through Logger.stat; log appends " (immediate)" when immediate is
 * true, and record adds nothing.
 */
package cn.uc.gamesdk.lib.log;

/**
 * 统计日志
 */
public class StatLogger {
	private static final String TAG = "StatLogger";

	/**
	 * @param statId 统计项
	 * @param immediate 是否立即上报
	 */
	public static void log(String statId, boolean immediate) {
		Logger.stat(TAG, "log", statId + (immediate ? " (immediate)" : ""));
	}

	/**
	 * 记录一个统计点
	 */
	public static void record(String statId) {
		Logger.stat(TAG, "record", statId);
	}
}

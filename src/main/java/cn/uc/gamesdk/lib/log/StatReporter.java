/*
 * Works like StatLogger.log but with its own tag and the method name "report".
 */
package cn.uc.gamesdk.lib.log;

/**
 * 统计上报
 */
public class StatReporter {
	private static final String TAG = "StatReporter";

	/**
	 * @param statId 统计项
	 * @param immediate 是否立即上报
	 */
	public static void report(String statId, boolean immediate) {
		Logger.stat(TAG, "report", statId + (immediate ? " (immediate)" : ""));
	}
}

/*
 * Thin wrapper over android.util.Log in which every public method ends in print with a priority.
 * debug, info, warn and error map to their own Log levels; the report family writes at ERROR and
 * log at INFO. logAction and stat add a text prefix and write at INFO.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

/**
 * 日志, 输出到logcat. Lines read "method: msg"; the report family adds [type/level/ver].
 */
public class Logger {
	public static void debug(String tag, String method, String msg) {
		print(Log.DEBUG, tag, method, msg, null);
	}

	public static void info(String tag, String method, String msg) {
		print(Log.INFO, tag, method, msg, null);
	}

	public static void warn(String tag, String method, String msg) {
		print(Log.WARN, tag, method, msg, null);
	}

	public static void error(String tag, String method, String msg) {
		print(Log.ERROR, tag, method, msg, null);
	}

	public static void error(String tag, String method, String msg, Throwable e) {
		print(Log.ERROR, tag, method, msg, e);
	}

	/**
	 * 上报错误
	 */
	public static void report(String tag, String method, String type, String msg, Throwable e, int aLevel, String ver) {
		// Example: report("T", "pay", "net", "timeout", null, 2, "v1") logs "pay: [net/2/v1]
		// timeout" at ERROR under tag T.
		print(Log.ERROR, tag, method, "[" + type + "/" + aLevel + "/" + ver + "] " + msg, e);
	}

	/**
	 * reportError and reportException both just call report, so their output is identical.
	 */
	public static void reportError(String tag, String method, String type, String msg, Throwable e, int aLevel, String ver) {
		report(tag, method, type, msg, e, aLevel, ver);
	}

	public static void reportException(String tag, String method, String type, String msg, Throwable e, int aLevel, String ver) {
		report(tag, method, type, msg, e, aLevel, ver);
	}

	public static void log(String tag, String method, String type, String msg, Throwable e, int aLevel, String ver) {
		print(Log.INFO, tag, method, "[" + type + "/" + aLevel + "/" + ver + "] " + msg, e);
	}

	/**
	 * 记录用户操作
	 */
	public static void logAction(String tag, String method, String msg) {
		print(Log.INFO, tag, method, "action: " + msg, null);
	}

	/**
	 * 记录统计
	 */
	public static void stat(String tag, String method, String msg) {
		print(Log.INFO, tag, method, "stat: " + msg, null);
	}

	private static void print(int priority, String tag, String method, String msg, Throwable e) {
		String text = method + ": " + msg;
		// Only a non-null throwable adds its stack trace, on the lines after the message.
		if (e != null) {
			text = text + "\n" + Log.getStackTraceString(e);
		}
		Log.println(priority, tag, text);
	}
}

package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 日志配置: 先设置级别和大小, 再由apply交给Logger
 */
public class LogCtrl {
	private static int level = 0;
	private static int maxSize = 10;

	public static void setLevel(int aLevel) {
		level = aLevel;
	}

	public static void setMaxSize(int size) {
		maxSize = size;
	}

	public static void apply() {
		Logger.setLevel(level);
		Logger.setMaxSize(maxSize);
	}
}

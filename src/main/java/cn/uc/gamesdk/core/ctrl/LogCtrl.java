package cn.uc.gamesdk.core.ctrl;

/**
 * 日志配置: 保存服务器下发的级别和大小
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

	/** Logger 不按级别和大小过滤, 无需下发 */
	public static void apply() {
	}
}

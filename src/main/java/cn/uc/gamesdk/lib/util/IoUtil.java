package cn.uc.gamesdk.lib.util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class IoUtil {

	public static InputStream buffered(InputStream in) {
		return new BufferedInputStream(in);
	}

	/**
	 * 关闭, 忽略null和异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// 忽略
		}
	}
}

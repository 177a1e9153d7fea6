package cn.uc.gamesdk.lib.util;

import java.io.File;

/**
 * 本地文件
 */
public class LocalFileUtil {

	public static boolean exists(String path) {
		return getFile(path).exists();
	}

	public static File getFile(String path) {
		return new File(path);
	}
}

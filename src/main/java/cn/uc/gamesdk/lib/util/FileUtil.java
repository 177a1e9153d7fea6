package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 文件工具
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * @return 应用是否拥有该权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void closeQuietly(Closeable closeable) {
		IoUtil.closeQuietly(closeable);
	}

	/**
	 * 以UTF-8写入文本, 覆盖原文件. 失败只记日志.
	 */
	public static void writeString(String path, String content) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			Logger.error(TAG, "writeString", "写文件失败:" + path, e);
		} finally {
			IoUtil.closeQuietly(out);
		}
	}

	/**
	 * @return 文件名取不到(null或空)时为true
	 */
	public static boolean isUnavailable(String fileName) {
		return StringUtil.isEmpty(fileName);
	}
}

package cn.uc.gamesdk.core.ctrl.config;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.core.ctrl.file.FileLoader;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StreamUtil;

/**
 * 读取随SDK发布的默认配置(assets/ucgamesdk/config/)
 */
public class DefaultConfigReader {
	private static final String TAG = "DefaultConfigReader";

	/**
	 * @return 文件内容, 读取失败时为null
	 */
	public static String read(String name) {
		InputStream in = null;
		try {
			in = FileLoader.openStream(name);
			return StreamUtil.readString(in);
		} catch (IOException e) {
			Logger.error(TAG, "read", "读取默认配置失败:" + name);
			return null;
		} finally {
			IoUtil.closeQuietly(in);
		}
	}
}

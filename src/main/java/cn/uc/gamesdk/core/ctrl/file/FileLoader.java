/*
 * Opens a configuration file bundled in the app's assets by prefixing the config directory to the
 * given name and delegating to AppContext.openAsset.
 */
package cn.uc.gamesdk.core.ctrl.file;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.common.AppContext;

/**
 * 读取 assets/ucgamesdk/config/ 下的配置文件
 */
public class FileLoader {
	private static final String CONFIG_DIR = "ucgamesdk/config/";

	/**
	 * @throws IOException 文件不存在时
	 */
	public static InputStream openStream(String name) throws IOException {
		return AppContext.openAsset(CONFIG_DIR + name);
	}
}

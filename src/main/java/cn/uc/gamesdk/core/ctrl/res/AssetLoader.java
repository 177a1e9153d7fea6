/*
 * Opens an image bundled in the app's assets by prefixing the images directory to the file name
 * and delegating to AppContext.openAsset.
 */
package cn.uc.gamesdk.core.ctrl.res;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.common.AppContext;

/**
 * 读取 assets/ucgamesdk/images/ 下的图片
 */
public class AssetLoader {
	private static final String IMAGE_DIR = "ucgamesdk/images/";

	/**
	 * @param name 图片文件名, 例如 popup_bg.9.png
	 */
	public static InputStream open(String name) throws IOException {
		return AppContext.openAsset(IMAGE_DIR + name);
	}
}

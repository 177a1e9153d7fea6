/*
 * Exposes the context held in GlobalVars and opens assets through it. openAsset takes a path from
 * the assets root and lets an IOException reach the caller.
 */
package cn.uc.gamesdk.lib.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 应用上下文
 */
public class AppContext {

	public static Context getContext() {
		return GlobalVars.context;
	}

	/**
	 * 按完整路径打开asset, 例如 ucgamesdk/config/uc_systemConfig.json
	 */
	public static InputStream openAsset(String fullPath) throws IOException {
		return getContext().getAssets().open(fullPath);
	}
}

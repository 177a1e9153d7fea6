/*
 * Loads a drawable by passing the context and name straight to DrawableUtil and returning whatever
 * it returns.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 资源读取
 */
public class ResourceUtil {

	/**
	 * @param name assets/ucgamesdk/images/ 下的文件名
	 */
	public static Drawable getDrawable(Context context, String name) {
		return DrawableUtil.getDrawable(context, name);
	}
}

/*
 * Sets a view's background to a drawable that DrawableUtil loads with the view's own context. If
 * loading returns null, the background stays unchanged.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 设置视图背景
 */
public class BackgroundUtil {

	/**
	 * @param path assets/ucgamesdk/images/ 下的文件名; 读取失败时背景不变
	 */
	public static void setBackground(View view, String path) {
		Drawable drawable = DrawableUtil.getDrawable(view.getContext(), path);
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}
}

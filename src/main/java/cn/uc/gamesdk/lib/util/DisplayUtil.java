package cn.uc.gamesdk.lib.util;

import cn.uc.gamesdk.core.view.widget.util.DrawableUtil;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtil {

	/**
	 * dp转像素(四舍五入), 例如密度1.5时10dp为15px
	 */
	public static int dpToPx(int dp) {
		return DrawableUtil.toPixels(dp);
	}
}

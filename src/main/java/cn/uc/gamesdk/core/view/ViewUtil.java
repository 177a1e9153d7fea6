/*
 * Converts dp values to pixels through DisplayUtil.
 */
package cn.uc.gamesdk.core.view;

import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 视图尺寸工具
 */
public class ViewUtil {

	public static int dp(int dp) {
		return DisplayUtil.dpToPx(dp);
	}
}

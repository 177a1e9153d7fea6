package cn.uc.gamesdk.lib.util;

import android.util.TypedValue;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 尺寸换算
 */
public class DimenUtil {

	public static int dp(int dp) {
		return DisplayUtil.dpToPx(dp);
	}

	public static int dpToPx(int dp) {
		return DisplayUtil.dpToPx(dp);
	}

	/**
	 * sp转像素
	 */
	public static float sp(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				GlobalVars.context.getResources().getDisplayMetrics());
	}
}

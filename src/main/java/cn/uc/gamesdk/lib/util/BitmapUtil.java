package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 位图工具
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil";

	/**
	 * @param path asset的完整路径
	 * @return 位图, 读取失败时为null
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.error(TAG, "loadAssetBitmap", "读取图片失败:" + path);
			return null;
		} finally {
			IoUtil.closeQuietly(in);
		}
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(GlobalVars.context.getResources(), bitmap);
	}
}

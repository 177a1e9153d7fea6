package cn.uc.gamesdk.lib.util.crypto;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Util {

	/**
	 * @return 编码结果(不换行)
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}

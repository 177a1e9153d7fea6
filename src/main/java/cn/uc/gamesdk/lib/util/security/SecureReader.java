package cn.uc.gamesdk.lib.util.security;

import java.io.IOException;
import java.io.InputStream;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

/**
 * 读取SDK写下的配置文件(UTF-8明文)
 */
public class SecureReader {
	private static final String TAG = "SecureReader";

	/**
	 * @return 全部文本; 读取出错时为空串. The stream is left open.
	 */
	public static String read(InputStream in) {
		try {
			return StreamUtil.readString(in);
		} catch (IOException e) {
			Logger.error(TAG, "read", "读取失败", e);
			return "";
		}
	}
}

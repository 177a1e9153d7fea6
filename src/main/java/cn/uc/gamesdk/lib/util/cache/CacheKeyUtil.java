package cn.uc.gamesdk.lib.util.cache;

import java.security.GeneralSecurityException;

import cn.uc.gamesdk.lib.util.crypto.SecurityUtil;

/**
 * 缓存文件名
 */
public class CacheKeyUtil {

	/**
	 * @return url的MD5十六进制串, 同一url总得到同一个键
	 */
	public static String toKey(String url) {
		try {
			return SecurityUtil.encrypt(SecurityUtil.TYPE_MD5, url);
		} catch (GeneralSecurityException e) {
			return String.valueOf(url.hashCode());
		}
	}
}

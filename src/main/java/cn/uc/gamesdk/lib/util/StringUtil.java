package cn.uc.gamesdk.lib.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * @return 含有非空白字符时为true
	 */
	public static boolean hasText(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 两者都为null时也相等
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEqual(String a, String b) {
		return equals(a, b);
	}

	/**
	 * 有效IMEI: 15位数字, 且不全为0
	 */
	public static boolean isValidImei(String imei) {
		return imei != null && imei.matches("\\d{15}") && !imei.matches("0+");
	}

	/**
	 * @return url的主机名, 例如 http://localhost:8080/pay 为 localhost
	 */
	public static String getDomain(String url) throws MalformedURLException {
		return new URL(url).getHost();
	}
}

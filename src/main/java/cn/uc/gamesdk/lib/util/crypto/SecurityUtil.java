package cn.uc.gamesdk.lib.util.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.security.SecurityKey;

/**
 * 加密及网络状态
 */
public class SecurityUtil {
	/** RSA加密, Base64输出 */
	public static final int TYPE_RSA = 1;
	/** MD5摘要, 十六进制输出 */
	public static final int TYPE_MD5 = 2;

	/**
	 * @param type 1: RSA(PKCS#1, SecurityKey的当前公钥), Base64; 2: MD5十六进制
	 */
	public static String encrypt(int type, String value) throws GeneralSecurityException {
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		if (type == TYPE_RSA) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecurityKey.getPublicKey());
			return new String(Base64Util.encode(cipher.doFinal(data)), StandardCharsets.US_ASCII);
		} else if (type == TYPE_MD5) {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		throw new IllegalArgumentException("unknown type " + type);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) GlobalVars.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

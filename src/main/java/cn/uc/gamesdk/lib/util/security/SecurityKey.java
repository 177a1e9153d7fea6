package cn.uc.gamesdk.lib.util.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 加密用的RSA公钥: 内置默认公钥, 或配置下发的公钥(Base64的X.509)
 */
public class SecurityKey {
	private static final String TAG = "SecurityKey";
	/** 内置公钥(1024位RSA, Base64的X.509) */
	private static final String DEFAULT_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrBaeIGAm/cAqo1f5Sgf1sGXPTEirhLnbUhRYAZneuyq1lrvc5QFeVOeMzHjI67kZ6GGVXcER0iNDSX7tAeFHouHyZH+gD4iqFEAoUhep7usOPtbosSK57i3vdD/+0Ufwdux0AALns8/qS5XrOULbnheSw2TR8u9emY8Gnt518VQIDAQAB";

	private static String pendingKey;
	private static PublicKey currentKey;

	/**
	 * 设置下发的公钥, applyKey后生效
	 */
	public static void setKey(String base64Key) {
		pendingKey = base64Key;
	}

	/**
	 * 使setKey的公钥生效; 无法解析时保留当前公钥
	 */
	public static void applyKey() {
		try {
			currentKey = parse(pendingKey);
		} catch (Exception e) {
			Logger.error(TAG, "applyKey", "公钥格式不对", e);
		}
	}

	public static void useDefaultKey() {
		try {
			currentKey = parse(DEFAULT_KEY);
		} catch (GeneralSecurityException e) {
			Logger.error(TAG, "useDefaultKey", "内置公钥无效", e);
		}
	}

	/**
	 * @return 当前公钥, 未设置时为内置公钥
	 */
	public static PublicKey getPublicKey() {
		if (currentKey == null) {
			useDefaultKey();
		}
		return currentKey;
	}

	private static PublicKey parse(String base64Key) throws GeneralSecurityException {
		byte[] der = Base64.decode(base64Key, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}
}

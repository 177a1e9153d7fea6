package cn.uc.gamesdk.core.ctrl;

/**
 * 错误代码、提示消息等常量
 */
public class ResultConstants {
	public static final int ERROR_CODE_1199 = 1199;
	public static final String FLAG_FALSE = "0";
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;
	/**
	 * The states run 0, 1, 2 for idle, active and done.
	 */
	public static final int STATE_IDLE = 0;
	public static final int RESULT_FAIL = 1;
	/**
	 * RESULT_OK is 0 and RESULT_FAIL 1, while the FLAG_ strings use "1" for true.
	 */
	public static final int RESULT_OK = 0;
	public static final String FLAG_TRUE = "1";
	public static final String KEY_STATUS = "status";
	public static final String KEY_MSG = "msg";
	public static final String KEY_CODE = "code";
	
	public static final String CHINA_MOBILE_RECHARGE_NAME = "中国移动手机话费充值";
	public static final int ERROR_CODE_1021 = 1021;
	public static final String ERROR_INVALID_LOGIN_KEY = "INVALID_LOGIN_KEY";
	public static final String ERROR_USER_NOT_LOGIN = "USER_NOT_LOGIN";
}

package cn.uc.gamesdk.lib.global;

/**
 * 登录参数
 */
public class LoginVo {
	/** 账号 */
	public String account;
	/** 密码 */
	public String password;
}

package cn.uc.gamesdk.lib.model;

/**
 * 缓存的第三方登录信息
 */
public class LoginInfo {
	public String state;
	public String gameId;
}

package cn.uc.gamesdk.lib.manager.login;

import cn.uc.gamesdk.lib.model.LoginInfo;

import java.util.HashMap;

/**
 * 第三方登录信息缓存，按渠道编号存放
 */
public class LoginCache {
	private final HashMap<Integer, LoginInfo> loginInfos = new HashMap<Integer, LoginInfo>();

	public LoginCache() {
	}

	/**
	 * @return 该编号的登录信息，没有时为null
	 */
	public synchronized LoginInfo getLoginInfo(int id) {
		return loginInfos.get(id);
	}

	public synchronized void putLoginInfo(int id, LoginInfo info) {
		loginInfos.put(id, info);
	}
}

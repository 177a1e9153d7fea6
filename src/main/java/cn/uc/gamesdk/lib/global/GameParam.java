/*
 * Holds the server name set by the game; GlobalVars saves and restores it.
 */
package cn.uc.gamesdk.lib.global;

/**
 * 游戏传入的参数
 */
public class GameParam {
	private String serverName;

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {
		return serverName;
	}
}

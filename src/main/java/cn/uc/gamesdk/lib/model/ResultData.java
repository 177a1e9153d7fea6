package cn.uc.gamesdk.lib.model;

/**
 * 控件（登录界面）返回的结果
 */
public class ResultData {
	/** 第三方渠道类别(loginMode)，由登录界面填写 */
	public String loginMode;
	/** 第三方登录token(PJ、SG) */
	public String token;
	/** 第三方登录state(SSJJ) */
	public String state;
	/** 第三方游戏id(SSJJ) */
	public String gameId;
}

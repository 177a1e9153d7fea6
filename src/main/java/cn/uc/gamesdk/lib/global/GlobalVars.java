/*
 * Process-wide static state for the SDK: the context and handlers that other classes read, session
 * and role identity, and timing settings. save and restore move a subset of it through a Bundle
 * using the same keys on both sides, so a key renamed in one method must be renamed in the other.
 */
package cn.uc.gamesdk.lib.global;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * 全局变量
 */
public class GlobalVars {
	/**
	 * Toast, AppContext and DbHelper read this, so it must be set before any of them runs.
	 */
	public static Context context;
	/** 主线程的Handler */
	public static Handler globalHandler;
	/** 后台线程的Handler */
	public static Handler globalAsyncHandler;
	public static String currentSid;
	public static PaymentInfo paymentInfo;
	public static String gameName;
	/**
	 * MessageDao scopes its reads, deletes and updates by this value.
	 */
	public static int ucid;
	/** 获取消息的间隔(秒) */
	public static int getMsgInterval = 300;
	/** 获取提示信息的延时(秒) */
	public static int getTipsInfoDelay = 10;
	public static int apiLimitCount;
	public static int firstTipsDispalyDelay;
	public static int tipsShowInterval;
	public static boolean debugMode;
	public static boolean initSucceeded = true;
	public static String resFlag;
	public static String roleId;
	public static String roleName;
	public static GameParam gameParam = new GameParam();

	/**
	 * 把restore读取的全局变量保存到state
	 */
	public static void save(Bundle state) {
		state.putString("currentSid", currentSid);
		state.putString("gameName", gameName);
		state.putInt("ucid", ucid);
		state.putString("roleId", roleId);
		state.putString("roleName", roleName);
		state.putString("resFlag", resFlag);
		state.putBoolean("debugMode", debugMode);
		state.putString("serverName", gameParam.getServerName());
	}

	/**
	 * 从保存的状态中恢复全局变量. Keys: currentSid, gameName, ucid, roleId, roleName, resFlag,
	 * serverName, debugMode; a key that is absent keeps the current value.
	 */
	public static void restore(Bundle state) {
		if (state == null) {
			return;
		}
		currentSid = state.getString("currentSid", currentSid);
		gameName = state.getString("gameName", gameName);
		ucid = state.getInt("ucid", ucid);
		roleId = state.getString("roleId", roleId);
		roleName = state.getString("roleName", roleName);
		resFlag = state.getString("resFlag", resFlag);
		debugMode = state.getBoolean("debugMode", debugMode);
		// The key check matters because getString without a default returns null for a missing
		// key, which would wipe a server name set earlier.
		if (state.containsKey("serverName")) {
			gameParam.setServerName(state.getString("serverName"));
		}
	}
}

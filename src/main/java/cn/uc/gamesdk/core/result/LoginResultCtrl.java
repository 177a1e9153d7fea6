/*
 * Reports login results to the host and, when login ends, closes the widget and starts the
 * heartbeat and message timers only after a success.
 */
package cn.uc.gamesdk.core.result;

import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.ctrl.HeartBeatCtrl;
import cn.uc.gamesdk.core.ctrl.MessageCtrl;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidget;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 登录结果处理：通知宿主并结束登录
 */
public class LoginResultCtrl {
	private static final String TAG = "LoginResultCtrl";
	/** 服务器的成功码 */
	public static final int CODE_SUCCESS = 1;
	/**
	 * Remembers the last reported code so finishLogin can decide whether to start the timers.
	 */
	private static int lastCode = 0;

	/**
	 * 把登录结果通知宿主
	 */
	public static void notifyResult(int code, String msg) {
		Logger.debug(TAG, "notifyResult", "code=" + code + ", msg=" + msg);
		// Recorded before notifying, so finishLogin must come after notifyResult.
		lastCode = code;
		Bundle bundle = new Bundle();
		bundle.putInt("code", code);
		bundle.putString("msg", msg);
		CoreDispatcher.getInstance().notifyHost(CoreDispatcher.CODE_LOGIN_RESULT, bundle);
	}

	/**
	 * 关闭登录界面；登录成功时开始心跳和消息定时器
	 */
	public static void finishLogin() {
		LoginWidget.close();
		// With no prior notifyResult lastCode is 0, so only closing happens. After notifyResult(1,
		// "ok") both timers start.
		if (lastCode == CODE_SUCCESS) {
			HeartBeatCtrl.start();
			MessageCtrl.start();
		}
	}
}

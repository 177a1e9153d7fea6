/*
 * Small helpers built on GlobalVars: show posts a short toast to globalHandler, while isForeground
 * and isScreenLocked query system services. GlobalVars.context and globalHandler must both be
 * assigned before any of these is called.
 */
package cn.uc.gamesdk.lib.app;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 提示及应用前台状态
 */
public class Toast {

	/**
	 * 在主线程显示一条短提示
	 */
	public static void show(final String text) {
		// Posting to the handler lets callers on any thread use this; the toast is created only
		// when the handler runs the task.
		GlobalVars.globalHandler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(GlobalVars.context, text, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 本进程是否在前台
	 */
	public static boolean isForeground() {
		ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The system can hand back null here, and that case is reported as not in the foreground.
		if (processes == null) {
			return false;
		}
		int pid = Process.myPid();
		// Only this process's own entry decides the answer; if no entry has a matching pid, the
		// result is false.
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 是否锁屏
	 */
	public static boolean isScreenLocked() {
		KeyguardManager km = (KeyguardManager) GlobalVars.context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager is read as not locked.
		return km != null && km.isKeyguardLocked();
	}
}

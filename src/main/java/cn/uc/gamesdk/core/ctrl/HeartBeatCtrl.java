package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.app.Toast;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ServiceClient;
import cn.uc.gamesdk.lib.net.ServiceResponse;
import cn.uc.gamesdk.lib.net.ServiceUrls;
import cn.uc.gamesdk.lib.net.param.KeepAliveParam;
import cn.uc.gamesdk.lib.pref.SdkPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatCtrl {
	public static final int DEFAULT_INTERVAL = 60;
	private static final String TAG = "HeartBeatCtrl";
	private static int interval = DEFAULT_INTERVAL;
	private static Timer timer = null;
	
	/**
	 * stop() runs first, so calling start() again replaces the running timer and never leaves two
	 * heartbeat timers alive.
	 */
	public static synchronized void start() {
		stop();
		// A zero or negative interval starts no timer at all. It only logs the rejected value.
		if (interval > 0) {
			Logger.debug(TAG, "heartbeatTask", "触发心跳机制");
			final Timer current = timer = new Timer();
			// The first heartbeat fires at once (delay 0), then repeats every interval seconds.
			// The default 60 gives a period of 60000 ms.
			timer.schedule(new TimerTask() {
				public void run() {
					try {
		                // Ticks in the background or on a locked screen are skipped, but the timer
		                // keeps running.
		                if(Toast.isForeground()&&!Toast.isScreenLocked()){
		                    KeepAliveParam keepAlive = new KeepAliveParam();
		                    keepAlive.setSid(GlobalVars.currentSid);
		                    ServiceResponse response = ServiceClient.requestServer(ServiceUrls.getServerUrl("ucid"),
		                                    "ucid.user.keepalive", keepAlive, SdkInfo.VERSION);
		                    if (response.isSuccess()) {
		                        Logger.debug(TAG, "heartbeatTask", "发送心跳包成功");
		                    } else {
		                    	Logger.error(TAG, "heartbeatTask", "发送心跳包失败,code=" + response.getCode());
		                    }
		                }else{
		                    Logger.debug(TAG, "heartbeatTask", "后台运行时或锁屏中，不向服务器发送心跳");
		                }
					} catch (NullPointerException e) {
						// A NullPointerException inside a tick cancels this tick's timer, so the
						// heartbeat stays stopped until start() is called again.
						current.cancel();
					}
				}				
			}, 0, interval * 1000);
		} else {
			Logger.debug(TAG, "Start", String.format("无效的心跳间隔，不向服务器发送心跳，heartbeatInterval=<%ds>", interval));
		}
	}
	
	/**
	 * The new value is persisted, but a running timer keeps its old period until the next start().
	 */
	public static void setInterval(int seconds) {
		interval = seconds;
		SdkPrefs.saveHeartbeatInterval(interval);
	}
	
	public static synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;	
			Logger.debug(TAG, "Stop", "心跳停止");
		}		
	}
}

/*
 * A process-wide singleton that drives one notice at a time. showNotice makes the notice through
 * NoticeFactory and loads its config from NoticeStore. If the type is allowed and the config is
 * non-null, it then builds the content and shows it in a NoticeDialog on the current activity's UI
 * thread. When the dialog is dismissed, or there is nothing to show, notice.show runs the notice's
 * follow-up step, so login can proceed. SdkViewController's ref count goes up when loading starts
 * and down on each early exit.
 */
package cn.uc.gamesdk.core.view.notice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.view.content.WebNoticeView;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.StatReporter;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 
 *公告控制类
 *
 */
public class NoticeController implements DialogInterface.OnDismissListener {
	private static final String TAG = "NoticeCtrl";
	/**
	 * The notice currently being handled; showNotice replaces it and every callback reads it.
	 */
	private AbstractNotice notice;
	private static NoticeController instance;
	private NoticeDialog dialog;

	public static class LoginNoticeType {
		public static final String BEFORE_LOGIN = "beforeLogin";
		public static final String AFTER_LOGIN = "afterLogin";
	}

	/**
	 * Event codes shared by the content callback, the close button and the stat-id tables.
	 */
	public static class NoticeCode {
		public static final int CLOSE = 257;
		public static final int UPDATE = 258;
		public static final int SHOWN = 259;
	}

	private Context context;

	// 自动显示下一个
	boolean autoShowNext = true;
	//公告内容回调
	private UniversalCallback<String> resultCallback = new UniversalCallback<String>() {
		// Only CLOSE and UPDATE are acted on; any other code is ignored.
		public void handleResult(Integer code, String result) {
			switch (code) {
			case NoticeCode.CLOSE:
				dialog.dismiss();
				StatReporter.report(notice.getStatId(NoticeCode.CLOSE), true);
				break;
			case NoticeCode.UPDATE:
				dialog.showUrl(result);
				break;
			}
		}

		@Override
		public void callback(Integer code, String data) {
			this.handleResult(code, data);
		}
	};

	/**
	 * One-shot skip marks: a type registered here is refused once by checkNoticeAllowed and then
	 * forgotten.
	 */
	private HashMap<String, String> pendingKeys = new HashMap<String, String>();

	private NoticeController(Context context) {
		this.context = context;
	}

	// 返回单例
	public static NoticeController getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeController(context);
		}
		// Every call resets autoShowNext to true, including the call inside registerKey.
		instance.autoShowNext = true;
		return instance;
	}

	/**
	 * Marks the type as handled, so the next config load for it is skipped instead of displayed.
	 */
	public static void registerKey(Context context,String key) {
		instance = getInstance(context);
		instance.pendingKeys.put(key, key);
	}

	//使用activity展示notice view
	private void displayNotice(final JSONArray noticeConfig,final Activity activity) {
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				SdkViewController vc = SdkViewController.getInstance();
				// Only one dialog at a time: a second request while one is open is dropped, and
				// its ref count is given back.
				if (dialog != null && dialog.isShowing()) {
					Logger.info(TAG, "", "show notice abored");
					vc.decreaseRefCount();
					return;
				}

				View noticeView = notice.buildContent(noticeConfig, activity, resultCallback);

				// No usable content counts as nothing to show: it releases the ref count and moves
				// straight to the follow-up step.
				if (noticeView == null) {
					vc.decreaseRefCount();
					showNext();
					return;
				}

				dialog = NoticeDialog.create(activity, resultCallback);
				dialog.pushContentView(noticeView);

				// 设置公告标题
				NoticeDialogLayout.NoticeConfig config = dialog.getDefaultConfig();
				String typeDialogTitle = NoticeStore.getTitle(notice.getType());
				config.title.text = typeDialogTitle;
				dialog.setConfig(config);

				dialog.show();
				StatReporter.report(notice.getStatId(NoticeCode.SHOWN), true);
				// The controller's onDismiss runs the follow-up step and clears the activity
				// listener.
				dialog.setOnDismissListener(NoticeController.this);
			}
			
		});
	
	}

	/**
	 * 关闭当前Dialog
	 * 
	 * @param isAutoShowNext
	 *            是否在关闭后自动展示下一个
	 */
	public static void dismissCurrent(boolean isAutoShowNext) {
		if (instance != null && instance.dialog != null
				&& instance.dialog.isShowing()) {
			// Set before dismissing so that onDismiss sees the caller's choice.
			instance.autoShowNext = isAutoShowNext;
			instance.dialog.dismiss();
		}
	}

	SdkCallbackListener<Boolean, Bundle> activityListener = new SdkCallbackListener<Boolean, Bundle>(){

		public Boolean handleEvent(int msgCode, Bundle msgData) {
			if (dialog != null && dialog.isShowing()) {
				// Only event code 12 is handled, and only while a dialog is open.
				if (msgCode == 12) {
					dialog.updateOrientation();
				}
			}
			// Always returns false.
			return false;
		}

		@Override
		public Boolean callback(int msgCode, Bundle msgData) {
			return handleEvent(msgCode, msgData);
		}
		
	};
	
	private void loadNoticeConfig() {
		//正式展示在当前activity展示
		final SdkViewController controller=SdkViewController.getInstance();
		// Held from the start of loading; each early exit below and in displayNotice gives it
		// back.
		controller.increaseRefCount();
		
		//获取到公告配置信息后，显示
		UniversalCallback<JSONArray> showCallback=new UniversalCallback<JSONArray>(){
			public void handleResult(Integer code, final JSONArray noticeConfig) {
				Logger.info(TAG, "showNotice.callback", "noticeConfig:"+noticeConfig);
				// 开关关闭或已登记跳过的公告按没有配置处理
				if (!checkNoticeAllowed(notice.getType()) || noticeConfig == null) {
					controller.decreaseRefCount();
					showNext();
					return;
				}
				
				UniversalCallback<Activity> displayCallback=new UniversalCallback<Activity>(){
					public void handleResult(Integer code, Activity activity) {
						displayNotice(noticeConfig,activity);
					}

					@Override
					public void callback(Integer code, Activity activity) {
						handleResult(code, activity);
					}
				};
				//默认在当前的Activity中展示
				controller.withActivity(displayCallback);
			}

			@Override
			public void callback(Integer code, JSONArray data) {
				handleResult(code, data);
			}
		};
		NoticeStore.loadConfig(notice.getType(), showCallback);		
	}

	void showNext(){
		if (autoShowNext && notice != null) {
			// Posting to the global handler runs the follow-up step after the current callback
			// returns, not inside it.
			GlobalVars.globalHandler.post(new Runnable(){
				@Override
				public void run() {
					notice.show(context);
				}	
			});
		} else {
			Logger.error(TAG, "onExeption", "curNotice为空，无法知道后续操作");
		}		
	}
	
	/**
	 * 显示notice
	 * 
	 * @param showTime
	 *            设置notice的显示时机, beforeLogin表示登录前显示,afterLogin表示登录后显示
	 * @param cbBundle
	 *            传递给登录结果
	 */
	public void showNotice(String showTime, Bundle cbBundle) {
		Logger.info(TAG, "showNotice", "showTime：" + showTime);
		notice=NoticeFactory.create(showTime, cbBundle);
		if (notice != null) {
			loadNoticeConfig();
		} else {
			Logger.error(TAG,"showNotice", "curNotice 为空，检查是否未在工厂中生产");
		}
		// The activity listener is set even when no notice was created.
		SdkViewController.getInstance().setCallbackListener(activityListener);
	}

	/**
	 * 检验notice是否被允许展示
	 */
	public boolean checkNoticeAllowed(String key) {
		boolean allow;
		// The skip mark is consumed, so only the first check after registerKey is refused.
		if (pendingKeys.get(key) != null) {
			pendingKeys.remove(key);
			allow=false;
		} else {
			allow=NoticeStore.isAllowed(key);
		}
		return allow;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Dismissing drives the flow forward unless dismissCurrent(false) turned that off.
		if (autoShowNext) {
			notice.show(context);
		}
		// A web content view is released here, when its dialog closes.
		View view=dialog.getContentView();
		if(view instanceof WebNoticeView){
			((WebNoticeView)view).release();
		}
		//去掉activity监听
		SdkViewController.getInstance().setCallbackListener(null);
	}
}

/*
 * Receives the login result of an outside channel SDK through onResult and passes it on through
 * the inherited forward, keeping nothing itself.
 */
package cn.uc.gamesdk.core.view.widget.thirdparty.aliyun;

import android.app.Activity;

import cn.uc.gamesdk.core.view.widget.config.BaseView;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.ResultData;

/**
 * 阿里云登录界面（渠道登录SDK不在本工程中，结果经onResult传入）
 */
public class AliyunLoginView extends BaseView implements WidgetCallback {
	private static final String TAG = "AliyunLoginView";
	public AliyunLoginView(Activity activity, UniversalCallback<Activity> initCallback) {
		super(activity, initCallback);
	}

	/**
	 * 渠道登录结果：无需保存数据，再交给SDK统一登录请求
	 */
	@Override
	public void onResult(ResultData result) {
		Logger.debug(TAG, "onResult", "渠道登录返回");
		// Set before forward so whatever handles the forwarded result can tell which channel it
		// came from.
		result.loginMode = "ALIYUN";
		forward(result);
	}
}

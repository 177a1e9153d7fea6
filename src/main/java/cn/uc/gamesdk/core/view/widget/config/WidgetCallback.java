package cn.uc.gamesdk.core.view.widget.config;

import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.request.RequestCallback;

/**
 * 控件统一回调接口
 */
public interface WidgetCallback {

	/**
	 * 控件返回值回调
	 */
	void onResult(ResultData result);

	/**
	 * 设置SDK统一登录请求回调
	 */
	void setRequestCallback(RequestCallback callback);
}

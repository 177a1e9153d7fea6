package cn.uc.gamesdk.core.view.widget.config;

import cn.uc.gamesdk.lib.model.ResultData;

/**
 * 控件统一回调接口
 */
public interface WidgetCallback {

	/**
	 * 控件返回值回调
	 */
	void onResult(ResultData result);
}

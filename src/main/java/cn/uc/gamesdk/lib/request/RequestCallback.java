package cn.uc.gamesdk.lib.request;

import cn.uc.gamesdk.lib.model.ResultData;

/**
 * SDK统一登录请求回调：登录界面拿到结果后调用它完成登录
 */
public interface RequestCallback {

	/**
	 * 用登录界面的结果发起登录请求
	 * 
	 * @param result
	 *            登录界面的结果，账号密码登录时为null
	 */
	void onResult(ResultData result);
}

/*
 * Groups the generic SdkCallbackListener, which maps an int code and a payload to a result.
 */
package cn.uc.gamesdk.iface;

/**
 * SDK的监听器
 */
public interface Listener {

	/**
	 * @param <R> 返回值类型
	 * @param <P> 参数类型
	 */
	interface SdkCallbackListener<R, P> {
		R callback(int code, P data);
	}
}

/*
 * One-method callback with a boxed Integer code and a payload of type T.
 */
package cn.uc.gamesdk.lib.global;

/**
 * 通用回调
 *
 * @param <T> 回调数据的类型
 */
public interface UniversalCallback<T> {
	void callback(Integer code, T data);
}

/*
 * Contract through which the host activity is handed an SdkCallbackListener taking an int code and
 * a Bundle.
 */
package cn.uc.gamesdk.iface;

import android.os.Bundle;

import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;

/**
 * 宿主Activity实现此接口, 将自己的事件交给SDK
 */
public interface IActivityControl {
	void setListener(SdkCallbackListener<Boolean, Bundle> listener);
}

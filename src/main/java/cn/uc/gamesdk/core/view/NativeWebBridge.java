package cn.uc.gamesdk.core.view;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.bridge.WebBridge;

/**
 * 本地页面，显示bundle的url
 */
public class NativeWebBridge extends WebBridge {

    public NativeWebBridge(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }
}

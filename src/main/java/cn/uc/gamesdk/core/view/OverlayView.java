package cn.uc.gamesdk.core.view;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.bridge.WebBridge;

/**
 * 浮层页面，显示bundle的url
 */
public class OverlayView extends WebBridge {

    public OverlayView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }
}

/*
 * Web page view that adds nothing to WebBridge and passes the activity and bundle through.
 */
package cn.uc.gamesdk.core.view;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.bridge.WebBridge;

/**
 * 普通页面，显示bundle的url
 */
public class WebView extends WebBridge {

    public WebView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }
}

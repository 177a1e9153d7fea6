/*
 * FrameLayout used as a holder for a BridgeWebView, with no extra behaviour.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 装载BridgeWebView的容器
 */
public class WebViewContainer extends FrameLayout {

    public WebViewContainer(Context context) {
        super(context);
    }
}

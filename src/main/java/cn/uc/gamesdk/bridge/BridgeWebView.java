package cn.uc.gamesdk.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * WebBridge使用的WebView，开启脚本
 */
public class BridgeWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}

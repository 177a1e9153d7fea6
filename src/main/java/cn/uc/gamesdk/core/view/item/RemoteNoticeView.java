/*
 * Item view whose first child is a WebViewContainer holding a BridgeWebView, which loads the
 * item's remoteNoticeUrl.
 */
package cn.uc.gamesdk.core.view.item;

import android.app.Activity;

import cn.uc.gamesdk.bridge.BridgeWebView;
import cn.uc.gamesdk.core.view.WebViewContainer;

import org.json.JSONObject;

/**
 * 远程公告：第一个子视图是WebViewContainer，其中的BridgeWebView显示"remoteNoticeUrl"
 */
public class RemoteNoticeView extends ItemView {

    public RemoteNoticeView(Activity activity, JSONObject data) {
        super(activity);
        WebViewContainer container = new WebViewContainer(activity);
        BridgeWebView webView = new BridgeWebView(activity);
        container.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Loading starts only after the web view is attached, so it begins inside its final
        // container.
        webView.loadUrl(data.optString("remoteNoticeUrl"));
    }
}

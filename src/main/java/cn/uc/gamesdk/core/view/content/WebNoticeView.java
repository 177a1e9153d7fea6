/*
 * Notice view that loads the url field into a BridgeWebView. Call release to remove and destroy
 * it.
 */
package cn.uc.gamesdk.core.view.content;

import android.content.Context;

import cn.uc.gamesdk.bridge.BridgeWebView;

import org.json.JSONObject;

/**
 * 网页公告：在BridgeWebView中显示"url"
 */
public class WebNoticeView extends NoticeContentView {
    private BridgeWebView webView;

    public WebNoticeView(Context context, JSONObject data) {
        // Uses the protected parent constructor, so no text view and no click listener are added.
        super(context);
        webView = new BridgeWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView.loadUrl(data.optString("url"));
    }

    /**
     * 释放网页
     */
    public void release() {
        // The null check makes repeated release calls harmless; after the first call the web view
        // is gone.
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}

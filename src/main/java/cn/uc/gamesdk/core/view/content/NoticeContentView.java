/*
 * Vertical layout that shows a text notice. When a url is present, a click passes that url with
 * the UPDATE code to the callback that was set.
 */
package cn.uc.gamesdk.core.view.content;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.notice.NoticeController.NoticeCode;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

/**
 * 文字公告：显示"text"；有"url"时点击以UPDATE码把url交给回调。
 */
public class NoticeContentView extends LinearLayout {
    protected UniversalCallback<String> callback;

    /**
     * Used by subclasses such as WebNoticeView, which get neither the text view nor the click
     * listener.
     */
    protected NoticeContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NoticeContentView(Context context, JSONObject data) {
        this(context);
        TextView text = new TextView(context);
        text.setText(data.optString("text"));
        addView(text);
        final String url = data.optString("url");
        // Without a url no listener is set, so clicks do nothing.
        if (StringUtil.isNotEmpty(url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setCallback may come after
                    // construction; clicks before that are ignored.
                    if (callback != null) {
                        callback.callback(NoticeCode.UPDATE, url);
                    }
                }
            });
        }
    }

    public void setCallback(UniversalCallback<String> callback) {
        this.callback = callback;
    }
}

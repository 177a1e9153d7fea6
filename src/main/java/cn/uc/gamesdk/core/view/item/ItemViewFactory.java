/*
 * Builds an item view from its itemType field, logging and returning null for anything unsupported
 * or impossible to build.
 */
package cn.uc.gamesdk.core.view.item;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONObject;

/**
 * 按"itemType"创建配置项："text"（"text"文字）、"remoteNotice"（"remoteNoticeUrl"网页）；其他为null
 */
public class ItemViewFactory {
    private static final String TAG = "ItemViewFactory";

    public static ItemView create(Context context, JSONObject item) {
        // A null item returns null without logging.
        if (item == null) {
            return null;
        }
        String type = item.optString("itemType");
        if ("text".equals(type)) {
            ItemView view = new ItemView(context);
            TextView text = new TextView(context);
            text.setText(item.optString("text"));
            view.addView(text);
            return view;
        }
        // A remoteNotice item needs an Activity context. With any other context it falls through
        // to the warning and returns null.
        if ("remoteNotice".equals(type) && context instanceof Activity) {
            return new RemoteNoticeView((Activity) context, item);
        }
        Logger.warn(TAG, "create", "不支持的itemType:" + type);
        return null;
    }
}

/*
 * Picks the notice view class from the contentType field, logging and returning null for anything
 * unsupported.
 */
package cn.uc.gamesdk.core.view.content;

import android.app.Activity;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

/**
 * 按"contentType"创建公告内容："text"文字，"web"网页；其他为null
 */
public class NoticeContentFactory {
    private static final String TAG = "NoticeContentFactory";

    public static NoticeContentView create(Activity activity, JSONObject data) {
        // A null data object throws NullPointerException here.
        String type = data.optString("contentType");
        if ("text".equals(type)) {
            return new NoticeContentView(activity, data);
        }
        // A web notice without a url falls through to the warning and returns null.
        if ("web".equals(type) && StringUtil.isNotEmpty(data.optString("url"))) {
            return new WebNoticeView(activity, data);
        }
        Logger.warn(TAG, "create", "不支持的公告类型:" + type);
        return null;
    }
}

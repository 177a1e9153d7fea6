/*
 * Finds the msgInbox entry in the configured business list and exposes its message types as the
 * user's marks.
 */
package cn.uc.gamesdk.core.user.data;

import cn.uc.gamesdk.core.tips.config.TipsConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的消息盒子标记：msgInbox 业务的消息类型
 */
public class UserInfoMgr {
    private static final String INBOX = "msgInbox";

    public static JSONArray getMessageMarks() {
        JSONArray list = TipsConfig.getBusinessList();
        // The null check in the loop condition makes an absent list return null without iterating.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject business = list.optJSONObject(i);
            // Only the first entry whose business is msgInbox counts; later duplicates are
            // ignored.
            if (business != null && INBOX.equals(business.optString(TipsConfig.KEY_BUSINESS))) {
                return business.optJSONArray(TipsConfig.KEY_MSG_TYPES);
            }
        }
        return null;
    }

    /**
     * Returns exactly the same array as getMessageMarks.
     */
    public static JSONArray getUnreadMarks() {
        return getMessageMarks();
    }
}

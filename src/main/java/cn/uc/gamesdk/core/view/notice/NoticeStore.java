/*
 * Loads login notice entries asynchronously from the system config and remembers each type's title
 * for later getTitle calls.
 */
package cn.uc.gamesdk.core.view.notice;

import cn.uc.gamesdk.core.ctrl.SystemConfigCtrl;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录公告配置。服务端的notice.data是一个数组，每项为
 * {"type":"beforeLogin"|"afterLogin", "title":"...", "items":[公告内容,...]}。
 */
public class NoticeStore {
    private static final String TAG = "NoticeStore";
    private static final String DEFAULT_TITLE = "公告";
    /**
     * A plain HashMap written from the config callback thread and read by getTitle.
     */
    private static final HashMap<String, String> titles = new HashMap<String, String>();

    /**
     * 取该类型公告的内容数组交给回调，没有时为null。回调在后台线程中执行。
     */
    public static void loadConfig(final String type, final UniversalCallback<JSONArray> cb) {
        // The callback always runs exactly once and passes on the server code, with items null
        // when nothing usable was found.
        SystemConfigCtrl.asyncGetNoticeConfig(new UniversalCallback<String>() {
            @Override
            public void callback(Integer code, String data) {
                JSONArray items = null;
                if (data != null) {
                    try {
                        JSONArray all = new JSONArray(data);
                        for (int i = 0; i < all.length(); i++) {
                            JSONObject entry = all.optJSONObject(i);
                            // Only the first entry of the requested type is used; the loop stops
                            // there.
                            if (entry != null && type.equals(entry.optString("type"))) {
                                // A missing title is stored as the default.
                                titles.put(type, entry.optString("title", DEFAULT_TITLE));
                                items = entry.optJSONArray("items");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // Only the JSONArray constructor can throw, so a malformed payload leaves
                        // items null.
                        Logger.error(TAG, "loadConfig", "公告配置格式有误");
                    }
                }
                // An empty items array is turned into null, so callers only need a null check.
                if (items != null && items.length() == 0) {
                    items = null;
                }
                cb.callback(code, items);
            }
        });
    }

    /**
     * 该类型公告的标题（最近一次加载的配置中的title），默认“公告”
     */
    public static String getTitle(String type) {
        // Returns the default until a loadConfig for this type has found an entry.
        String title = titles.get(type);
        return title == null ? DEFAULT_TITLE : title;
    }

    /**
     * Delegates to NoticeSwitches, so keys that were never sent count as allowed.
     */
    public static boolean isAllowed(String key) {
        return NoticeSwitches.isEnabled(key);
    }
}

package cn.uc.gamesdk.lib.net.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数：所设的字段即请求的 data。
 */
public class RequestParam {
    private final JSONObject data = new JSONObject();

    protected void set(String key, Object value) {
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // 键非空，不会发生
        }
    }

    public JSONObject toJson() {
        return data;
    }
}

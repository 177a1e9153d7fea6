package cn.uc.gamesdk.lib.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务器的应答：code（1 为成功）、msg 和 data。
 */
public class ApiResult {
    private final int code;
    private final String msg;
    private final Object data;

    public ApiResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static ApiResult create(int code, String msg) {
        return new ApiResult(code, msg, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    /**
     * @return {"code","msg","data"}
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // 键均非空，不会发生
        }
        return json;
    }
}

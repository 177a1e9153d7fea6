package cn.uc.gamesdk.bridge.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务执行结果，同步调用返回其消息，异步调用通过回调脚本交给页面
 */
public class ServiceResult {

    /**
     * 结果状态，页面得到的是其序号
     */
    public enum Status {
        NO_RESULT, OK, ERROR
    }

    private final int status;
    private final String message;
    private boolean keepCallback = false;

    public ServiceResult(Status aStatus) {
        this(aStatus, null);
    }

    public ServiceResult(Status aStatus, String aMessage) {
        status = aStatus.ordinal();
        message = aMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setKeepCallback(boolean aKeepCallback) {
        keepCallback = aKeepCallback;
    }

    /**
     * 把结果交给页面回调的脚本：bridgeCallback(callbackId, {status, message, keepCallback})
     * @param callbackId 页面的回调id
     * @return 脚本
     */
    public String toSuccessCallbackString(String callbackId) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("message", message == null ? JSONObject.NULL : message);
            result.put("keepCallback", keepCallback);
        } catch (JSONException e) {
            // 键值都是合法的，不会发生
        }
        return "window.bridgeCallback && bridgeCallback(" + JSONObject.quote(callbackId) + "," + result + ");";
    }
}

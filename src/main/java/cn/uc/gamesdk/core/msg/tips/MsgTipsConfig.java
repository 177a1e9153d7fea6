/*
 * Holds the business list and requested message types from the msgTips section of the system
 * config; all access is synchronized on the class.
 */
package cn.uc.gamesdk.core.msg.tips;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统配置中的 msgTips：业务列表与要请求的消息类型。
 */
public class MsgTipsConfig {
    private static JSONArray businessList;
    private static JSONArray requestMsgTypes;

    /**
     * Both fields are replaced on every call; a missing key sets that field back to null, and a
     * null msgTips throws NullPointerException.
     */
    public static synchronized void parse(JSONObject msgTips) {
        businessList = msgTips.optJSONArray("business");
        requestMsgTypes = msgTips.optJSONArray("msgTypes");
    }

    /** @return [{"business","msgTypes","enabled"}]，未下发时为 null */
    public static synchronized JSONArray getBusinessList() {
        return businessList;
    }

    /** @return 要请求的消息类型，未下发时为 null */
    public static synchronized JSONArray getRequestMsgTypes() {
        return requestMsgTypes;
    }
}

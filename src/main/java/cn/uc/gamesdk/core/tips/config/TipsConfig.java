/*
 * Thin facade over MsgTipsConfig that also names the JSON keys used in each business entry.
 */
package cn.uc.gamesdk.core.tips.config;

import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;

import org.json.JSONArray;

/**
 * 消息提示配置：业务列表（{"business","msgTypes","enabled"}）与要请求的消息类型
 */
public class TipsConfig {
    /**
     * UserInfoMgr uses these keys to find the inbox entry and read its message types.
     */
    public static final String KEY_BUSINESS = "business";
    public static final String KEY_MSG_TYPES = "msgTypes";
    public static final String KEY_ENABLED = "enabled";

    public static JSONArray getBusinessList() {
        return MsgTipsConfig.getBusinessList();
    }

    public static JSONArray getRequestMsgTypes() {
        return MsgTipsConfig.getRequestMsgTypes();
    }
}

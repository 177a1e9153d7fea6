/*
 * parse keeps a reference to the given JSONObject itself, replacing any earlier one.
 */
package cn.uc.gamesdk.lib.common;

import org.json.JSONObject;

/**
 * 系统配置的客户端配置段。
 */
public class ClientSettings {
    private static JSONObject settings;

    public static void parse(JSONObject clientConfig) {
        settings = clientConfig;
    }
}

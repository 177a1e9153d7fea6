/*
 * Keeps the latest advertisement configuration array; each call replaces the previous one.
 */
package cn.uc.gamesdk.core.view.ad;

import org.json.JSONArray;

/**
 * 服务器下发的广告配置。
 */
public class AdConfig {
    private static JSONArray config;

    public static void setConfig(JSONArray advertisementConfig) {
        config = advertisementConfig;
    }
}

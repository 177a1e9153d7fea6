/*
 * Keeps the latest third-party login configuration array; each call replaces the previous one.
 */
package cn.uc.gamesdk.core.view.widget.config;

import org.json.JSONArray;

/**
 * 服务器下发的游戏内第三方登录配置。
 */
public class ThirdPartyLoginConfig {
    private static JSONArray config;

    public static void setConfig(JSONArray thirdPartyConfig) {
        config = thirdPartyConfig;
    }
}

package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.core.ctrl.config.DefaultConfigReader;
import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 读取随包的 sdkServer_service_config.json：哪些 service 的哪些字段需加密发送。
 */
public class ServiceConfigCtrl {
    private static final String TAG = "ServiceConfigCtrl";
    private static final String CONFIG_NAME = "sdkServer_service_config.json";

    /**
     * @return [{"service", "fields":[{"name","securityFmt"}]}]，文件缺失或无法解析时为空数组
     */
    public static JSONArray getServiceConfig() {
        String content = DefaultConfigReader.read(CONFIG_NAME);
        try {
            return content == null ? new JSONArray() : new JSONArray(content);
        } catch (JSONException e) {
            Logger.warn(TAG, "getServiceConfig", CONFIG_NAME + " 解析失败：" + e);
            return new JSONArray();
        }
    }
}

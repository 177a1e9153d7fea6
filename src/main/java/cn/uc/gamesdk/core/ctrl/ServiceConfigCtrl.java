package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.common.AppContext;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 读取随包的 sdkServer_service_config.json：哪些 service 的哪些字段需加密发送。
 */
public class ServiceConfigCtrl {
    private static final String TAG = "ServiceConfigCtrl";
    private static final String CONFIG_PATH = "ucgamesdk/config/sdkServer_service_config.json";

    /**
     * @return [{"service", "fields":[{"name","securityFmt"}]}]，文件缺失或无法解析时为空数组
     */
    public static JSONArray getServiceConfig() {
        InputStream in = null;
        try {
            in = AppContext.openAsset(CONFIG_PATH);
            return new JSONArray(StreamUtil.readString(in));
        } catch (Exception e) {
            Logger.warn(TAG, "getServiceConfig", CONFIG_PATH + " 读取失败：" + e);
            return new JSONArray();
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}

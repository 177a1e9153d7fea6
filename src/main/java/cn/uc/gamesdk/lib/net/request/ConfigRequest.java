package cn.uc.gamesdk.lib.net.request;

import cn.uc.gamesdk.lib.net.param.RequestParam;

/**
 * 系统配置（system.config / system.configByKey）请求数据。
 */
public class ConfigRequest extends RequestParam {
    public void setDebug(boolean debug) {
        set("debug", debug);
    }

    /** 单独获取的配置项 */
    public void setKey(String key) {
        set("key", key);
    }
}

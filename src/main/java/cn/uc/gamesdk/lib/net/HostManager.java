package cn.uc.gamesdk.lib.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个 scope（sdk、ucid、msg、pay）的服务器地址，来自系统配置的 host 列表。
 */
public class HostManager {
    private static final ConcurrentHashMap<String, String> hosts = new ConcurrentHashMap<String, String>();

    public static void putHost(String scope, String url) {
        hosts.put(scope, url);
    }

    /** @return 该 scope 的地址，未配置时为 null */
    public static String getHost(String scope) {
        return hosts.get(scope);
    }

    public static String getSdkHost() {
        return getHost("sdk");
    }
}

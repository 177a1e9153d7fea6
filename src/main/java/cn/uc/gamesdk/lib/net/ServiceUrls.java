package cn.uc.gamesdk.lib.net;

/**
 * 由 scope 或 service 名得到请求地址。
 */
public class ServiceUrls {
    public static String getServerUrl(String scope) {
        return HostManager.getHost(scope);
    }

    /**
     * service 名的第一段为 scope（msg.tips.list -> msg），该 scope 未配置时用 sdk。
     */
    public static String getServiceUrl(String service) {
        int dot = service.indexOf('.');
        String url = dot > 0 ? HostManager.getHost(service.substring(0, dot)) : null;
        return url != null ? url : HostManager.getSdkHost();
    }
}

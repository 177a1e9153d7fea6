package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.net.param.RequestParam;

/**
 * 以参数对象为请求数据调用服务。
 */
public class ServiceClient {

    public static ServiceResponse request(String service, RequestParam param, String ver) {
        return requestServer(ServiceUrls.getServiceUrl(service), service, param, ver);
    }

    public static ServiceResponse requestServer(String url, String service, RequestParam param, String ver) {
        return requestServer(url, service, param.toJson().toString(), ver);
    }

    /**
     * @param data 请求数据（JSON 文本）
     */
    public static ServiceResponse requestServer(String url, String service, String data, String ver) {
        ApiResult result = SdkServerClient.request(url, service, data, ver);
        return new ServiceResponse(result.getCode(), result.getMessage(), result.getData());
    }
}

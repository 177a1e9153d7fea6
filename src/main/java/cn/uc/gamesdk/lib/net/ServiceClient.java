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
        ApiResult result = SdkServerClient.request(url, service, param.toJson().toString(), ver);
        return new ServiceResponse(result.getCode(), result.getMessage(), result.getData());
    }
}

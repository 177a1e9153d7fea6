package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.net.request.ConfigRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统配置请求；成功的应答放入 {@link ResponseCache}。
 */
public class ApiClient {

    /**
     * @param host 服务器地址
     * @param firstInit 首次初始化标记，随请求数据发送
     */
    public static Response request(String host, String service, ConfigRequest request, boolean firstInit, String ver) {
        JSONObject data = request.toJson();
        try {
            data.put("firstInit", firstInit);
        } catch (JSONException e) {
            // 键非空，不会发生
        }
        Response response = ServiceClient.requestServer(host, service, data.toString(), ver);
        if (response.isSuccess()) {
            ResponseCache.getInstance().put(service, response);
        }
        return response;
    }
}

package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.net.ServiceClient;
import cn.uc.gamesdk.lib.net.ServiceResponse;

import org.json.JSONObject;

/**
 * 发送tips请求：{service, url, data}
 */
public class TipsRequestCtrl {

    public static ServiceResponse send(JSONObject request) {
        JSONObject data = request.optJSONObject("data");
        return ServiceClient.requestServer(request.optString("url", null), request.optString("service"),
                data == null ? "{}" : data.toString(), SdkInfo.VERSION);
    }
}

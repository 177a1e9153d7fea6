package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 与 SDK 服务器通信的唯一 HTTP 例程：POST {"service","data","ver"}，应答 {"code","msg","data"}。
 */
public class SdkServerClient {
    private static final String TAG = "SdkServerClient";
    /** 连接或 HTTP 失败 */
    public static final int CODE_NETWORK_ERROR = 133;
    private static final int TIMEOUT = 15000;

    /**
     * @param url 请求地址，为 null 时用 {@link ServiceUrls#getServiceUrl(String)}
     * @param data 请求数据（JSON 文本）
     */
    public static ApiResult request(String url, String service, String data, String ver) {
        if (url == null) {
            url = ServiceUrls.getServiceUrl(service);
        }
        String body = "{\"service\":" + JSONObject.quote(service) + ",\"data\":"
                + (data == null || data.length() == 0 ? "{}" : data) + ",\"ver\":" + JSONObject.quote(ver) + "}";
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.warn(TAG, "request", service + " HTTP " + status);
                return ApiResult.create(CODE_NETWORK_ERROR, "网络错误");
            }
            in = conn.getInputStream();
            JSONObject answer = new JSONObject(StreamUtil.readString(in));
            Object result = answer.opt("data");
            return new ApiResult(answer.optInt("code"), answer.optString("msg"), result == JSONObject.NULL ? null : result);
        } catch (Exception e) {
            Logger.warn(TAG, "request", service + " 请求失败：" + e);
            return ApiResult.create(CODE_NETWORK_ERROR, "网络错误");
        } finally {
            IoUtil.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

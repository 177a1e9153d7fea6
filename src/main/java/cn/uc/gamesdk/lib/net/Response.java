package cn.uc.gamesdk.lib.net;

/**
 * {@link ApiClient} 的应答。
 */
public class Response extends ApiResult {
    public Response(int code, String msg, Object data) {
        super(code, msg, data);
    }
}

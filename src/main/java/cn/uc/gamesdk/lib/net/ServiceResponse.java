package cn.uc.gamesdk.lib.net;

/**
 * {@link ServiceClient} 的应答。
 */
public class ServiceResponse extends Response {
    public ServiceResponse(int code, String msg, Object data) {
        super(code, msg, data);
    }
}

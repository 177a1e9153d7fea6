package cn.uc.gamesdk.lib.net.param;

/**
 * 心跳（ucid.user.keepalive）参数。
 */
public class KeepAliveParam extends RequestParam {
    public void setSid(String sid) {
        set("sid", sid);
    }
}

package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 维护服务器下发的 sid，之后的请求都带上它。
 */
public class SessionCtrl {
    private static final String TAG = "SessionCtrl";

    public static void updateSid(String sid, int timeout) {
        GlobalVars.currentSid = sid;
        Logger.debug(TAG, "updateSid", "sid 已更新, timeout=" + timeout);
    }
}

package cn.uc.gamesdk.lib.net.stat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统配置下发的 tenrai 统计 id 与日志开关。
 */
public class TenraiStat {
    public static List<String> ids = new ArrayList<String>();
    private static final HashMap<String, Boolean> logSwitches = new HashMap<String, Boolean>();

    public static synchronized void setLogSwitch(String key, boolean on) {
        logSwitches.put(key, on);
    }
}

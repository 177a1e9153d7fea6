/*
 * Holds the notice switches sent by the server, synchronized on the class.
 */
package cn.uc.gamesdk.core.view.notice;

import java.util.HashMap;

/**
 * 服务器下发的公告开关。
 */
public class NoticeSwitches {
    private static HashMap<String, Boolean> switches = new HashMap<String, Boolean>();

    /**
     * Replaces the whole map. A null map makes later isEnabled calls throw NullPointerException.
     */
    public static synchronized void setSwitches(HashMap<String, Boolean> values) {
        switches = values;
    }

    /**
     * @return 该开关的值，未下发时为 true
     */
    public static synchronized boolean isEnabled(String key) {
        Boolean on = switches.get(key);
        // A missing key counts as true; only an explicit false disables.
        return on == null || on;
    }
}

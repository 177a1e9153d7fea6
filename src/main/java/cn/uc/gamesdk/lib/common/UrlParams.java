/*
 * Keeps one parameter map per key word. put replaces any earlier map for the same key word, clear
 * drops them all, and both lock on the class.
 */
package cn.uc.gamesdk.lib.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器下发的、按关键字附加到 URL 的参数。
 */
public class UrlParams {
    private static final HashMap<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

    public static synchronized void clear() {
        params.clear();
    }

    public static synchronized void put(String keyWord, Map<String, String> values) {
        params.put(keyWord, values);
    }
}

/*
 * Stores switch values by key in two static maps, one for ints and one for booleans. Writes lock
 * on the class, and writing a key again overwrites its old value.
 */
package cn.uc.gamesdk.lib.common;

import java.util.HashMap;

/**
 * 服务器下发的功能开关。
 */
public class SwitchConfig {
    private static final HashMap<String, Integer> ints = new HashMap<String, Integer>();
    private static final HashMap<String, Boolean> booleans = new HashMap<String, Boolean>();

    public static synchronized void putInt(String key, int value) {
        ints.put(key, value);
    }

    public static synchronized void putBoolean(String key, boolean value) {
        booleans.put(key, value);
    }
}

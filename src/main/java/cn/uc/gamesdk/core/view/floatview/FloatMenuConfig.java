/*
 * Static store for floating menu settings: named boolean switches, rotation values, side-snap and
 * transparency timings, and the menu item array. Each setter overwrites the previous value.
 */
package cn.uc.gamesdk.core.view.floatview;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 悬浮菜单配置。
 */
public class FloatMenuConfig {
    private static final HashMap<String, Boolean> switches = new HashMap<String, Boolean>();
    private static int rotateUpwardHold;
    private static float rotateUpwardZ;
    private static float rotateDownwardZ;
    private static int minToSide;
    private static int timeToSide;
    private static int timeToTransparent;
    private static JSONArray menuItems;

    /**
     * Synchronized because the switch map is a HashMap; setting a key again replaces its old
     * value.
     */
    public static synchronized void setSwitch(String key, boolean on) {
        switches.put(key, on);
    }

    /**
     * Sets all three rotation values in one call. Unlike setSwitch, this and the other setters are
     * not synchronized.
     */
    public static void setRotation(int upwardHold, float upwardZ, float downwardZ) {
        rotateUpwardHold = upwardHold;
        rotateUpwardZ = upwardZ;
        rotateDownwardZ = downwardZ;
    }

    public static void setMinToSide(int value) {
        minToSide = value;
    }

    public static void setTimeToSide(int value) {
        timeToSide = value;
    }

    public static void setTimeToTransparent(int value) {
        timeToTransparent = value;
    }

    public static void setMenuItems(JSONArray items) {
        menuItems = items;
    }
}

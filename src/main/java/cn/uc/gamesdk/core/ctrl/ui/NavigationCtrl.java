/*
 * Keeps the latest navigation configuration string; each update replaces the previous value.
 */
package cn.uc.gamesdk.core.ctrl.ui;

/**
 * 服务器下发的导航配置。
 */
public class NavigationCtrl {
    private static String config;

    public static void update(String navigationConfig) {
        config = navigationConfig;
    }
}

package cn.uc.gamesdk.core.config;

/**
 * 悬浮按钮配置。
 */
public class FloatButtonConfig {
    /** 是否隐藏悬浮按钮 */
    public static boolean hidden;
}

/*
 * Configs store ordinals: USE_STANDARD 0, USE_WIDGET 1, DEFAULT 2, so constant order matters.
 */
package cn.uc.gamesdk.lib.consts;

/**
 * 登录界面类型, 配置中的值为序号
 */
public enum UCLoginFaceType {
	USE_STANDARD, USE_WIDGET, DEFAULT
}

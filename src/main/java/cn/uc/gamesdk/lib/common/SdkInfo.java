/*
 * Holds the SDK version string as a compile-time constant.
 */
package cn.uc.gamesdk.lib.common;

/**
 * SDK信息
 */
public class SdkInfo {
	public static final String VERSION = "core_3.5.3.3";
}

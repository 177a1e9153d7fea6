package cn.uc.gamesdk.core.alipay;

import android.content.Context;

import cn.uc.gamesdk.core.view.widget.util.AppInfoUtil;

/**
 * 支付宝安全支付插件的检测
 */
public class MobileSecurePayHelper {
	/** 安全支付插件的包名 */
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";

	private Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/**
	 * @return 安全支付插件是否已安装
	 */
	public boolean detectMobile_sp() {
		return AppInfoUtil.isApkInstalled(context, PLUGIN_PACKAGE);
	}
}

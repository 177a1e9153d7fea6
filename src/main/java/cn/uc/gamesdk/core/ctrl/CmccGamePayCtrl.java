package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.CmccPayInfo;
import cn.uc.gamesdk.lib.net.ApiResult;
import cn.uc.gamesdk.lib.net.SdkServerClient;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动游戏计费：先以UA和referer访问登录页和下载页，再把订单发到支付地址
 */
public class CmccGamePayCtrl {
	private static final String TAG = "CmccGamePayCtrl";
	private static final String SERVICE = "pay.cmcc.game";
	/** 单独计费 */
	private static final int TYPE_SINGLE_BILLING = 1;

	private CmccPayInfo payInfo;
	private String token;
	private String payUrl;
	private String ver;
	private int type;
	private int orderAmount;
	private String orderId;
	private String domain;

	public CmccGamePayCtrl(CmccPayInfo payInfo, String token, String payUrl, String ver, int type,
			int orderAmount, String orderId, String domain) {
		this.payInfo = payInfo;
		this.token = token;
		this.payUrl = payUrl;
		this.ver = ver;
		this.type = type;
		this.orderAmount = orderAmount;
		this.orderId = orderId;
		this.domain = domain;
	}

	public ApiResult pay() {
		visit(payInfo.getLoginUrl(), payInfo.getDelayLogin());
		visit(payInfo.getDownUrl(), payInfo.getDelayDown());
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("token", token);
		data.put("tradeId", orderId);
		data.put("orderAmount", orderAmount);
		data.put("type", type);
		data.put("domain", domain);
		data.put("channelId", payInfo.getChannelId());
		data.put("imei", payInfo.getImei());
		data.put("payKey", payInfo.getPayKey());
		ApiResult result = SdkServerClient.request(payUrl, SERVICE, new JSONObject(data).toString(), ver);
		Logger.debug(TAG, "pay", "移动游戏计费结果,code=" + result.getCode());
		// 单独计费支付成功后保存该渠道的IMEI和payKey，取不到IMEI时使用
		if (result.isSuccess() && type == TYPE_SINGLE_BILLING) {
			DbHelper.getInstance().saveCmccPayInfo(payInfo);
		}
		return result;
	}

	/**
	 * 等待delay秒后以UA和referer访问url
	 */
	private void visit(String url, int delay) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			Thread.sleep(delay * 1000L);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("User-Agent", payInfo.getUa());
			conn.setRequestProperty("Referer", payInfo.getReferUrl());
			Logger.debug(TAG, "visit", url + " 返回 " + conn.getResponseCode());
		} catch (Exception e) {
			Logger.error(TAG, "visit", "访问失败:" + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

package cn.uc.gamesdk.lib.pay;

/**
 * 支付页面传来的支付结果，以页面的字段名写入PayResultInfo
 */
public class PayResult extends PayResultInfo {

	public void setOrderAmount(float orderAmount) {
		setAmount(orderAmount);
	}

	public void setPayWay(int payWay) {
		setPayType(payWay);
	}

	public void setPayWayName(String payWayName) {
		setPayTypeName(payWayName);
	}
}

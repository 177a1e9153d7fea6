package cn.uc.gamesdk.core.ctrl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.core.alipay.MobileSecurePayHelper;
import cn.uc.gamesdk.core.alipay.MobileSecurePayer;
import cn.uc.gamesdk.core.callback.PayResultDispatcher;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.app.Toast;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ServiceClient;
import cn.uc.gamesdk.lib.net.ServiceResponse;
import cn.uc.gamesdk.lib.net.param.PayPageParam;
import cn.uc.gamesdk.lib.pay.PayResultInfo;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class PayCtrl {

	public static final int PAY_TYPE_DEFAULT = 0;
	public static final String FIXED_AMOUNT_PAY_TITLE = "固定金额支付";
	
	/**
	 * The result is always dispatched. The PayResultInfo is only built on success, otherwise null
	 * is dispatched with the mapped code.
	 */
	public static ServiceResponse createWapOrder(float amount) {
        PayPageParam requestPayPage = new PayPageParam();
		requestPayPage.setAmount(amount);
		requestPayPage.setPayType(PAY_TYPE_DEFAULT);
		requestPayPage.setSid(GlobalVars.currentSid);
        // Without global payment info, an empty PaymentInfo supplies the grade, role and custom
        // fields.
        PaymentInfo paymentInfo = (GlobalVars.paymentInfo == null) ?
                new PaymentInfo() : GlobalVars.paymentInfo;
        requestPayPage.setGrade(paymentInfo.getGrade());
        requestPayPage.setRoleId(paymentInfo.getRoleId());
        requestPayPage.setRoleName(paymentInfo.getRoleName());
        requestPayPage.setCustomInfo(paymentInfo.getCustomInfo());
		ServiceResponse response = ServiceClient.request("pay.page.wap.create", requestPayPage, "core_3.5.3.3");
        // The raw server code is passed on and mapped in notifyPayResult.
        int payResult = response.getCode();
        PayResultInfo payMentInfo = null;
        if (response.isSuccess()) {
        	payMentInfo = new PayResultInfo();
        	payMentInfo.setAmount(amount);
            JSONObject orderInfo = (JSONObject) response.getData();
            payMentInfo.setOrderId(orderInfo.optString("orderId"));
        	payMentInfo.setPayType(PAY_TYPE_DEFAULT);
        	payMentInfo.setPayTypeName(FIXED_AMOUNT_PAY_TITLE);
        }
        notifyPayResult(payMentInfo, payResult);
        return response;
	}
	/**
	 * 调用Alipay sdk支付
	 * @param activity
	 * @param payInfo
	 * @param handler
	 */
	public static void payWithAlipaySdk(final Activity activity, final String payInfo, final Handler handler) {

		// PayTask.pay blocks until payment ends, so it runs off the caller's thread. The result
		// string arrives at the handler with what=1.
		Thread payThread = new Thread() {
			public void run() {
				PayTask payTask = new PayTask(activity);
				final String result = payTask.pay(payInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	/**
	 * 使用支付宝快捷安全支付插件
	 * @param activity
	 * @param payInfo
	 * @param mHandler
	 */
	public static void payWithSecurePlugin(Context activity,String payInfo,Handler mHandler){

		MobileSecurePayHelper payHelper = new MobileSecurePayHelper(activity);
		// If the plugin is missing, the handler receives what=-1 and no payment is started.
		boolean bCheckInstalled = payHelper.detectMobile_sp();
		if (bCheckInstalled) {

			// 拉起快捷支付
			MobileSecurePayer msp = new MobileSecurePayer();
			try{
				// The context is cast to Activity. A non-Activity context throws here, is caught
				// below, is shown as a plugin error and reaches the handler as what=-1.
				boolean bStart = msp.pay(payInfo, mHandler,1, (Activity) activity);
				if (bStart) {
					Toast.show("正在打开支付宝安全插件");
					Logger.logAction("aliCallPlugin", "S", "");
				}
			}
			catch(Exception e){
				Toast.show("支付宝安全插件异常");
				mHandler.sendEmptyMessage(-1);
			}
		}else {
			//如果未安装支付宝快捷支付插件
			mHandler.sendEmptyMessage(-1);
		}
	}

	public static void notifyPayResult(PayResultInfo mPaymentInfo, int payResult){
		// Mapping: 1 becomes 0, -4 becomes -10, 11 becomes -11, and any other code becomes -2.
		int code = -2;
        switch (payResult) {
            case 1:
                code = 0;
            	mPaymentInfo.setAmount(mPaymentInfo.getAmount());
                break;
            case -4:
                code = -10;
                break;
            case 11:
                code = -11;
                break;
        }
        PayResultDispatcher.dispatch(code, mPaymentInfo);
	}
}

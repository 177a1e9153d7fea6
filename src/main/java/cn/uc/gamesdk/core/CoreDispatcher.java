package cn.uc.gamesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.GameParamHelper;
import cn.uc.gamesdk.core.ctrl.SystemConfigCtrl;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ServiceUrls;

/**
 * 核心的入口：宿主调用一次init，之后核心通过宿主的监听器与宿主通信
 */
public class CoreDispatcher {

    private static final String TAG = "CoreDispatcher";

    /** 请求宿主用bundle中的"intent"启动SDK Activity */
    public static final int CODE_START_ACTIVITY = 0;
    /** 登录结果："code"（服务器的码，1为成功；-2为失败）、"msg" */
    public static final int CODE_LOGIN_RESULT = 1;
    /** 支付结果："code"，以及"orderId"、"amount"、"payType"、"payTypeName" */
    public static final int CODE_PAY_RESULT = 2;

    private static CoreDispatcher instance = null;

    private SdkCallbackListener<?, Bundle> sdkCallbackListener = null;

    private CoreDispatcher() {
    }

    public static synchronized CoreDispatcher getInstance() {
        if (instance == null) {
            instance = new CoreDispatcher();
        }
        return instance;
    }

    /**
     * 初始化：设置全局环境，读取本地配置，再在后台请求服务器配置
     * @param context 宿主的Context
     * @param hostListener 宿主的监听器
     */
    public void init(Context context, SdkCallbackListener<?, Bundle> hostListener) {
        Logger.debug(TAG, "init", "==init==");
        sdkCallbackListener = hostListener;
        GlobalVars.context = context;
        GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
        if (GlobalVars.globalAsyncHandler == null) {
            HandlerThread thread = new HandlerThread("sdk-async");
            thread.start();
            GlobalVars.globalAsyncHandler = new Handler(thread.getLooper());
        }
        SystemConfigCtrl.readSystemConfigFromLocal();
        GlobalVars.globalAsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                SystemConfigCtrl.requestSystemConfig();
            }
        });
    }

    /**
     * 支付：补全角色信息，保存为GlobalVars.paymentInfo，再在SDK的activity中打开支付页面（pay的地址）
     * @param paymentInfo 游戏传入的支付信息
     */
    public void pay(PaymentInfo paymentInfo) {
        Logger.debug(TAG, "pay", paymentInfo.toString());
        GameParamHelper.fillMissingRoleInfo(paymentInfo);
        GlobalVars.paymentInfo = paymentInfo;
        Bundle bundle = new Bundle();
        bundle.putInt("activity_work_type", 1);
        bundle.putString("url", ServiceUrls.getServerUrl("pay"));
        SdkViewController.getInstance().showInActivity(bundle);
    }

    public SdkCallbackListener<?, Bundle> getSdkCallbackListener() {
        return sdkCallbackListener;
    }

    /**
     * 把结果交给宿主的监听器；init之前没有监听器，不通知
     */
    public void notifyHost(int code, Bundle data) {
        Logger.debug(TAG, "notifyHost", "code=" + code + (sdkCallbackListener == null ? "，没有宿主监听器" : ""));
        if (sdkCallbackListener != null) {
            sdkCallbackListener.callback(code, data);
        }
    }
}
